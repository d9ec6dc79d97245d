/*
 * Hides the shared loading indicator only when the given view model is non-null and reports itself
 * attached; otherwise it does nothing.
 */
package com.branetix.extramessage.utils;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.utils.common.LoadingHelper;

public class ViewModelLoading {

    public static void hideLoadingIfAttached(BaseViewModel viewModel) {
        if (viewModel != null && viewModel.isAttach()) {
            LoadingHelper.hideMaterLoading();
        }
    }
}
