/*
 * List item for a large subscription product entry. It keeps the entity given at construction and
 * hands it to the listener on a click. None of its observable fields is created in this class, so
 * each stays null unless assigned from outside.
 */
package com.branetix.extramessage.account;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.SubscriptionBigBinding;
import com.branetix.extramessage.entity.response.StoryDetailPackageInfoEntity;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 订阅商品大图
 */
public class SubscriptionBigViewModel extends BaseViewModel<ViewInterface<SubscriptionBigBinding>> {

    public ObservableField<String> head;
    public ObservableField<String> name;
    public ObservableField<String> introduction;
    public ObservableField<String> price;
    public ObservableBoolean checked;
    public ObservableField<String> ornament;
    public ObservableField<String> subtitle;
    /**
     * Public and not set by the constructor. It must be assigned before any click, because
     * onItemClick calls it directly.
     */
    public Action1<StoryDetailPackageInfoEntity> listener;
    private StoryDetailPackageInfoEntity entity;

    public SubscriptionBigViewModel(StoryDetailPackageInfoEntity entity) {
        this.entity = entity;
    }

    public void onItemClick(View view){
        // Passes the entity from construction, not the values held in the observable fields.
        listener.call(entity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_product_subscription_big;
    }
}
