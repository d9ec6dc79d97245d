/*
 * Binds a login-type item: the root LinearLayout takes the view model's background drawable, an
 * ImageView takes its icon and a TextView takes its title. Clicks on the root go to the view
 * model's onClick. Field changes and setViewModel only set bits in mDirtyFlags. executeBindings
 * takes and clears those bits under the lock, re-registers the affected fields in slots 0 to 2,
 * and updates only the views whose masks match. The click listener is attached on the pass that
 * invalidateAll flags.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.startup.LoginTypeViewModel;

public class ItemLoginTypeBinding2 extends ItemLoginTypeBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final View.OnClickListener mCallback1;
    // dirty flags: 0x1L viewModel.background, 0x2L viewModel.icon, 0x4L viewModel.title, 0x8L viewModel, 0x10L null
    private long mDirtyFlags = -1L;

    public ItemLoginTypeBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are tagged in this layout, so mapBindings returns an array of three, indexed
        // 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemLoginTypeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The listener object is made once and reused. It looks up the view model at click time,
        // so swapping view models needs no new listener.
        mCallback1 = new OnClick(1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x10, which is part of every mask below, so the next pass refreshes
            // all three views and sets the listener.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((LoginTypeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginTypeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 2 hold background, icon and title, and a change in slot n sets bit 1<<n. For
        // example, a new title in slot 2 sets 0x4, and the next pass runs only the 0x1c branches.
        if (localFieldId < 3 && fieldId == BR._all) {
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
        LoginTypeViewModel viewModel = this.viewModel;
        Drawable viewModelBackgroundGet = null;
        Drawable viewModelIconGet = null;
        String viewModelTitleGet = null;
        // 0x19 is 0x1 | 0x8 | 0x10: the background changed, the view model was replaced, or a full
        // rebind is due. A missing view model or field yields a null drawable.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<Drawable> viewModelBackground = viewModel != null ? viewModel.background : null;
            updateRegistration(0, viewModelBackground);
            if (viewModelBackground != null) {
                viewModelBackgroundGet = viewModelBackground.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableField<Drawable> viewModelIcon = viewModel != null ? viewModel.icon : null;
            // Re-registering moves slot 1 to the current icon field, so later icon changes reach
            // onFieldChange.
            updateRegistration(1, viewModelIcon);
            if (viewModelIcon != null) {
                viewModelIconGet = viewModelIcon.get();
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
            updateRegistration(2, viewModelTitle);
            if (viewModelTitle != null) {
                viewModelTitleGet = viewModelTitle.get();
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView0, viewModelBackgroundGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, viewModelIconGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleGet);
        }
        // Bit 0x10 is set only by invalidateAll, so the listener is attached on the first pass and
        // after any full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        LoginTypeViewModel viewModel = this.viewModel;
        // Clicks that arrive before a view model is set, or after it is cleared to null, are
        // dropped.
        if (viewModel == null) {
            return;
        }
        viewModel.onClick(callbackArg_0);
    }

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
