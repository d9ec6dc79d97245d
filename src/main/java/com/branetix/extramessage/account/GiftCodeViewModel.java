/*
 * One row in the gift code list. It copies a CodeEntity's code and used flag into observable
 * fields for the item layout. A click copies the code to the clipboard and then asks for a success
 * toast.
 */
package com.branetix.extramessage.account;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.GiftCodeItemBinding;
import com.branetix.extramessage.entity.response.CodeEntity;
import com.branetix.extramessage.utils.AppUtils;
import com.branetix.extramessage.utils.ToastUtils;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;

/**
 * 单个礼物码
 */
public class GiftCodeViewModel extends BaseViewModel<ViewInterface<GiftCodeItemBinding>> {


    /**
     * 礼物码
     */
    public ObservableField<String> code = new ObservableField<>("");
    /**
     *是否被使用
     */
    public ObservableBoolean used = new ObservableBoolean(false);

    /**
     * Values are copied once, so later changes to the entity do not reach this row.
     */
    public GiftCodeViewModel(CodeEntity entity) {
        code.set(entity.getCode());
        used.set(entity.isUsed());
    }

    public void onCopyClick(View view) {
        // The copy happens first and does not depend on whether the toast is then shown.
        AppUtils.copyToClipboard(code.get());
        ToastUtils.showSuccessToastIfAttached(ResHelper.getString(R.string.action_copy_success), this);
    }

    /**
     * No setup is needed on attach; all state sits in the fields filled by the constructor.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_gift_code;
    }
}
