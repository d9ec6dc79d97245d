/*
 * Hosts a crop view model for one image URL. createIntent only builds the intent with the URL
 * under "data", so the caller chooses how to start it, and buildViewModel reads the URL back.
 */
package com.branetix.extramessage.view.activity.user;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.viewmodel.CropViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class CropActivity extends ViewModelActivity<CropViewModel> {

  public static Intent createIntent(Context from, String url) {
    Intent starter = new Intent(from, CropActivity.class);
    starter.putExtra("data", url);
    return starter;
  }

  @Override
  public CropViewModel createViewModel() {
    return buildViewModel();
  }

  public CropViewModel buildViewModel() {
    // The URL is null if the intent was built without the "data" extra.
    return new CropViewModel(getIntent().getStringExtra("data"));
  }

  @Override
  public void onViewAttached(CropViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(CropViewModel viewModel) {

  }
}
