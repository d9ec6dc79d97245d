/*
 * Binds the video logo layout by finding the root FrameLayout, the VideoView and the cover view,
 * and handing the latter two to VideoLogoBinding. No view here reads from the view model. The
 * dirty flags therefore only record that a first bind is pending, and executeBindings just clears
 * them.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.VideoLogoViewModel;

public class ActivityVideoLogoBinding extends VideoLogoBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 are found by id; slot 0 is the tagged root.
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.cover_view, 2);
    }

    private final FrameLayout mboundView0;
    // dirty flags: 0x1L viewModel, 0x2L null
    private long mDirtyFlags = -1L;

    public ActivityVideoLogoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityVideoLogoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses zero local observable slots, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0, (VideoView) bindings[1], (View) bindings[2]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-refresh bit 0x2 keeps hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 0x2L;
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
            setViewModel((VideoLogoViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable VideoLogoViewModel viewModel) {
        // Only stores the reference: no flag is set and no rebind is requested, because
        // executeBindings reads nothing from it.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole bind, and it makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}
