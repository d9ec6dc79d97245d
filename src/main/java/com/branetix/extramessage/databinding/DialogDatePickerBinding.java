/*
 * Declares the shape shared by the date picker dialog binding: a title container and a WheelView
 * found by the implementing class, plus a GoBackDialogViewModel that it binds.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import com.branetix.extramessage.conversation.GoBackDialogViewModel;
import com.contrarywind.view.WheelView;

/** Base binding of res/layout/dialog_date_picker.xml (implemented by DialogDatePickerBinding2). */
public abstract class DialogDatePickerBinding extends ViewDataBinding {
    public final FrameLayout titleLayout;
    public final WheelView wheelView;
    /**
     * There is no getter here, so the field can be reached only from subclasses and from this
     * package.
     */
    @Bindable
    protected GoBackDialogViewModel viewModel;

    protected DialogDatePickerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout titleLayout, WheelView wheelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLayout = titleLayout;
        this.wheelView = wheelView;
    }

    public abstract void setViewModel(GoBackDialogViewModel viewModel);
}
