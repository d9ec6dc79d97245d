/*
 * Hosts a RedeemRuleViewModel on the library ViewModelActivity. The screen reads no extras, so
 * launch starts it with a bare intent and the view model is built without arguments.
 */
package com.branetix.extramessage.view.activity.user;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.account.RedeemRuleViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class RedeemRuleActivity extends ViewModelActivity<RedeemRuleViewModel> {

  public static void launch(Context from) {
    from.startActivity(new Intent(from, RedeemRuleActivity.class));
  }

  @Override
  public RedeemRuleViewModel createViewModel() {
    return buildViewModel();
  }

  public RedeemRuleViewModel buildViewModel() {
    // A new view model with no input from the intent.
    return new RedeemRuleViewModel();
  }

  @Override
  public void onViewAttached(RedeemRuleViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(RedeemRuleViewModel viewModel) {

  }
}
