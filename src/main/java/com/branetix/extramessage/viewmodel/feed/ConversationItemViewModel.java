/*
 * Backs one row of a message list through data binding: callers fill it with the chained setters,
 * each writing an observable field the item_message layout reads. Tapping the row opens the
 * conversation for the stored npc id, using the story detail StoryDataManager holds at tap time.
 * The header image is read from the shared cover ornament once, at construction, so later changes
 * in StoryDataManager do not reach an existing row.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.databinding.ItemMessageBinding;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ConversationItemViewModel extends BaseViewModel<ViewInterface<ItemMessageBinding>> {

    public ObservableField<String> name = new ObservableField<>();

    public ObservableField<String> headerImage = new ObservableField<>();

    public ObservableField<String> avatarUrl = new ObservableField<>("");

    public ObservableField<String> lastMessage = new ObservableField<>("");

    public ObservableField<String> unreadCount = new ObservableField<>();

    /**
     * Not observable and read only when the row is tapped, so it must be set before the row can be
     * clicked.
     */
    private int npcId;

    public ConversationItemViewModel() {
        headerImage.set(StoryDataManager.getInstance().getCoverHeadOrnament());
    }

    public ConversationItemViewModel setNpcId(int npcId) {
        this.npcId = npcId;
        return this;
    }

    public ConversationItemViewModel setName(String name) {
        this.name.set(name);
        return this;
    }

    /**
     * Passes false as the last launch flag, while StoryItemViewModel's read paths pass true.
     */
    public void onEnterConversation(View view) {
        ConversationActivity.launch(getContext(), npcId, StoryDataManager.getInstance().getStoryDetail(),false);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_message;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public ConversationItemViewModel setAvatarUrl(String avatarUrl) {
        this.avatarUrl.set(avatarUrl);
        return this;
    }

    public ConversationItemViewModel setLastMessage(String lastMessage) {
        this.lastMessage.set(lastMessage);
        return this;
    }

    public ConversationItemViewModel setUnreadCount(String unreadCount) {
        this.unreadCount.set(unreadCount);
        return this;
    }
}
