/*
 * Binds a comment barrage item: the observable content of the CommentBarrageViewModel fills the
 * text view. The avatar ImageView is found by id and handed to the superclass without any binding
 * expression. Content is observed in slot 0 (0x1L), 0x2L marks a new view model and 0x4L a full
 * invalidate. Any of these makes executeBindings reread and set the text.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.CommentBarrageViewModel;

public class ItemFeedBarrageBinding extends FeedBarrageBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps R.id.iv_avatar to index 2, so mapBindings stores that view at bindings[2], beside
        // the root and text view at 0 and 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 2);
    }

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    // dirty flags: 0x1L viewModel.content, 0x2L viewModel, 0x4L null
    private long mDirtyFlags = -1L;

    public ItemFeedBarrageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has three entries: root, content text and the id-mapped avatar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemFeedBarrageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The avatar view goes to the superclass constructor, and one observable slot is reserved
        // because only content is observed.
        super(bindingComponent, root, 1, (ImageView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((CommentBarrageViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CommentBarrageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts only slot 0 with a whole-object notification, setting 0x1L.
        if (localFieldId < 1 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CommentBarrageViewModel viewModel = this.viewModel;
        String viewModelContentGet = null;
        // Example: a new view model sets 0x2L, and 0x2L & 0x7L is nonzero. Slot 0 is then
        // re-registered to the new content field and the text replaced, or set to null if the view
        // model is null.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> viewModelContent = viewModel != null ? viewModel.content : null;
            updateRegistration(0, viewModelContent);
            if (viewModelContent != null) {
                viewModelContentGet = viewModelContent.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelContentGet);
        }
    }
}
