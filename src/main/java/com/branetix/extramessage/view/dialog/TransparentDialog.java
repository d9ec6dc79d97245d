/*
 * Full-screen dialog with the TransparentTheme style. It holds no state and gives the base a new
 * no-argument NoviceGuideViewModel on each createViewModel call.
 */
package com.branetix.extramessage.view.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;

import com.branetix.extramessage.R;
import com.branetix.extramessage.startup.NoviceGuideViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;

public class TransparentDialog extends ViewModelDialog {

    public TransparentDialog(Context context) {
        super(context, R.style.TransparentTheme);
    }

    public NoviceGuideViewModel buildViewModel() {
        return new NoviceGuideViewModel();
    }

    public void bindViewModel(NoviceGuideViewModel viewModel) {
    }

    @Override
    public BaseViewModel createViewModel() {
        return buildViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MATCH_PARENT in both directions makes the window cover the whole screen. Its see-through
        // look comes from the style passed in the constructor.
        getWindow().setLayout(MATCH_PARENT,MATCH_PARENT);
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        bindViewModel((NoviceGuideViewModel) viewModel);
    }
}
