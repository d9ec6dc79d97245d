/*
 * Binds a picture item. A visibility flag shows or hides the root, the title and ownerName strings
 * are loaded as images into two ImageViews through PhotoLoader, and subtitle and description are
 * set on two TextViews. Setters and field callbacks only OR bits into mDirtyFlags. executeBindings
 * takes and clears those bits under the lock, re-registers each changed field in slots 0 to 4, and
 * updates only the views whose masks match. The picture container, found by id, is left to the
 * base class.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.MorePictureViewModel;
import io.galvafen.library.core.image.PhotoLoader;

/** Binding for res/layout/item_more_picture.xml, hand-written in the generated style. */
public class ItemMorePictureBinding2 extends ItemMorePictureBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The id map sends the picture container into bindings[5], after the five tagged views at
        // indexes 0 to 4, which is why mapBindings is asked for six entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.picture_container, 5);
    }

    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    // dirty flags: 0x1L viewModel.visible, 0x2L viewModel.title, 0x4L viewModel.ownerName, 0x8L viewModel.subtitle, 0x10L viewModel.description, 0x20L viewModel, 0x40L all
    private long mDirtyFlags = -1L;

    public ItemMorePictureBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemMorePictureBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observer slots are reserved for the five fields, and the container from bindings[5]
        // goes to the base class.
        super(bindingComponent, root, 5, (FrameLayout) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x40 is set. It falls inside 0x7f and every branch mask, so one pass refreshes
            // all five views.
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MorePictureViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(MorePictureViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 hold visible, title, ownerName, subtitle and description, and a change in
        // slot n sets 1<<n. So a new subtitle in slot 3 sets 0x8, and only the 0x68 branches run.
        if (fieldId != BR._all || localFieldId >= 5) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags together under the lock keeps any bits set during
            // this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MorePictureViewModel viewModel = this.viewModel;
        boolean visibleGet = false;
        String titleGet = null;
        String ownerNameGet = null;
        String subtitleGet = null;
        String descriptionGet = null;
        // 0x7f covers all seven flag bits, so this outer check passes whenever any bit is set.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableBoolean visible = viewModel != null ? viewModel.visible : null;
                updateRegistration(0, visible);
                // With no view model or no visible field, the flag reads false, which hides the
                // root below.
                visibleGet = visible != null ? visible.get() : false;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                updateRegistration(1, title);
                // Each branch mask pairs one field bit with 0x20 and 0x40. For example, 0x62 means
                // the title changed, the view model was replaced, or a full rebind is due.
                titleGet = title != null ? title.get() : null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> ownerName = viewModel != null ? viewModel.ownerName : null;
                updateRegistration(2, ownerName);
                ownerNameGet = ownerName != null ? ownerName.get() : null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> subtitle = viewModel != null ? viewModel.subtitle : null;
                updateRegistration(3, subtitle);
                subtitleGet = subtitle != null ? subtitle.get() : null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<String> description = viewModel != null ? viewModel.description : null;
                updateRegistration(4, description);
                descriptionGet = description != null ? description.get() : null;
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.mboundView0.setVisibility(visibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The title string is passed as the image source, with no placeholder drawable.
            PhotoLoader.displayImage(this.mboundView1.getContext(), this.mboundView1, titleGet, null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Likewise, the ownerName string is the image source for the second ImageView.
            PhotoLoader.displayImage(this.mboundView2.getContext(), this.mboundView2, ownerNameGet, null);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, subtitleGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, descriptionGet);
        }
    }
}
