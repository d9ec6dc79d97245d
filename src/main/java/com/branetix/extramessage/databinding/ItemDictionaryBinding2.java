/*
 * Binds a dictionary list row: the view model's icon becomes the root background, its title fills
 * the first text view, its locked flag shows or hides the second text view, and clicks on the root
 * call onItemClick. The observables use slots 0 to 2, whose change bits share mDirtyFlags with
 * bits for a new view model and for invalidateAll. executeBindings clears the flags and updates
 * only the views whose bits are set. One OnClickListenerImpl is created lazily and then retargeted
 * at each new view model.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.dictionary.DictionaryItemViewModel;

/** Binding for res/layout/item_dictionary.xml, hand-written in the generated style. */
public class ItemDictionaryBinding2 extends ItemDictionaryBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    /**
     * Created on first need and reused, so later view models only change the target inside this
     * same listener object.
     */
    private OnClickListenerImpl mOnItemClick;
    // dirty flags: 0x1L viewModel.icon, 0x2L viewModel.title, 0x4L viewModel.locked, 0x8L viewModel, 0x10L all
    private long mDirtyFlags = -1L;

    public ItemDictionaryBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemDictionaryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setViewModel((DictionaryItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(DictionaryItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DictionaryItemViewModel viewModel = this.viewModel;
        Drawable iconGet = null;
        String titleGet = null;
        // Fallbacks when the view model or a field is null: no background, no title, and the lock
        // view GONE.
        boolean lockedGet = false;
        OnClickListenerImpl onItemClickListener = null;
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<Drawable> icon = viewModel != null ? viewModel.icon : null;
                updateRegistration(0, icon);
                iconGet = icon != null ? icon.get() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                updateRegistration(1, title);
                titleGet = title != null ? title.get() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableBoolean locked = viewModel != null ? viewModel.locked : null;
                updateRegistration(2, locked);
                lockedGet = locked != null ? locked.get() : false;
            }
            // The listener depends only on the view-model reference, so only 0x8L or 0x10L refresh
            // it. With a null view model it stays null and the root's click listener is removed.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                onItemClickListener = (mOnItemClick == null ? (mOnItemClick = new OnClickListenerImpl()) : mOnItemClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView0, iconGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView0.setOnClickListener(onItemClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, titleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Example: locked true gives VISIBLE; false, or a missing view model, gives GONE, so
            // the view takes no space.
            this.mboundView2.setVisibility(lockedGet ? View.VISIBLE : View.GONE);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private DictionaryItemViewModel value;

        /**
         * Returns null instead of itself for a null value, so the binding installs no listener
         * rather than one whose onClick would dereference null.
         */
        public OnClickListenerImpl setValue(DictionaryItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onItemClick(arg0);
        }
    }
}
