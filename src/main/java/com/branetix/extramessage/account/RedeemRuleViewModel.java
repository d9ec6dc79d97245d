/*
 * Shows the gift-code redeem rules page. The content is a fixed layout, and the only runtime work
 * is binding a toolbar with the rules title into the header once the view attaches.
 */
package com.branetix.extramessage.account;

import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.BaseMessageBinding;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;

/**
 * gift code redeem rules page.
 */

public class RedeemRuleViewModel extends BaseViewModel<ActivityInterface<BaseMessageBinding>> {

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_redeem_rule;
    }

    @Override
    public void onViewAttached(View view) {
        final ToolbarViewModel toolbarViewModel = new ToolbarViewModel.ToolbarBuilder()
                .setTitle(ResHelper.getString(R.string.gift_code_rule_title))
                .bindActivity(this.getView().getActivity())
                .build();
        // The toolbar is bound into the layout's header container, and bindActivity ties it to the
        // hosting activity.
        ViewModelHelper.bind(this.getView()
                                 .getBinding().header, this, toolbarViewModel);
    }
}
