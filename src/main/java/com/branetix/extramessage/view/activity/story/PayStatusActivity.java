/*
 * Shows the outcome of a payment for an order. launch packs the parcelable order under "data" and
 * a chapter id under "flag", and buildViewModel reads both back for the view model.
 */
package com.branetix.extramessage.view.activity.story;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.view.activity.BaseActivity;
import com.branetix.extramessage.viewmodel.feed.PayStatusViewModel;

public class PayStatusActivity extends BaseActivity<PayStatusViewModel> {
  public static void launch(Context from, OrderEntity data, String chapterId) {
    Intent intent = new Intent(from, PayStatusActivity.class);
    intent.putExtra("data", data);
    intent.putExtra("flag", chapterId);
    // Starting an activity from a non-Activity context, such as the application context, requires
    // FLAG_ACTIVITY_NEW_TASK or startActivity throws. From an Activity, the new screen joins the
    // current task.
    if (!(from instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    from.startActivity(intent);
  }

  @Override
  public PayStatusViewModel createViewModel() {
    return buildViewModel();
  }

  public PayStatusViewModel buildViewModel() {
    OrderEntity order = getIntent().getParcelableExtra("data");
    // Both order and sect are null if their extras are missing.
    String sect = getIntent().getStringExtra("flag");
    return new PayStatusViewModel(order, sect);
  }

  @Override
  public void onViewAttached(PayStatusViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(PayStatusViewModel viewModel) {

  }
}
