/*
 * Opens a story detail screen keyed by a "story_id" extra. launch starts it with no id, while
 * launchWithStoryId adds one. buildViewModel reads the id back to construct the view model.
 */
package com.branetix.extramessage.view.activity.story;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.view.activity.BaseActivity;
import com.branetix.extramessage.viewmodel.feed.StoryDetailViewModel;

public class ChapterDetailActivity extends BaseActivity<StoryDetailViewModel> {

  public static void launch(Context from) {
    from.startActivity(new Intent(from, ChapterDetailActivity.class));
  }

  public static void launchWithStoryId(Context from, int storyId) {
    Intent intent = new Intent(from, ChapterDetailActivity.class);
    intent.putExtra("story_id", storyId);
    from.startActivity(intent);
  }

  @Override
  public StoryDetailViewModel createViewModel() {
    return buildViewModel();
  }

  public StoryDetailViewModel buildViewModel() {
    // When the screen is started through plain launch, no extra exists and the view model receives
    // -1, for example launch(ctx) gives StoryDetailViewModel(-1).
    return new StoryDetailViewModel(getIntent().getIntExtra("story_id", -1));
  }

  @Override
  public void onViewAttached(StoryDetailViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(StoryDetailViewModel viewModel) {

  }
}
