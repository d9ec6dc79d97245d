/*
 * Binds a photo item: a FrameLayout root that forwards clicks to PhotoItemViewModel.onItemClick, a
 * TextView showing pictureNo, and two TextViews shown or hidden by the buyLive and locked flags.
 * The iv_photo ImageView is found through sViewsWithIds at index 4 and handed to the superclass;
 * nothing here binds data to it. pictureNo, buyLive and locked are observed in slots 0–2. Their
 * changes and setViewModel set bits in mDirtyFlags, which executeBindings snapshots and clears
 * under the lock before updating the matching views.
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
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.photo.PhotoItemViewModel;

/** Binding for res/layout/item_photo.xml, hand-written in the generated style. */
public class ItemPhotoBinding extends PhotoItemBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Places R.id.iv_photo at index 4 of the bindings array, after the views at 0–3.
        sViewsWithIds.put(R.id.iv_photo, 4);
    }

    private final FrameLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    /**
     * Created on first bind and re-pointed at each new model.
     */
    private OnClickListenerImpl mOnItemClick;
    // dirty flags: 0x1L viewModel.pictureNo, 0x2L viewModel.buyLive, 0x4L viewModel.locked, 0x8L viewModel, 0x10L all
    private long mDirtyFlags = -1L;

    public ItemPhotoBinding(DataBindingComponent bindingComponent, View root) {
        // Collects 5 views: indices 0–3 plus iv_photo at index 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemPhotoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 observable slots: pictureNo, buyLive and locked.
        super(bindingComponent, root, 3, (ImageView) bindings[4]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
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
            setViewModel((PhotoItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PhotoItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is in every mask, so a new model refreshes all four views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications for slots below 3 count; e.g. a change to locked arrives
        // as localFieldId 2 and sets 0x4.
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
            // Snapshot and reset happen under one lock, so changes during the bind wait for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PhotoItemViewModel viewModel = this.viewModel;
        String pictureNoGet = null;
        // With a null model or field, both flags read false, so both labels end up hidden.
        boolean buyLiveGet = false;
        boolean lockedGet = false;
        OnClickListenerImpl onItemClickListener = null;
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 = full invalidate, new model or pictureNo change.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<String> pictureNo = viewModel != null ? viewModel.pictureNo : null;
                updateRegistration(0, pictureNo);
                pictureNoGet = pictureNo != null ? pictureNo.get() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableBoolean buyLive = viewModel != null ? viewModel.buyLive : null;
                // Moves observation to the current model's buyLive, or drops it for a null model.
                updateRegistration(1, buyLive);
                buyLiveGet = buyLive != null ? buyLive.get() : false;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableBoolean locked = viewModel != null ? viewModel.locked : null;
                updateRegistration(2, locked);
                lockedGet = locked != null ? locked.get() : false;
            }
            // Rebuilt only for a new model or a full invalidate; field bits alone keep the
            // existing listener.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                onItemClickListener = (mOnItemClick == null ? (mOnItemClick = new OnClickListenerImpl()) : mOnItemClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView0.setOnClickListener(onItemClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, pictureNoGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // GONE, not INVISIBLE, so a hidden label takes no layout space.
            this.mboundView2.setVisibility(buyLiveGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.mboundView3.setVisibility(lockedGet ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Forwards clicks to the held model's onItemClick; setValue returns null for a null model, so
     * the root gets no listener.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private PhotoItemViewModel value;

        public OnClickListenerImpl setValue(PhotoItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onItemClick(arg0);
        }
    }
}
