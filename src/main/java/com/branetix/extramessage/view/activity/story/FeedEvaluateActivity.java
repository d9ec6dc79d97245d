/*
 * Opens an evaluation screen for one order. launch puts the parcelable OrderEntity under "data",
 * and buildViewModel reads it back and hands it to the view model.
 */
package com.branetix.extramessage.view.activity.story;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.view.activity.BaseActivity;
import com.branetix.extramessage.viewmodel.feed.FeedEvaluateViewModel;

public class FeedEvaluateActivity extends BaseActivity<FeedEvaluateViewModel> {

  public static void launch(Context from, OrderEntity orderEntity) {
    Intent intent = new Intent(from, FeedEvaluateActivity.class);
    intent.putExtra("data", orderEntity);
    from.startActivity(intent);
  }

  @Override
  public FeedEvaluateViewModel createViewModel() {
    return buildViewModel();
  }

  public FeedEvaluateViewModel buildViewModel() {
    // This is null when the activity is started by a plain intent without the extra rather than
    // through launch.
    OrderEntity order = getIntent().getParcelableExtra("data");
    return new FeedEvaluateViewModel(order);
  }

  @Override
  public void onViewAttached(FeedEvaluateViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(FeedEvaluateViewModel viewModel) {

  }
}
