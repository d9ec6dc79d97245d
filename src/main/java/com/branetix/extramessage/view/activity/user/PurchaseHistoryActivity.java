/*
 * Hosts a PurchaseHistoryViewModel on the library ViewModelActivity. launch sends a bare intent,
 * and buildViewModel constructs the view model without arguments when createViewModel requests it.
 */
package com.branetix.extramessage.view.activity.user;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.account.PurchaseHistoryViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class PurchaseHistoryActivity extends ViewModelActivity<PurchaseHistoryViewModel> {

  public static void launch(Context from) {
    from.startActivity(new Intent(from, PurchaseHistoryActivity.class));
  }

  @Override
  public PurchaseHistoryViewModel createViewModel() {
    return buildViewModel();
  }

  public PurchaseHistoryViewModel buildViewModel() {
    // No extras are read here, so any list contents must come from the view model itself.
    return new PurchaseHistoryViewModel();
  }

  @Override
  public void onViewAttached(PurchaseHistoryViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(PurchaseHistoryViewModel viewModel) {

  }
}
