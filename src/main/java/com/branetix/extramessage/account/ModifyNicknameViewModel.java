/*
 * Edits the user's nickname. The field starts with the current user's name, or empty when that is
 * null. Save returns early with a prompt toast when the field is empty, and otherwise sends the
 * text under the "nickname" key through updateProfile. What happens after a successful response is
 * handled by ProfileUpdateViewModel.
 */
package com.branetix.extramessage.account;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ModifyNicknameBinding;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

/**
 * 更新昵称
 */
public class ModifyNicknameViewModel extends ProfileUpdateViewModel<ModifyNicknameBinding> {

    /**
     * Evaluated at construction from the user's name, so a user must already be set in
     * UserManager. The value is later saved under the "nickname" key.
     */
    public ObservableField<String> nickname = new ObservableField<>(UserManager.getInstance().getUserProperty().get().getName() != null ? UserManager.getInstance().getUserProperty().get().getName() : "");

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {
        showNicknameDialog();
    }

    private void showNicknameDialog() {
        ToolbarViewModel viewModel = new ToolbarViewModel.ToolbarBuilder().setTitle(ResHelper.getString(R.string.nickname)).bindActivity(getView().getActivity())
                .setRightText(ResHelper.getString(R.string.save))
                .setRightAction(new Action0() {
                    @Override
                    public void call() {
                        // The early return guarantees updateProfile never receives an empty
                        // nickname.
                        if (Strings.isEmpty(nickname.get())) {
                            // This overload takes the string resource id directly, while the age
                            // screen passes a resolved string.
                            ToastHelper.showMessage(getContext(), R.string.please_input_nickname);
                            return;
                        }
                        // Sent as typed; no trimming or length check happens here.
                        updateProfile("nickname", nickname.get());
                    }
                })
                .build();
        ViewModelHelper.bind(getView().getBinding().toolbarContainer, this, viewModel);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_modify_nickname;
    }
}
