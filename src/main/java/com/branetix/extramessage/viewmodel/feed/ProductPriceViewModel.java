/*
 * Product row with a price. The constructor copies the package entity's head, ornament, name,
 * introduction and price into observable fields. The listener is set through the chained
 * setListener, and a click passes the stored entity to it.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ProductPriceBinding;
import com.branetix.extramessage.entity.response.StoryDetailPackageInfoEntity;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 商品信息与价格
 */
public class ProductPriceViewModel extends BaseViewModel<ViewInterface<ProductPriceBinding>> {

    public ObservableField<String> imageUrl = new ObservableField<>("");
    public ObservableField<String> name = new ObservableField<>("");
    public ObservableField<String> introduction = new ObservableField<>("");
    public ObservableField<String> price = new ObservableField<>("");
    public ObservableField<String> ornament = new ObservableField<>("");
    /**
     * Kept so a click can hand back the original entity rather than the copied field values.
     */
    private StoryDetailPackageInfoEntity packageInfo;
    /**
     * Public and also set by setListener. It must be assigned before a click, because onItemClick
     * calls it directly.
     */
    public Action1<StoryDetailPackageInfoEntity> listener;

    public ProductPriceViewModel(StoryDetailPackageInfoEntity packageInfo) {
        this.packageInfo = packageInfo;
        imageUrl.set(packageInfo.getHead());
        ornament.set(packageInfo.getOrnament());
        name.set(packageInfo.getName());
        introduction.set(packageInfo.getIntroduction());
        // The price string is stored exactly as the entity provides it; no formatting happens
        // here.
        price.set(packageInfo.getPrice());
    }

    public ProductPriceViewModel setListener(Action1<StoryDetailPackageInfoEntity> listener) {
        this.listener = listener;
        // Returns this so the call can chain after the constructor, as in new
        // ProductPriceViewModel(info).setListener(action).
        return this;
    }

    public void onItemClick(View view) {
        listener.call(packageInfo);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_product_price;
    }
}
