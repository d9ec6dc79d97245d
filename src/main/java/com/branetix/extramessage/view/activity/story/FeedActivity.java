/*
 * Starts a pay screen from a chapter id stored under "data" and a second string stored under
 * "flag". buildViewModel reads both back and passes them to the view model in that order.
 */
package com.branetix.extramessage.view.activity.story;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.view.activity.BaseActivity;
import com.branetix.extramessage.viewmodel.feed.PayViewModel;

public class FeedActivity extends BaseActivity<PayViewModel> {
  public static void launch(Context from, String chapterId, String sect) {
    Intent intent = new Intent(from, FeedActivity.class);
    intent.putExtra("data", chapterId);
    intent.putExtra("flag", sect);
    from.startActivity(intent);
  }

  @Override public PayViewModel createViewModel() {
    return buildViewModel();
  }

  public PayViewModel buildViewModel() {
    // Either argument is null if its extra was not set, because getStringExtra has no default.
    return new PayViewModel(getIntent().getStringExtra("data"),
        getIntent().getStringExtra("flag"));
  }

  @Override public void onViewAttached(PayViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(PayViewModel viewModel) {

  }
}
