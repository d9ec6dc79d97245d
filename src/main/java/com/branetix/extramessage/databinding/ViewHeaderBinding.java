/*
 * Binds a ToolbarViewModel to a header row of five views besides the root: left image, left text,
 * title, right text and right image. The left image and left text share one listener that calls
 * onLeftClick, and the right text and right image share one that calls onRightClick. Each side
 * view hides itself when its drawable is null or its text is empty. The bits 0x1 to 0x10 track the
 * five observables, 0x20 the viewModel variable and 0x40 a full invalidate. executeBindings
 * re-reads only the observables whose bit, or the viewModel or all bit, is set.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

public class ViewHeaderBinding extends HeaderBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final ImageView mboundView5;
    /**
     * Created on first use and reused; each rebind triggered by the view model only swaps the view
     * model they call.
     */
    private OnClickListenerImplOnLeftClick mViewModelOnLeftClick;
    private OnClickListenerImplOnRightClick mViewModelOnRightClick;
    // flag 0 (0x1L): viewModel.leftIcon, 1 (0x2L): viewModel.leftText, 2 (0x4L): viewModel.title, 3 (0x8L): viewModel.rightText, 4 (0x10L): viewModel.rightIcon, 5 (0x20L): viewModel, 6 (0x40L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 bound views, indices 0 to 5, cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ViewHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots: local ids 0 to 4 are leftIcon, leftText, title, rightText and
        // rightIcon.
        super(bindingComponent, root, 5);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 appears in every mask, so the whole header is rewritten.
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
            setViewModel((ToolbarViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ToolbarViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is in every field mask and in 0x60, so a new view model refreshes all texts,
            // icons, visibilities and listeners.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids outside 0 to 4 or notifications about single properties are ignored; accepted ids
        // become bits 0x1 to 0x10.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 5) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolbarViewModel viewModel = this.viewModel;
        Drawable viewModelLeftIconGet = null;
        String viewModelLeftTextGet = null;
        String viewModelTitleGet = null;
        String viewModelRightTextGet = null;
        Drawable viewModelRightIconGet = null;
        View.OnClickListener viewModelOnLeftClick = null;
        View.OnClickListener viewModelOnRightClick = null;
        if ((dirtyFlags & 0x7fL) != 0) {
            // Each mask is one observable bit plus 0x60; for example, a rightText change sets 0x8,
            // which only 0x68 contains, so only the right text is read and written.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<Drawable> viewModelLeftIcon = viewModel != null ? viewModel.leftIcon : null;
                // Registers on the current leftIcon under local id 0, so its later changes return
                // through onFieldChange with that id.
                updateRegistration(0, viewModelLeftIcon);
                if (viewModelLeftIcon != null) {
                    viewModelLeftIconGet = viewModelLeftIcon.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> viewModelLeftText = viewModel != null ? viewModel.leftText : null;
                updateRegistration(1, viewModelLeftText);
                if (viewModelLeftText != null) {
                    viewModelLeftTextGet = viewModelLeftText.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
                updateRegistration(2, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> viewModelRightText = viewModel != null ? viewModel.rightText : null;
                updateRegistration(3, viewModelRightText);
                if (viewModelRightText != null) {
                    viewModelRightTextGet = viewModelRightText.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<Drawable> viewModelRightIcon = viewModel != null ? viewModel.rightIcon : null;
                updateRegistration(4, viewModelRightIcon);
                if (viewModelRightIcon != null) {
                    viewModelRightIconGet = viewModelRightIcon.get();
                }
            }
            // Listeners are rebuilt only for the view model or all bit; with a null view model
            // both stay null, and all four clickable views get null listeners.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                viewModelOnLeftClick = (mViewModelOnLeftClick == null ? mViewModelOnLeftClick = new OnClickListenerImplOnLeftClick() : mViewModelOnLeftClick).setValue(viewModel);
                viewModelOnRightClick = (mViewModelOnRightClick == null ? mViewModelOnRightClick = new OnClickListenerImplOnRightClick() : mViewModelOnRightClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, viewModelLeftIconGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The left image and left text share this one listener.
            this.mboundView1.setOnClickListener(viewModelOnLeftClick);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The left image is visible only while it has a drawable, so a null icon hides it.
            this.mboundView1.setVisibility(viewModelLeftIconGet != null ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelLeftTextGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.mboundView2.setOnClickListener(viewModelOnLeftClick);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // TextUtils.isEmpty is true for both null and "", so a missing or blank left text
            // hides the view.
            this.mboundView2.setVisibility(TextUtils.isEmpty(viewModelLeftTextGet) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelRightTextGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The right text and right image share one listener that calls onRightClick.
            this.mboundView4.setOnClickListener(viewModelOnRightClick);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.mboundView4.setVisibility(TextUtils.isEmpty(viewModelRightTextGet) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView5, viewModelRightIconGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.mboundView5.setOnClickListener(viewModelOnRightClick);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Same rule as the left side: a null right icon hides the image.
            this.mboundView5.setVisibility(viewModelRightIconGet != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Calls onLeftClick on whatever view model setValue last stored; the binding keeps one
     * instance and reuses it.
     */
    public static class OnClickListenerImplOnLeftClick implements View.OnClickListener {
        private ToolbarViewModel value;

        public OnClickListenerImplOnLeftClick setValue(ToolbarViewModel value) {
            this.value = value;
            // Returns null for a null view model so the views receive no listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onLeftClick(arg0);
        }
    }

    public static class OnClickListenerImplOnRightClick implements View.OnClickListener {
        private ToolbarViewModel value;

        public OnClickListenerImplOnRightClick setValue(ToolbarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onRightClick(arg0);
        }
    }
}
