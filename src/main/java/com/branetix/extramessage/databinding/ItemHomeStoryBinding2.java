/*
 * Binds a StoryItemViewModel to the home story row: the root FrameLayout's height, a photo loaded
 * by PhotoLoader, title and description texts, an icon drawable, and three clickable texts. The
 * clickable texts call the model's onRankClick, onDetailClick and onReadClick. Five observable
 * slots own bits 0x1 to 0x10, the model reference owns 0x20 and a full refresh owns 0x40. Setters
 * and onFieldChange set bits, and executeBindings reads only the matching observables and updates
 * their views. The click listeners are fixed objects that look up the current model at click time,
 * so they are attached once and never rebuilt.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.StoryItemViewModel;

import io.galvafen.library.core.image.PhotoLoader;

public class ItemHomeStoryBinding2 extends ItemHomeStoryBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps comment_container to index 8, so mapBindings collects nine entries and the
        // constructor hands bindings[8] to the base class as commentContainer.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_container, 8);
    }

    private final FrameLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final ImageView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private final TextView mboundView7;
    /**
     * Three fixed listeners with source ids 1 to 3; each one goes through _internalCallbackOnClick
     * to a single model method.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    // dirty flags: 0x1L viewModel.title, 0x2L viewModel.icon, 0x4L viewModel.desc, 0x8L viewModel.photoUrl,
    // 0x10L viewModel.selectedIndex, 0x20L viewModel, 0x40L null
    private long mDirtyFlags = -1L;

    public ItemHomeStoryBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine entries: indexes 0 to 7 for the tagged views plus 8 for the id-mapped container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemHomeStoryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots, ids 0 to 4: title, icon, desc, photoUrl and selectedIndex.
        super(bindingComponent, root, 5, (FrameLayout) bindings[8]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so they already exist for the full-refresh pass that
        // attaches them.
        mCallback1 = new OnClick(1);
        mCallback2 = new OnClick(2);
        mCallback3 = new OnClick(3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask below, and it is the only bit that attaches the click
            // listeners.
            mDirtyFlags = 0x40L;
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
            setViewModel((StoryItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable StoryItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 re-reads all five observables of the new model. The click listeners need no
            // change, since they read this.viewModel when tapped.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only BR._all changes on slots below 5 set a bit, and a true result makes the base class
        // schedule a rebind.
        if (localFieldId < 5 && fieldId == BR._all) {
            synchronized (this) {
                // For example, a photoUrl change in slot 3 sets 1L << 3 = 0x8, which only the 0x68
                // checks pick up.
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
        StoryItemViewModel viewModel = this.viewModel;
        String viewModelTitleGet = null;
        Drawable viewModelIconGet = null;
        String viewModelDescGet = null;
        String viewModelPhotoUrlGet = null;
        int viewModelSelectedIndexGet = 0;
        // There is no outer any-flag check here. Each mask is the field bit plus 0x20 and 0x40,
        // for example 0x61 for title.
        if ((dirtyFlags & 0x61L) != 0) {
            ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
            updateRegistration(0, viewModelTitle);
            if (viewModelTitle != null) {
                viewModelTitleGet = viewModelTitle.get();
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            ObservableField<Drawable> viewModelIcon = viewModel != null ? viewModel.icon : null;
            updateRegistration(1, viewModelIcon);
            if (viewModelIcon != null) {
                viewModelIconGet = viewModelIcon.get();
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            ObservableField<String> viewModelDesc = viewModel != null ? viewModel.desc : null;
            updateRegistration(2, viewModelDesc);
            if (viewModelDesc != null) {
                viewModelDescGet = viewModelDesc.get();
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            ObservableField<String> viewModelPhotoUrl = viewModel != null ? viewModel.photoUrl : null;
            updateRegistration(3, viewModelPhotoUrl);
            if (viewModelPhotoUrl != null) {
                viewModelPhotoUrlGet = viewModelPhotoUrl.get();
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // selectedIndex is an ObservableInt, and below its value is used as a pixel height for
            // the row.
            ObservableInt viewModelSelectedIndex = viewModel != null ? viewModel.selectedIndex : null;
            updateRegistration(4, viewModelSelectedIndex);
            if (viewModelSelectedIndex != null) {
                viewModelSelectedIndexGet = viewModelSelectedIndex.get();
            }
        }
        // Skipped when there is no model, so the row keeps its previous height; also skipped while
        // the view has no layout params.
        if ((dirtyFlags & 0x70L) != 0 && viewModel != null) {
            // app:layoutHeight: the row height in px (WRAP_CONTENT until set)
            ViewGroup.LayoutParams params = this.mboundView0.getLayoutParams();
            if (params != null) {
                // For example, a selectedIndex of 240 makes the root 240 px tall.
                params.height = viewModelSelectedIndexGet;
                this.mboundView0.setLayoutParams(params);
            }
        }
        // The texts are cleared to null when the model is null, but the photo is left as it was.
        if ((dirtyFlags & 0x68L) != 0 && viewModel != null) {
            PhotoLoader.displayImage(this.mboundView1.getContext(), this.mboundView1, viewModelPhotoUrlGet, null);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // A null icon clears the image.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, viewModelIconGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelDescGet);
        }
        // Only a full refresh, including the constructor's, attaches the three listeners; a new
        // model keeps using them.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView5.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback2);
            this.mboundView7.setOnClickListener(mCallback3);
        }
    }

    /**
     * Sends a click to the current model by source id. With no model the click is dropped, and an
     * unknown id does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        StoryItemViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.onRankClick(callbackArg_0);
                break;
            case 2:
                viewModel.onDetailClick(callbackArg_0);
                break;
            case 3:
                viewModel.onReadClick(callbackArg_0);
                break;
        }
    }

    /**
     * A non-static inner class, so it can call _internalCallbackOnClick on the enclosing binding.
     */
    private final class OnClick implements View.OnClickListener {
        private final int sourceId;

        OnClick(int sourceId) {
            this.sourceId = sourceId;
        }

        @Override
        public void onClick(View callbackArg_0) {
            _internalCallbackOnClick(sourceId, callbackArg_0);
        }
    }
}
