/*
 * Binds a producer row: two TextViews for the model's label and name inside a LinearLayout, with
 * no click handling. label and name are observed in slots 0 and 1; their change callbacks and
 * setViewModel set bits in mDirtyFlags and request a rebind. executeBindings snapshots and clears
 * the bits under the lock and rewrites only the affected texts.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.feed.ProducerViewModel;

/** Binding for res/layout/item_producer.xml, hand-written in the generated style. */
public class ItemProducerBinding extends ProducerBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * There are no id lookups, so only the three views at indices 0–2 are collected.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    // dirty flags: 0x1L viewModel.label, 0x2L viewModel.name, 0x4L viewModel, 0x8L all
    private long mDirtyFlags = -1L;

    public ItemProducerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemProducerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 observable slots: label and name.
        super(bindingComponent, root, 2);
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
            mDirtyFlags = 0x8L;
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
            setViewModel((ProducerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ProducerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is in masks 0xd and 0xe, so a new model refreshes both texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // For example, a change to name arrives as localFieldId 1, sets 0x2 and, through mask 0xe,
        // rewrites only the name text.
        if (fieldId != BR._all || localFieldId >= 2) {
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
        ProducerViewModel viewModel = this.viewModel;
        String labelGet = null;
        String nameGet = null;
        // 0xf covers every bit; the inner masks pick which fields are read.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> label = viewModel != null ? viewModel.label : null;
                // Moves observation of slot 0 to the current model's label, or drops it for a null
                // model, leaving labelGet null.
                updateRegistration(0, label);
                labelGet = label != null ? label.get() : null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> name = viewModel != null ? viewModel.name : null;
                updateRegistration(1, name);
                nameGet = name != null ? name.get() : null;
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, labelGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, nameGet);
        }
    }
}
