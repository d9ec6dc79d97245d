/*
 * Backs a common button: the bound layout shows title, can read enabled (true until changed) and
 * sends clicks to onClick, which runs the Action0 given at construction.
 */
package com.branetix.extramessage.viewmodel.share;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.CommonButtonBinding;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 普通按钮viewModel
 */
public class ButtonViewModel extends BaseViewModel<ViewInterface<CommonButtonBinding>> {
    public ObservableField<String> title = new ObservableField<>();
    public Action0 clickAction;
    public ObservableBoolean enabled = new ObservableBoolean(true);
    public ButtonViewModel(String title, Action0 clickAction) {
        this.title.set(title);
        this.clickAction = clickAction;
    }

    /**
     * Runs clickAction on every click with no null check, so the constructor must receive a
     * non-null action.
     */
    public void onClick(View v) {
        clickAction.call();
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_common_button;
    }
}
