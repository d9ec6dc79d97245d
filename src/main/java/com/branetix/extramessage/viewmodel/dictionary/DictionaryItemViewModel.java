/*
 * Represents one dictionary entry in a list. The constructor copies the entry's lock flag and
 * title into observable fields and picks the item background from the lock flag. A click opens a
 * help dialog with the entry's tip when the entry is locked, or a DictionaryItemDialog showing the
 * entry when it is unlocked.
 */
package com.branetix.extramessage.viewmodel.dictionary;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemDictionaryBinding;
import com.branetix.extramessage.entity.response.DictionaryItemEntity;
import com.branetix.extramessage.view.dialog.DictionaryItemDialog;
import com.branetix.extramessage.view.dialog.MessageDialog;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;

public class DictionaryItemViewModel extends BaseViewModel<ViewInterface<ItemDictionaryBinding>> {

    public ObservableBoolean locked = new ObservableBoolean();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<Drawable> icon = new ObservableField<>();
    private DictionaryItemEntity entity;

    public DictionaryItemViewModel(DictionaryItemEntity entity) {
        this.entity = entity;
        bindEntity();
    }


    /**
     * The fields are set once here, so a later change to the entity's lock state does not reach
     * the item until a new view model is built.
     */
    private void bindEntity() {
        boolean locked = entity.isLock();
        this.locked.set(locked);
        this.title.set(entity.getTitle());
        // Locked entries use the plain color resource, and unlocked ones use the gradient shape.
        this.icon.set(ResHelper.getDrawable(locked ? R.color.a221C39 : R.drawable.shape_2c1a51_30329f_gradient));

    }

    public void onItemClick(View view) {
        // Reads the observable flag set in bindEntity, so the click follows the same lock state
        // the item shows.
        if (locked.get()) {
            MessageDialog.showDictionaryHelp(getContext(), entity.getTip()).show();
        } else {
            DictionaryItemDialog dialog = new DictionaryItemDialog(getContext(), entity);
            dialog.show();
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_dictionary;
    }

    @Override
    public void onViewAttached(View view) {

    }

}
