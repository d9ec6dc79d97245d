/*
 * Drives a hint dialog with a title, content, two button labels and text gravity, all copied from
 * a HintBuilder when the view model is made. Confirm and cancel clicks each run their optional
 * action and then dismiss the dialog. The close click dismisses without running either action.
 */
package com.branetix.extramessage.viewmodel.share;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.Gravity;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.HintDialogBinding;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class HintDialogViewModel extends BaseViewModel<DialogInterface<HintDialogBinding>> {
    public ObservableField<String> title   = new ObservableField<>();
    public ObservableField<String> content = new ObservableField<>();
    public ObservableField<String> leftText   = new ObservableField<>();
    public ObservableField<String> rightText  = new ObservableField<>();
    /**
     * Holds 0 until the constructor copies the builder's gravity, which defaults to
     * Gravity.CENTER_VERTICAL.
     */
    public ObservableInt           gravity = new ObservableInt();
    private Action0 cancelAction;
    private Action0 confirmAction;

    /**
     * Values are copied once, so later changes to the builder do not reach a view model that is
     * already built.
     */
    public HintDialogViewModel(HintBuilder builder) {
        this.title.set(builder.title);
        this.content.set(builder.content);
        this.leftText.set(builder.leftText);
        this.rightText.set(builder.rightText);
        this.gravity.set(builder.gravity);
        this.confirmAction = builder.confirmAction;
        this.cancelAction = builder.cancelAction;
    }

    public void onCloseClick(View v) {
        getView().getDialog().dismiss();
    }
    public void onConfirmClick(View v) {
        // The action runs before dismissal, so it executes while the dialog is still showing.
        if (confirmAction != null) {
            confirmAction.call();
        }
        getView().getDialog().dismiss();
    }
    public void onCancelClick(View v) {
        if (cancelAction != null) {
            cancelAction.call();
        }
        getView().getDialog().dismiss();
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_hint;
    }

    /**
     * Collects dialog settings through chainable setters. Texts that are never set stay as
     * non-null empty strings, and actions that are never set stay null, which the click handlers
     * treat as nothing to run.
     */
    public static class HintBuilder {
        private String title = "";
        private String content = "";
        private String leftText = "";
        private String rightText = "";
        private int gravity = Gravity.CENTER_VERTICAL;
        private Action0 confirmAction;
        private Action0 cancelAction;

        public HintBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public HintBuilder setConfirmAction(Action0 confirmAction) {
            this.confirmAction = confirmAction;
            return this;
        }

        public HintBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call makes a new view model from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public HintDialogViewModel build() {
            return new HintDialogViewModel(this);
        }

        /**
         * The argument becomes cancelAction, which onCancelClick runs.
         */
        public HintBuilder setCancelAction(Action0 confirmAction) {
            this.cancelAction = confirmAction;
            return this;
        }

        public HintBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public HintBuilder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public HintBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }
    }
}
