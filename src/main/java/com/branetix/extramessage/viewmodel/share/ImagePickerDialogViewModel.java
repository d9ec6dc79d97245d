/*
 * Shows a dialog offering the camera or the album as image sources and reports the choice as a
 * code to the callback given at construction.
 */
package com.branetix.extramessage.viewmodel.share;

import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ImagePickerDialogBinding;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class ImagePickerDialogViewModel extends BaseViewModel<DialogInterface<ImagePickerDialogBinding>> {
    private Action1<Integer> onPick;

    public ImagePickerDialogViewModel(Action1<Integer> onPick) {
        this.onPick = onPick;
    }

    @Override
    public void onViewAttached(View view) {


    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_image_picker;
    }

    // 100: take a picture, 200: pick from the album
    public void onClick(View view) {
        // Any other view id calls no callback, but the dialog is still dismissed below.
        switch (view.getId()) {
            case R.id.tv_take_picture:
                onPick.call(100);
                break;
            case R.id.tv_album:
                onPick.call(200);
                break;
        }
        // The callback runs before the dialog closes.
        getView().getDialog().dismiss();
    }
}
