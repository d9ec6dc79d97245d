/*
 * Keeps one dictionary item and builds a new NounDialogViewModel from it each time the base calls
 * createViewModel. onStart sets a window width relative to the screen and lets the height follow
 * the content.
 */
package com.branetix.extramessage.view.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;

import com.branetix.extramessage.entity.response.DictionaryItemEntity;
import com.branetix.extramessage.viewmodel.dictionary.NounDialogViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;
import io.galvafen.utils.util.Systems;

public class DictionaryItemDialog extends ViewModelDialog {
    private DictionaryItemEntity dictionaryItem;


    public DictionaryItemDialog(Context context, DictionaryItemEntity item) {
        super(context);
        this.dictionaryItem = item;
    }

    public NounDialogViewModel buildViewModel() {
        return new NounDialogViewModel(dictionaryItem);
    }

    public void bindViewModel(NounDialogViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return buildViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The width is 280/375 of the screen width, truncated by integer division. For a 720-pixel
        // screen, 280*720/375 = 537.6, which becomes 537.
        int dialogW = 280 * Systems.getScreenWidth(getContext()) / 375;
        getWindow().setLayout(dialogW, WRAP_CONTENT);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        // The cast holds because createViewModel only returns a NounDialogViewModel.
        bindViewModel((NounDialogViewModel) viewModel);
    }
}
