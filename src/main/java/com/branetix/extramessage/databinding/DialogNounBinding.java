/*
 * Abstract binding for the noun dialog that exposes its contentView LinearLayout and holds the
 * NounDialogViewModel. The subclass finds the views, passes contentView to this constructor and
 * implements setViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import com.branetix.extramessage.viewmodel.dictionary.NounDialogViewModel;

/** Base binding of res/layout/dialog_noun.xml (implemented by DialogNounBinding2). */
public abstract class DialogNounBinding extends ViewDataBinding {
    public final LinearLayout contentView;
    /**
     * Read by the subclass when it binds the model's observable fields and click handlers.
     */
    @Bindable
    protected NounDialogViewModel viewModel;

    protected DialogNounBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout contentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
    }

    public abstract void setViewModel(NounDialogViewModel viewModel);
}
