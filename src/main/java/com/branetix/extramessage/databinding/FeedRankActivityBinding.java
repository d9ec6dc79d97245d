/*
 * Abstract binding base for the feed rank screen, exposing two FrameLayout containers and a
 * ControlScrollViewPager and holding a FeedRankPagerViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import com.branetix.extramessage.viewmodel.feed.FeedRankPagerViewModel;
import com.galvafen.tab.view.ControlScrollViewPager;

/** Base binding of res/layout/activity_feed_rank.xml (implemented by ActivityFeedRankBinding). */
public abstract class FeedRankActivityBinding extends ViewDataBinding {
    /**
     * All three views are set once by the subclass constructor and never reassigned, so callers
     * can keep references to them for the binding's life.
     */
    public final FrameLayout toolbarContainer;
    public final FrameLayout tabContainer;
    public final ControlScrollViewPager viewPager;
    @Bindable
    protected FeedRankPagerViewModel viewModel;

    protected FeedRankActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout toolbarContainer, FrameLayout tabContainer, ControlScrollViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarContainer = toolbarContainer;
        this.tabContainer = tabContainer;
        this.viewPager = viewPager;
    }

    /**
     * No getter is declared; the model can be set through this method, but only subclasses and
     * this package can read the protected field.
     */
    public abstract void setViewModel(FeedRankPagerViewModel viewModel);
}
