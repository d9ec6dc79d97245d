/*
 * Represents one login option as a round icon item. The constructor resolves the icon from the
 * LoginType's icon resource, and a click hands the same LoginType to the callback. Since the
 * callback takes a LoginChannel, a LoginType must be usable as a LoginChannel for this to compile.
 */
package com.branetix.extramessage.startup;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branetix.channel.LoginChannel;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemLoginTypeCircleBinding;
import com.branetix.library.enums.LoginType;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;

public class LoginTypeCircleViewModel extends BaseViewModel<ViewInterface<ItemLoginTypeCircleBinding>> {

    public ObservableField<Drawable> icon = new ObservableField<>();
    private LoginType loginType;
    private Action1<LoginChannel> callback;

    public LoginTypeCircleViewModel(LoginType loginType, Action1<LoginChannel> callback) {
        this.icon.set(ResHelper.getDrawable(loginType.getIconRes()));
        this.loginType = loginType;
        this.callback = callback;
    }

    /**
     * Passes the LoginType given at construction, not a value read from the clicked view.
     */
    public void onClick(View view) {
        callback.call(loginType);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_login_type_circle;
    }

    @Override
    public void onViewAttached(View view) {

    }

}
