/*
 * One tile in the share grid: it shows the option's icon and title and passes its option to the
 * callback when tapped.
 */
package com.branetix.extramessage.share;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branetix.channel.ShareOption;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemShareBinding;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;

public class ShareItemViewModel  extends BaseViewModel<ViewInterface<ItemShareBinding>> {

    public ObservableField<Drawable> icon;
    public ObservableField<String> title;
    private ShareOption shareType;
    private Action1<ShareOption> callback;

    public ShareItemViewModel(ShareOption shareType, Action1<ShareOption> callback) {
        this.icon = new ObservableField<>();
        this.title = new ObservableField<>("");
        // The icon is resolved at construction, while the title waits for onViewAttached, where
        // getStrings is used.
        this.icon.set(ResHelper.getDrawable(shareType.getIconRes()));

        this.shareType = shareType;
        this.callback = callback;
    }

    public void onItemClick(View view) {
        // Hands back the option given at construction; a null callback would make the tap throw.
        this.callback.call(this.shareType);
    }

    public int getItemLayoutId() {
        return R.layout.item_share;
    }

    public void onViewAttached(View view) {
        this.title.set(getStrings(this.shareType.getTitleRes()));
    }
}
