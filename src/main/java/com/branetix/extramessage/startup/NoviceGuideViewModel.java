/*
 * Backs a welcome dialog that shows a single guide image and closes when the close button is
 * clicked. The image is loaded with Glide into the bound guideImage view when the view attaches,
 * with the attached view passed to Glide.with as the request's scope.
 */
package com.branetix.extramessage.startup;

import android.view.View;

import com.bumptech.glide.Glide;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.DialogNoviceGuideBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

//欢迎新用户
public class NoviceGuideViewModel extends BaseViewModel<DialogInterface<DialogNoviceGuideBinding>> {

    public void onCloseClick(View view) {
        getView().getDialog().dismiss();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_novice_guide;
    }

    @Override
    public void onViewAttached(View view) {
        Glide
                .with(view)
                .load(R.drawable.bg_novice_guide)
                .into(getView().getBinding().guideImage);
    }

}
