/*
 * Shows the subscription introduction screen. It takes no extras, so launch sends a bare intent,
 * and buildViewModel constructs the view model with no arguments when createViewModel asks for it.
 */
package com.branetix.extramessage.view.activity.story;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.view.activity.BaseActivity;
import com.branetix.extramessage.viewmodel.feed.SubscriptionIntroductionViewModel;

public class SubscriptionIntroductionActivity extends BaseActivity<SubscriptionIntroductionViewModel> {

  public static void launch(Context from) {
    from.startActivity(new Intent(from, SubscriptionIntroductionActivity.class));
  }

  @Override
  public SubscriptionIntroductionViewModel createViewModel() {
    return buildViewModel();
  }

  public SubscriptionIntroductionViewModel buildViewModel() {
    // Nothing is read from the intent, so a second instance of this screen gets an identical new
    // view model.
    return new SubscriptionIntroductionViewModel();
  }

  @Override
  public void onViewAttached(SubscriptionIntroductionViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(SubscriptionIntroductionViewModel viewModel) {

  }
}
