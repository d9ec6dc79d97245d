/*
 * Holds one text and builds a new ProducerDialogViewModel from it on each createViewModel call.
 * onStart sizes both window dimensions as fractions of the screen.
 */
package com.branetix.extramessage.view.dialog;

import android.content.Context;

import com.branetix.extramessage.viewmodel.feed.ProducerDialogViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;
import io.galvafen.utils.util.Systems;

public class TextContentDialog extends ViewModelDialog {
    private String text;


    public TextContentDialog(Context context,String text) {
        super(context);
        this.text=text;
    }

    public ProducerDialogViewModel buildViewModel() {
        return new ProducerDialogViewModel(text);
    }

    public void bindViewModel(ProducerDialogViewModel viewModel) {

    }

    @Override
    public BaseViewModel createViewModel() {
        return buildViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        int dialogW=234*Systems.getScreenWidth(getContext())/375;
        // The width is 234/375 of the screen width and the height is 371/667 of the screen height.
        // On a 1080 by 1920 screen, truncation gives 673 by 1067 pixels.
        int dialogH=371*Systems.getScreenHeight(getContext())/667;
        getWindow().setLayout(dialogW, dialogH);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((ProducerDialogViewModel) viewModel);
    }
}
