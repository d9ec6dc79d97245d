/*
 * Binds the feed-rank screen layout: a root LinearLayout plus a toolbar container, a tab container
 * and a ControlScrollViewPager, which the parent class receives as fields. A
 * FeedRankPagerViewModel can be set; it is stored with a dirty bit and a rebind request.
 * executeBindings only takes and clears the flags, so no view property is driven from the view
 * model here.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.FeedRankPagerViewModel;
import com.galvafen.tab.view.ControlScrollViewPager;

/** Binding for res/layout/activity_feed_rank.xml, hand-written in the generated style. */
public class ActivityFeedRankBinding extends FeedRankActivityBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These ids fill slots 1 to 3 and the root fills slot 0, which gives the array size of 4.
        // The parent receives slot 1 as the toolbar container, slot 2 as the tab container and
        // slot 3 as the pager.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_container, 1);
        sViewsWithIds.put(R.id.tab_container, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    private final LinearLayout mboundView0;
    // dirty flags: 0x1L viewModel, 0x2L all
    private long mDirtyFlags = -1L;

    public ActivityFeedRankBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityFeedRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (FrameLayout) bindings[2], (ControlScrollViewPager) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting just the all bit 0x2 keeps hasPendingBindings true until the next pass
            // clears it.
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((FeedRankPagerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FeedRankPagerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the constructor declares 0 of them, so
        // every change report is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Zeroing the flags under the lock is the whole pass, and afterwards hasPendingBindings
        // reports false.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
