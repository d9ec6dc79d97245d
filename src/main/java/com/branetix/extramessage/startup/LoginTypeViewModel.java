/*
 * Represents one login option as a full item with title, background and icon. All three are
 * resolved once in the constructor from the LoginType's resource ids and exposed as observable
 * fields for the item_login_type layout. A click passes the stored LoginType to the callback,
 * which accepts it as a LoginChannel. Unlike the circle item, it also shows a title and a
 * background.
 */
package com.branetix.extramessage.startup;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branetix.channel.LoginChannel;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemLoginTypeBinding;
import com.branetix.library.enums.LoginType;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;

public class LoginTypeViewModel extends BaseViewModel<ViewInterface<ItemLoginTypeBinding>> {

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<Drawable> background = new ObservableField<>();
    public ObservableField<Drawable> icon = new ObservableField<>();
    private LoginType loginType;
    private Action1<LoginChannel> callback;

    /**
     * Resources are resolved here rather than on attach, so the fields already hold values when a
     * view binds to them.
     */
    public LoginTypeViewModel(LoginType loginType, Action1<LoginChannel> callback) {
        this.title.set(ResHelper.getString(loginType.getTitleRes()));
        this.background.set(ResHelper.getDrawable(loginType.getBackgroundRes()));
        this.icon.set(ResHelper.getDrawable(loginType.getIconRes()));
        this.loginType = loginType;
        this.callback = callback;
    }

    public void onClick(View view) {
        callback.call(loginType);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_login_type;
    }

    @Override
    public void onViewAttached(View view) {

    }

}
