/*
 * Shows the conversation list for the story named by the "story_title" extra. createIntent only
 * builds the intent, so callers decide how to start it. The back key is routed to the view model
 * to return to the shelf.
 */
package com.branetix.extramessage.view.activity.story;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.view.activity.BaseActivity;
import com.branetix.extramessage.viewmodel.feed.ConversationListViewModel;

public class MessageListActivity extends BaseActivity<ConversationListViewModel> {

  public static Intent createIntent(Context from, String title) {
    Intent intent = new Intent(from, MessageListActivity.class);
    intent.putExtra("story_title", title);
    // SINGLE_TOP together with CLEAR_TOP reuses an existing instance in the task. The activities
    // above it are finished, and the intent is delivered to onNewIntent instead of creating a
    // second copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  @Override
  public ConversationListViewModel createViewModel() {
    return buildViewModel();
  }

  public ConversationListViewModel buildViewModel() {

    // The title is null if the intent was not built through createIntent.
    return new ConversationListViewModel(getIntent().getStringExtra("story_title"));
  }

  @Override
  public void onViewAttached(ConversationListViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(ConversationListViewModel viewModel) {

  }

  @Override public void onBackPressed() {
    // Replaces the default finish, so where the user lands depends on navigateBackToShelf.
    getViewModel().navigateBackToShelf();
  }
}
