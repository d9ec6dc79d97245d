/*
 * Opens a paged ranking screen for a story. launch stores the story id under "data" and the tab to
 * open under "target_tab", and buildViewModel reads both back.
 */
package com.branetix.extramessage.view.activity.story;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.view.activity.BaseActivity;
import com.branetix.extramessage.viewmodel.feed.FeedRankPagerViewModel;

public class FeedRankActivity extends BaseActivity<FeedRankPagerViewModel> {

  public static void launch(Context from, int storyId, int targetTab) {
    Intent intent = new Intent(from, FeedRankActivity.class);
    intent.putExtra("data", storyId);
    intent.putExtra("target_tab", targetTab);
    from.startActivity(intent);
  }

  @Override
  public FeedRankPagerViewModel createViewModel() {
    return buildViewModel();
  }

  public FeedRankPagerViewModel buildViewModel() {
    // Missing extras fall back to story id 1 and tab 0. For example, a bare intent yields
    // FeedRankPagerViewModel(1, 0), while launch(ctx, 7, 2) yields (7, 2).
    return new FeedRankPagerViewModel(getIntent().getIntExtra("data", 1),
        getIntent().getIntExtra("target_tab", 0));
  }

  @Override
  public void onViewAttached(FeedRankPagerViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(FeedRankPagerViewModel feedRankViewModel) {

  }
}
