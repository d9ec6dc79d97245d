/*
 * Edits the user's age. The field starts with the current user's age, or empty when that is null.
 * The toolbar Save action sends the text under the "age" key through updateProfile, or shows a
 * prompt toast when the field is empty. Storing the new user, the success toast and closing the
 * screen all happen in ProfileUpdateViewModel.
 */
package com.branetix.extramessage.account;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ModifyAgeBinding;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

/**
 * 更新年龄
 */
public class ModifyAgeViewModel extends ProfileUpdateViewModel<ModifyAgeBinding> {

    /**
     * Evaluated when the view model is constructed, so UserManager must already hold a user
     * property at that point. For example, a stored age of null gives an empty field.
     */
    public ObservableField<String> age = new ObservableField<>(UserManager.getInstance().getUserProperty().get().getAge() != null ? UserManager.getInstance().getUserProperty().get().getAge() : "");

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {
        // Binds the toolbar with the Save action each time the view attaches.
        showAgeDialog();
    }

    private void showAgeDialog() {
        ToolbarViewModel viewModel = new ToolbarViewModel.ToolbarBuilder().setTitle(ResHelper.getString(R.string.age)).bindActivity(getView().getActivity())
                .setRightText(ResHelper.getString(R.string.save))
                .setRightAction(new Action0() {
                    @Override
                    public void call() {
                        // Only emptiness is checked. Any non-empty text is sent exactly as typed,
                        // with no numeric validation here.
                        if (Strings.isNotEmpty(age.get())){
                            updateProfile("age", age.get());
                        }else {
                            // Failure here only shows a toast; no request is made and the screen
                            // stays open.
                            ToastHelper.showMessage(getContext(), ResHelper.getString(R.string.please_input_age));
                        }

                    }
                })
                .build();
        ViewModelHelper.bind(getView().getBinding().toolbarContainer, this, viewModel);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_modify_age;
    }
}
