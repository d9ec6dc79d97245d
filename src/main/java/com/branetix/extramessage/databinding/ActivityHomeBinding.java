/*
 * Binds the home screen to a HomeViewModel: a DrawerLayout holding a content frame, a
 * ControlScrollViewPager and six TextViews. Each TextView gets its own OnClick created with a
 * source id from 1 to 6. Every click goes through _internalCallbackOnClick, which reads the
 * current view model at click time and dispatches by id. Because of this lookup, executeBindings
 * only installs the six listeners on a full invalidation, and setViewModel just stores the field.
 * Clicks made while it is null are ignored.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.HomeViewModel;
import com.galvafen.tab.view.ControlScrollViewPager;

public class ActivityHomeBinding extends HomeActivityBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 7 and 8 come from these ids. Slot 0 is the drawer and 1 to 6 are the tagged
        // TextViews, so there are 9 slots in all.
        sViewsWithIds.put(R.id.content, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }

    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;
    // dirty flags: 0x1L viewModel, 0x2L null
    private long mDirtyFlags = -1L;

    public ActivityHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DrawerLayout) bindings[0], (FrameLayout) bindings[7], (ControlScrollViewPager) bindings[8]);
        // drawerLayout is the parent's field taken from slot 0, so its tag can only be cleared
        // after super returns.
        this.drawerLayout.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // The callbacks are created before invalidateAll, whose rebind installs them on the six
        // views.
        mCallback1 = new OnClick(1);
        mCallback2 = new OnClick(2);
        mCallback3 = new OnClick(3);
        mCallback4 = new OnClick(4);
        mCallback5 = new OnClick(5);
        mCallback6 = new OnClick(6);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the all bit 0x2 installs the listeners. They stay the same objects afterwards,
        // since each one looks up the view model on every click.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback5);
            this.mboundView6.setOnClickListener(mCallback6);
        }
    }

    /**
     * Source id 1 toggles the drawer, and ids 2 to 6 select tabs 0 to 4: id 4 calls selectTab(2).
     * Any other id matches no case and does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        HomeViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.toggleDrawer(callbackArg_0);
                break;
            case 2:
                viewModel.selectTab(0);
                break;
            case 3:
                viewModel.selectTab(1);
                break;
            case 4:
                viewModel.selectTab(2);
                break;
            case 5:
                viewModel.selectTab(3);
                break;
            case 6:
                viewModel.selectTab(4);
                break;
        }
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
