/*
 * Binds a ToolbarViewModel to a four-view header: the image shows leftIcon, the first text shows
 * title, and the second text is shown only while showBack is true. Clicks on the image go to
 * onLeftClick, and clicks on the second text go to onRightClick. Setting the view model, or a
 * change in one of its three observables, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and touches only the views whose
 * bits are set. invalidateAll sets bit 0x10, which every mask contains, so the first pass after
 * construction writes every view.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

/** Binding for res/layout/view_chapter_detail_header.xml, hand-written in the generated style. */
public class ViewChapterDetailHeaderBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @Bindable
    protected ToolbarViewModel viewModel;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    /**
     * Listener objects are created on first use and then reused across rebinds; setValue only
     * swaps the view model they call.
     */
    private OnClickListenerImpl mOnLeftClick;
    private OnClickListenerImpl mOnRightClick;
    // dirty flags: 0x1L viewModel.leftIcon, 0x2L viewModel.title, 0x4L viewModel.showBack, 0x8L viewModel, 0x10L all
    private long mDirtyFlags = -1L;

    public ViewChapterDetailHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the number of bound views, matching bindings indices 0 to 3 read by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewChapterDetailHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots: local ids 0, 1 and 2 track leftIcon, title and showBack, which are
        // the ids onFieldChange turns into bits 0x1, 0x2 and 0x4.
        super(bindingComponent, root, 3);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any older bits are replaced by the single all-views bit.
            mDirtyFlags = 0x10L;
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
            setViewModel((ToolbarViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ToolbarViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is in every field mask (0x19, 0x1a, 0x1c, 0x18), so a new view model re-reads
            // and re-registers all three observables and rebuilds both listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications for local ids 0 to 2 count; returning true tells the
        // base class to schedule a rebind.
        if (fieldId != BR._all || localFieldId >= 3) {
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
        // The bits are copied and cleared in one locked step, so a change that arrives while views
        // are being written sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolbarViewModel viewModel = this.viewModel;
        Drawable leftIconGet = null;
        String titleGet = null;
        boolean showBackGet = false;
        OnClickListenerImpl onLeftClickListener = null;
        OnClickListenerImpl onRightClickListener = null;
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // 0x19 is leftIcon, viewModel and all; for example, a title change sets only 0x2,
                // 0x2 & 0x19 is 0, and the icon is not re-read.
                ObservableField<Drawable> leftIcon = viewModel != null ? viewModel.leftIcon : null;
                // Registers this binding on the current leftIcon under local id 0, so its later
                // changes come back through onFieldChange with that id.
                updateRegistration(0, leftIcon);
                leftIconGet = leftIcon != null ? leftIcon.get() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                updateRegistration(1, title);
                titleGet = title != null ? title.get() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableBoolean showBack = viewModel != null ? viewModel.showBack : null;
                updateRegistration(2, showBack);
                // With no view model, showBack reads as false, so the second text becomes GONE.
                showBackGet = showBack != null ? showBack.get() : false;
            }
            // Listeners are rebuilt only when the view model or all bits are set; with a null view
            // model both stay null, and the views get null listeners.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                onLeftClickListener = (mOnLeftClick == null ? (mOnLeftClick = new OnClickListenerImpl(0)) : mOnLeftClick).setValue(viewModel);
                onRightClickListener = (mOnRightClick == null ? (mOnRightClick = new OnClickListenerImpl(1)) : mOnRightClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, leftIconGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView1.setOnClickListener(onLeftClickListener);
            this.mboundView3.setOnClickListener(onRightClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, titleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.mboundView3.setVisibility(showBackGet ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One class serves both buttons: id 0 calls onLeftClick, and any other id calls onRightClick.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private final int id;
        private ToolbarViewModel value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        public OnClickListenerImpl setValue(ToolbarViewModel value) {
            this.value = value;
            // Returns null for a null view model so the caller installs no listener rather than
            // one that would call through a null reference.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            switch (id) {
                case 0: value.onLeftClick(arg0); break;
                default: value.onRightClick(arg0);
            }
        }
    }
}
