/*
 * Backs the edit-signature screen. The signature field starts from the current user's signature,
 * and a counter shows its length against 200. The toolbar's save action shows a toast for an empty
 * signature; otherwise it passes the text to updateProfile under the "signature" key. The watcher
 * from createTextWatcher keeps the counter in step as the user types.
 */
package com.branetix.extramessage.account;

import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ActivityModifyPersonalSignBinding;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

public class PersonalSignViewModel extends ProfileUpdateViewModel<ActivityModifyPersonalSignBinding> {
    /**
     * Read once at construction from the stored user. A null signature becomes "", so the edit box
     * and the emptiness checks never see null.
     */
    public ObservableField<String> signature = new ObservableField<>(UserManager.getInstance()
                                                                                .getUserProperty()
                                                                                .get()
                                                                                .getSignature() != null
            ? UserManager.getInstance().getUserProperty().get().getSignature() : "");
    /**
     * Starts at "0/200"; onViewAttached replaces it when there is an initial signature, so a
     * 12-character signature shows "12/200".
     */
    public ObservableField<String> wordCount = new ObservableField<>("0/200");

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_modify_personal_sign;
    }

    @Override
    public void onViewAttached(View view) {
        bindToolbar();
        // Only a non-empty initial signature changes the counter; an empty one keeps the "0/200"
        // default.
        if (Strings.isNotEmpty(signature.get())) {
            wordCount.set(signature.get().length() + "/" + 200);
        }
    }

    private void bindToolbar() {
        ToolbarViewModel toolbarViewModel = new ToolbarViewModel.ToolbarBuilder()
                .setTitle(ResHelper.getString(R.string.personal_sign))
                .bindActivity(getView().getActivity())
                .setRightText(ResHelper.getString(R.string.save))
                .setRightAction(new Action0() {
                    @Override
                    public void call() {
                        // The save action reads the current field value when tapped, so it sends
                        // whatever the edit box holds at that moment.
                        if (Strings.isEmpty(signature.get())) {
                            ToastHelper.showMessage(getContext(), R.string.please_input_personal_sign);
                        } else {
                            updateProfile("signature", signature.get());
                        }
                    }
                })
                .build();
        ViewModelHelper.bind(getView().getBinding().header, this, toolbarViewModel);
    }

    public TextViewBindingAdapter.AfterTextChanged createTextWatcher() {
        return new TextViewBindingAdapter.AfterTextChanged() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the characters currently in the box, so 35 typed characters show
                // "35/200"; nothing here caps the length.
                int length = editable.length();
                wordCount.set(length + "/" + 200);
            }
        };
    }
}
