/*
 * Previews a single image using the feed package's PhotoPreviewViewModel. launch writes the URL
 * under "data", and buildViewModel, called from createViewModel, reads it back from the intent.
 */
package com.branetix.extramessage.view.activity.story;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.view.activity.BaseActivity;
import com.branetix.extramessage.viewmodel.feed.PhotoPreviewViewModel;

/**
 * 活动大图预览
 */
public class ActivityPhotoPreviewActivity extends BaseActivity<PhotoPreviewViewModel> {

  public static void launch(Context from, String url) {
    Intent starter = new Intent(from, ActivityPhotoPreviewActivity.class);
    starter.putExtra("data", url);
    from.startActivity(starter);
  }

  @Override
  public PhotoPreviewViewModel createViewModel() {
    return buildViewModel();
  }

  public PhotoPreviewViewModel buildViewModel() {
    // If the activity was started by some route other than launch, the URL here is null.
    return new PhotoPreviewViewModel(getIntent().getStringExtra("data"));
  }

  @Override
  public void onViewAttached(PhotoPreviewViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(PhotoPreviewViewModel viewModel) {

  }
}
