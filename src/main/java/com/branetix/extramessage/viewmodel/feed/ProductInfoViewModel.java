/*
 * Product information row. The constructor copies the package entity's head image URL, name,
 * introduction and ornament into observable fields. On attach the head image is loaded from that
 * URL, or from the built-in ic_monthly_subscription drawable when the URL is empty.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ProductInfoBinding;
import com.branetix.extramessage.entity.response.StoryDetailPackageInfoEntity;

import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

/**
 * 商品信息
 */
public class ProductInfoViewModel extends BaseViewModel<ViewInterface<ProductInfoBinding>> {

    public ObservableField<String> imageUrl = new ObservableField<>("");
    public ObservableField<String> ornament = new ObservableField<>("");
    public ObservableField<String> name = new ObservableField<>("");
    public ObservableField<String> introduction = new ObservableField<>("");

    public ProductInfoViewModel(StoryDetailPackageInfoEntity item){
        // Copied once, so later changes to the entity do not reach this row.
        imageUrl.set(item.getHead());
        name.set(item.getName());
        introduction.set(item.getIntroduction());
        ornament.set(item.getOrnament());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_product_info;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {
        // For example, an empty head value shows the monthly subscription drawable, while any
        // non-empty value is passed to PhotoLoader as a URL.
        if(Strings.isEmpty(imageUrl.get())){
            PhotoLoader.displayImage(getContext(),
                    getView().getBinding().ivHead, R.drawable.ic_monthly_subscription, null);
        }else{
            PhotoLoader.displayImage(getContext(), getView().getBinding().ivHead, imageUrl.get(), null);
        }
    }
}
