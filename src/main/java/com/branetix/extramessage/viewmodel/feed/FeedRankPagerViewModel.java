/*
 * Builds the feeder rank screen: a toolbar whose back action finishes the activity, and a pager of
 * two rank lists for the same story. The recent list is first and the total list second, with a
 * tab strip bound to the pager. onViewAttached binds the toolbar, then the pager. initialTab picks
 * the page shown first.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.view.View;

import com.galvafen.tab.view.ControlScrollViewPager;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.FeedRankActivityBinding;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.ui.adapter.ViewModelPagerAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.viewmodel.common.TabTitleViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed rank list.
 */

public class FeedRankPagerViewModel extends BaseViewModel<ActivityInterface<FeedRankActivityBinding>> {

    private int storyId;
    /**
     * Page to open: 0 for the recent list and 1 for the total list, following the order in which
     * setupPager adds them.
     */
    private int initialTab;

    public FeedRankPagerViewModel(int storyId, int initialTab) {
        this.storyId = storyId;
        this.initialTab = initialTab;
    }

    private void bindTitleBar() {
        ToolbarViewModel toolbarViewModel = new ToolbarViewModel.ToolbarBuilder()
                .setBackAction(new Action0() {
                    @Override
                    public void call() {
                        getView().getActivity().finish();
                    }
                })
                .setTitle(ResHelper.getString(R.string.feed_rank))
                .build();
        ViewModelHelper.bind(getView().getBinding().toolbarContainer, this, toolbarViewModel);
    }

    private void setupPager() {
        List<BaseViewModel> fragments = new ArrayList<>();
        // Page order must match the tab titles below: position 0 is recent under Recently, and
        // position 1 is total under History.
        FeedRankListViewModel recentRank = new FeedRankListViewModel(storyId, "recent");
        FeedRankListViewModel totalRank = new FeedRankListViewModel(storyId, "total");
        fragments.add(recentRank);
        fragments.add(totalRank);

        ViewModelPagerAdapter viewPagerAdapter = new ViewModelPagerAdapter(this, fragments);
        ControlScrollViewPager pager = getView().getBinding().viewPager;
        pager.setAdapter(viewPagerAdapter);
        // Built after setAdapter, so the tab strip receives a pager that already has its pages.
        TabTitleViewModel tabTitleViewModel = new TabTitleViewModel.Builder(getContext())
                .mode(0)
                .addTitle(new RankTitleViewModel(ResHelper.getString(R.string.recently)))
                .addTitle(new RankTitleViewModel(ResHelper.getString(R.string.history)))
                .indicatorColors(new int[]{ResHelper.getColor(R.color.ff0f87)})
                .indicatorHeight(ResHelper.getDimensionPixelOffsets(R.dimen.dp_2))
                .viewPager(pager)
                .build();
        ViewModelHelper.bind(getView().getBinding().tabContainer, this, tabTitleViewModel);
        // Selected after the tab strip is bound to the pager, so the initial page is chosen with
        // the tabs already in place.
        pager.setCurrentItem(initialTab);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_feed_rank;
    }

    @Override
    public void onViewAttached(View view) {
        bindTitleBar();
        setupPager();
    }

}
