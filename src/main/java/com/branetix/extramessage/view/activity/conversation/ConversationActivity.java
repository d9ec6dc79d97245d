/*
 * Opens the conversation screen for one NPC and chapter. createIntent puts the NPC id and a
 * parcelable chapter into extras, and buildViewModel reads them back under the same keys to
 * construct the view model. The lifecycle hooks drive the shared SoundManager: music starts once
 * the view is attached, pauses in onPause and resumes in onResume. Back presses go to the view
 * model instead of closing the screen.
 */
package com.branetix.extramessage.view.activity.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.R;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;
import com.branetix.extramessage.model.manager.SoundManager;
import com.branetix.extramessage.view.activity.BaseActivity;
import com.branetix.extramessage.conversation.ConversationViewModel;

public class ConversationActivity extends BaseActivity<ConversationViewModel> {

  /**
   * The "npc_id" and "chapter_detail" keys must match the ones read back in buildViewModel.
   */
  public static Intent createIntent(Context from, int npcId, StoryIntroductionItemEntity chapter) {
    Intent intent = new Intent(from, ConversationActivity.class);
    intent.putExtra("npc_id", npcId);
    intent.putExtra("chapter_detail", chapter);
    return intent;
  }

  /**
   * When animZoomIn is true, from must be an Activity because it is cast for the transition. The
   * transition call follows startActivity so that it applies to this launch.
   */
  public static void launch(Context from, int npcId, StoryIntroductionItemEntity chapter,
      boolean animZoomIn) {
    from.startActivity(createIntent(from, npcId, chapter));
    if (animZoomIn) {
      ((Activity) from).overridePendingTransition(
          R.anim.anim_bottom_enter,
          R.anim.anim_right_exit);
    }

  }

  @Override
  public ConversationViewModel createViewModel() {
    return buildViewModel();
  }

  public ConversationViewModel buildViewModel() {
    StoryIntroductionItemEntity entity = getIntent().getParcelableExtra("chapter_detail");
    // A missing npc_id extra falls back to 5, and entity is null when no chapter was passed.
    return new ConversationViewModel(getIntent().getIntExtra("npc_id", 5), entity);
  }

  @Override
  public void onViewAttached(ConversationViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(ConversationViewModel viewModel) {
    SoundManager.getInstance().playBackgroundMusic();
  }

  @Override
  public void onBackPressed() {
    // Replaces the default finish, so leaving the screen depends on what onOpenListAction does.
    getViewModel().onOpenListAction();
  }

  @Override protected void onPause() {
    super.onPause();
    SoundManager.getInstance().pauseBackgroundMusic();
  }

  @Override protected void onResume() {
    super.onResume();
    SoundManager.getInstance().resumeBackgroundMusic();
  }
}
