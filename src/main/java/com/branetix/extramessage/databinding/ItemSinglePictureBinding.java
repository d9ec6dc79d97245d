/*
 * Binds a SinglePictureViewModel to a row of three ImageViews and two TextViews under a
 * LinearLayout root. Five observable string fields each own a slot and a dirty bit from 0x1 to
 * 0x10; 0x20 marks a new model and 0x40 a full refresh. Every per-field mask also includes 0x60,
 * so either a model change or a full refresh re-reads everything. The three image views receive
 * their strings through PhotoLoader.displayImage and the text views through
 * TextViewBindingAdapter. mboundView5 also gets a click listener that forwards to the model's
 * onItemClick. executeBindings first reads all affected values, then applies them.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.feed.SinglePictureViewModel;
import io.galvafen.library.core.image.PhotoLoader;

/** Binding for res/layout/item_single_picture.xml, hand-written in the generated style. */
public class ItemSinglePictureBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @Bindable
    protected SinglePictureViewModel viewModel;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final ImageView mboundView5;
    /**
     * Created on first use, then reused; setValue repoints it at the current model.
     */
    private OnClickListenerImpl mOnItemClick;
    // dirty flags: 0x1L viewModel.title, 0x2L viewModel.avatarUrl, 0x4L viewModel.subtitle, 0x8L viewModel.price, 0x10L viewModel.imageUrl, 0x20L viewModel, 0x40L all
    private long mDirtyFlags = -1L;

    public ItemSinglePictureBinding(DataBindingComponent bindingComponent, View root) {
        // Six views are mapped by index 0 to 5, none through the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemSinglePictureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots, one for each string field.
        super(bindingComponent, root, 5);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (ImageView) bindings[2];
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
            // 0x40 is in every mask in executeBindings, so all views and the listener are
            // rewritten.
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
            setViewModel((SinglePictureViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(SinglePictureViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is in every mask, including 0x60 for the listener, so a new model re-registers
            // all five observers.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 map to bits 0x1 to 0x10; slot 5 and above, or a non-_all id, is rejected.
        if (fieldId != BR._all || localFieldId >= 5) {
            return false;
        }
        synchronized (this) {
            // Example: a change on slot 3 (price) sets 0x8, which matches only 0x68, so only
            // mboundView4's text is re-read and rewritten.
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
        SinglePictureViewModel viewModel = this.viewModel;
        String titleGet = null;
        String avatarUrlGet = null;
        String subtitleGet = null;
        String priceGet = null;
        String imageUrlGet = null;
        OnClickListenerImpl onItemClickListener = null;
        // 0x7f covers all seven bits; this outer check only skips the whole read phase when
        // nothing is pending.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                updateRegistration(0, title);
                titleGet = title != null ? title.get() : null;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> avatarUrl = viewModel != null ? viewModel.avatarUrl : null;
                updateRegistration(1, avatarUrl);
                avatarUrlGet = avatarUrl != null ? avatarUrl.get() : null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> subtitle = viewModel != null ? viewModel.subtitle : null;
                updateRegistration(2, subtitle);
                subtitleGet = subtitle != null ? subtitle.get() : null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> price = viewModel != null ? viewModel.price : null;
                updateRegistration(3, price);
                priceGet = price != null ? price.get() : null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<String> imageUrl = viewModel != null ? viewModel.imageUrl : null;
                updateRegistration(4, imageUrl);
                imageUrlGet = imageUrl != null ? imageUrl.get() : null;
            }
            // The listener is built only for a non-null model; otherwise onItemClickListener stays
            // null and any earlier listener is removed below.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                // Reuses the cached instance, which setValue returns for a non-null model.
                onItemClickListener = (mOnItemClick == null ? (mOnItemClick = new OnClickListenerImpl()) : mOnItemClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            PhotoLoader.displayImage(this.mboundView1.getContext(), this.mboundView1, titleGet, null);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            PhotoLoader.displayImage(this.mboundView2.getContext(), this.mboundView2, avatarUrlGet, null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, subtitleGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, priceGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            PhotoLoader.displayImage(this.mboundView5.getContext(), this.mboundView5, imageUrlGet, null);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // Passing null here clears any earlier listener when the model has been removed.
            this.mboundView5.setOnClickListener(onItemClickListener);
        }
    }

    /**
     * Holds one model reference; the binding keeps a single instance and swaps its target through
     * setValue.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private SinglePictureViewModel value;

        public OnClickListenerImpl setValue(SinglePictureViewModel value) {
            this.value = value;
            // A null return lets the caller clear the view's listener when there is no model.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onItemClick(arg0);
        }
    }
}
