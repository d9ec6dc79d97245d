/*
 * Abstract base for view models of the share dialog layout, with an onClick handler that does
 * nothing unless a subclass overrides it.
 */
package com.branetix.extramessage.share;

import android.view.View;

import com.branetix.extramessage.databinding.DialogShareBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public abstract class ShareBaseViewModel extends BaseViewModel<DialogInterface<DialogShareBinding>> {

    public void onClick(View view) {

    }

}
