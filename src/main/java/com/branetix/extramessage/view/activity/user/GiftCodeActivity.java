/*
 * Hosts a GiftCodeActivityViewModel directly on the library ViewModelActivity. launch sends a bare
 * intent, and createViewModel and onViewAttached forward to buildViewModel and bindViewModel.
 */
package com.branetix.extramessage.view.activity.user;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.account.GiftCodeActivityViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class GiftCodeActivity extends ViewModelActivity<GiftCodeActivityViewModel> {

  public static void launch(Context from) {
    from.startActivity(new Intent(from, GiftCodeActivity.class));
  }

  @Override
  public GiftCodeActivityViewModel createViewModel() {
    return buildViewModel();
  }

  public GiftCodeActivityViewModel buildViewModel() {
    // A new view model is built with no arguments because the screen reads no extras.
    return new GiftCodeActivityViewModel();
  }

  @Override
  public void onViewAttached(GiftCodeActivityViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(GiftCodeActivityViewModel viewModel) {

  }
}
