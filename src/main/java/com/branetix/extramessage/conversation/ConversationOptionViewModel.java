/*
 * Backs a two-option answer item: each option text is set by a chained setter, and clicking either
 * option reports its index (0 for the first, 1 for the second) to the callback given at
 * construction.
 */
package com.branetix.extramessage.conversation;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemConversationOptionBinding;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 问题选择框
 */
public class ConversationOptionViewModel extends BaseViewModel<ViewInterface<ItemConversationOptionBinding>> {
    public ObservableField<String> firstOption = new ObservableField<>("");
    public ObservableField<String> secondOption = new ObservableField<>("");
    private Action1<Integer> onSelected;
    /**
     * Becomes true after the first reported click, so later clicks on either option are ignored
     * and the callback runs at most once.
     */
    private boolean answered = false;
    public ConversationOptionViewModel(Action1<Integer> onSelected) {
        this.onSelected = onSelected;
    }

    public ConversationOptionViewModel setFirstOption(String firstOption) {
        this.firstOption.set(firstOption);
        return this;
    }

    public void onFirstOptionClick(View view) {
        if (!answered){
            onSelected.call(0);
            // Set after the callback returns, so if the callback throws, the item can still be
            // answered again.
            answered = true;
        }
    }

    public ConversationOptionViewModel setSecondOption(String secondOption) {
        this.secondOption.set(secondOption);
        return this;
    }

    public void onSecondOptionClick(View view) {
        if (!answered) {
            onSelected.call(1);
            answered = true;
        }
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.item_conversation_option;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
