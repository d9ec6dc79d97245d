/*
 * Shows a RankTitleViewModel's observable title in the root TextView. setViewModel and the
 * field-change callback mark bits in mDirtyFlags and request a rebind. executeBindings then takes
 * and clears those bits, re-registers the title observer and writes the text. A null model or a
 * null title field leaves the text set to null.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.feed.RankTitleViewModel;

/** Binding for res/layout/item_rank_title.xml, hand-written in the generated style. */
public class ItemRankTitleBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @Bindable
    protected RankTitleViewModel viewModel;
    private final TextView mboundView0;
    // dirty flags: 0x1L viewModel.title, 0x2L viewModel, 0x4L all
    private long mDirtyFlags = -1L;

    public ItemRankTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemRankTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: the title field, in slot 0.
        super(bindingComponent, root, 1);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside the 0x7 mask, forcing the title to be re-read and re-registered on
            // the next pass.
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((RankTitleViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(RankTitleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 also falls in 0x7, so swapping the model re-registers the observer on the new
            // model's title and rewrites the text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a BR._all change from slot 0 is counted; shifting slot 0 gives bit 0x1.
        if (fieldId != BR._all || localFieldId >= 1) {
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
            // Reads and clears the flags together under the lock, so changes made during the pass
            // trigger a later rebind rather than vanishing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RankTitleViewModel viewModel = this.viewModel;
        String titleGet = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                // Points the slot-0 observer at the new title field, or unregisters it when there
                // is no model or field.
                updateRegistration(0, title);
                titleGet = title != null ? title.get() : null;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // All three bits lead here: for example, 0x1 after the title is set, or 0x2 after
            // setViewModel.
            TextViewBindingAdapter.setText(this.mboundView0, titleGet);
        }
    }
}
