/*
 * Wraps a share-type callback in a LoginDialogViewModel created in the constructor and returns
 * that instance from createViewModel. onStart sizes the window from two dimension resources rather
 * than from the screen size.
 */
package com.branetix.extramessage.view.dialog;

import android.content.Context;

import com.branetix.extramessage.R;
import com.branetix.extramessage.enums.ShareType;
import com.branetix.extramessage.startup.LoginDialogViewModel;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Systems;

public class ShareDialog extends ViewModelDialog {
    private LoginDialogViewModel shareViewModel;

    public  ShareDialog(Context context, Action1<ShareType> shareAction) {
        super(context);
        // shareAction goes to the view model, and the dialog itself never calls it.
        this.shareViewModel = new LoginDialogViewModel(shareAction);
    }


    public LoginDialogViewModel getShareViewModel() {
        return shareViewModel;
    }

    public void bindViewModel(LoginDialogViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return getShareViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        int dialogW = 234 * Systems.getScreenWidth(getContext()) / 375;
        // Width and height come from the dp_234 and dp_147 dimension resources, converted to
        // pixels by ResHelper. The size therefore follows screen density, not screen width.
        getWindow().setLayout(ResHelper.getDimensionPixelOffsets(R.dimen.dp_234), ResHelper.getDimensionPixelOffsets(R.dimen.dp_147));
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((LoginDialogViewModel) viewModel);
    }
}
