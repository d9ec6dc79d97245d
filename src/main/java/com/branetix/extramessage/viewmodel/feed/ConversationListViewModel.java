package com.branetix.extramessage.viewmodel.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.entity.response.script.BaseScriptMessage;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.entity.response.script.MessageType;
import com.branetix.extramessage.entity.response.script.NPCItemEntity;
import com.branetix.extramessage.entity.response.script.choice.ChoiceMessageEntity;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Collections;
import io.galvafen.utils.util.Strings;
import io.galvafen.viewmodel.base.SwipeRecyclerViewModel;
import io.galvafen.viewmodel.databinding.ActivitySwipeRecyclerBinding;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Shows one row per NPC with its latest visible message and unread count. It polls while resumed
 * so offline messages appear once their display time passes.
 */
public class ConversationListViewModel extends SwipeRecyclerViewModel<ActivityInterface<ActivitySwipeRecyclerBinding>> {
    private String title;
    public List<BaseScriptMessage> latestMessages= new ArrayList<>();
    private List<NPCItemEntity> npcList = new ArrayList<>();
    private Map<Integer, List<BaseScriptMessage>> messagesByNpc = new HashMap<>();
    private Disposable pollingTimer;
    /**
     * The NPCs whose pending message leads to an embedded reply. refreshMessages keeps it, and
     * refreshList adds one to each of their rows' unread count.
     */
    private Set<Integer> pendingReply = new HashSet<>();

    public ConversationListViewModel(String title) {
        this.title = title;
    }

    /**
     * Counts pending messages whose display time has passed. Returns 0 for a null or empty list.
     */
    private int countDisplayed(List<BaseScriptMessage> pending) {
        if (Collections.isEmpty(pending)) return 0;

        long now = System.currentTimeMillis();
        int displayed = 0;
        for (BaseScriptMessage msg : pending) {
            if (msg.getDisplayTime() <= now) {
                displayed++;
            }
        }
        return displayed;
    }

    /**
     * Returns the last due message in list order, not the one with the greatest display time.
     * Returns null when none is due or the list is empty.
     */
    private BaseScriptMessage latestDisplayed(List<BaseScriptMessage> pending) {
        if (Collections.isEmpty(pending)) return null;

        long now = System.currentTimeMillis();
        BaseScriptMessage latest = null;
        for (BaseScriptMessage msg : pending) {
            if (msg.getDisplayTime() <= now) {
                latest = msg;
            }
        }
        return latest;
    }

    private void loadConversations() {
        npcList.clear();
        latestMessages.clear();
        messagesByNpc.clear();

        npcList.addAll(StoryDataManager.getInstance().getNpcItemList());

        final int npcCount = npcList.size();
        for (int i = 0; i < npcCount; i++) {
            final int nodeId = npcList.get(i).getNpcId();

            // The result is -1 when the NPC has no chat history, and then no entry is added.
            int lastIndex = ChatArchiveManager.getInstance().peekChatMessages(nodeId).size() - 1;
            if (lastIndex >= 0) {
                latestMessages.add(ChatArchiveManager.getInstance().peekChatMessages(nodeId).get(lastIndex));
            }

            List<BaseScriptMessage> pending = ChatArchiveManager.getInstance().peekOfflineMessages(nodeId);
            // Pending messages are kept per NPC id and read again on each poll and for unread
            // counts.
            messagesByNpc.put(nodeId, pending);
        }

        refreshList();
    }

    /**
     * Runs on every poll tick. The adapter is rebuilt only when some NPC's latest node changed, so
     * idle ticks cause no redraw.
     */
    private void refreshMessages() {
        boolean changed = false;
        final int npcCount = npcList.size();
        for (int i = 0; i < npcCount; i++) {
            final int nodeId = npcList.get(i).getNpcId();
            List<BaseScriptMessage> pending = messagesByNpc.get(nodeId);
            BaseScriptMessage msg;
            if (Collections.isNotEmpty(pending)) {
                msg = latestDisplayed(pending);
            } else {
                msg = i < latestMessages.size() ? latestMessages.get(i) : null;
            }
            // A pending embedded choice is shown as the latest message
            if (msg != null && msg.getType() != MessageType.CHOICE_TEXT && msg.getNextMessageNodeId() != null) {
                // Follows the message's next node. If that node is a choice with embedded role
                // photo or text content, the choice is shown instead.
                if(StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get(msg.getNextMessageNodeId()).getType()== MessageType.CHOICE_TEXT&&(((ChoiceMessageEntity)StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get(msg.getNextMessageNodeId())).getContentType() ==MessageType.EMBEDDED_ROLE_PHOTO||
                        ((ChoiceMessageEntity)StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get(msg.getNextMessageNodeId())).getContentType() ==MessageType.EMBEDDED_ROLE_TEXT))  {
                    msg=StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get(msg.getNextMessageNodeId());
                    if (Collections.isNotEmpty(pending)) pendingReply.add(nodeId);
                    else pendingReply.remove(nodeId);
                }
            }
            if (msg == null) continue;

            if (latestMessages.size() <= i) {
                latestMessages.add(msg);
            } else {
                // The same node as before means nothing new for this NPC.
                if (Strings.isEquals(latestMessages.get(i).getNode(), msg.getNode())) continue;
                latestMessages.set(i, msg);
            }

            changed = true;
        }
        if (changed) refreshList();
    }

    /**
     * Maps each latest message to a preview. Text types show their Chinese content, and photos and
     * photo choices show a placeholder. Endings show the ending label, and any other type shows an
     * error label.
     */
    private void refreshList() {
        List<ConversationItemViewModel> models = new ArrayList<>();
        for (BaseScriptMessage msg : latestMessages) {
            int npcId = msg.getNpcId();

            String content;
            switch (msg.getType()) {
                case ROLE_TEXT:
                case USER_TEXT:
                case SYSTEM_STATUS_TIPS:
                    content = msg.getContent(Language.ZH_CN);
                    break;
                case ROLE_PHOTO:
                    content = ResHelper.getString(R.string.str_message_photo);
                    break;
                case CHOICE_TEXT:
                    if(((ChoiceMessageEntity)msg).getContentType() ==MessageType.EMBEDDED_ROLE_TEXT){
                        content = msg.getContent().get(Language.ZH_CN);
                    }else {
                        content = ResHelper.getString(R.string.str_message_photo);
                    }
                    break;
                case GAME_HE:
                case GAME_BE:
                    content = ResHelper.getString(R.string.str_ending);
                    break;
                default:
                    content = ResHelper.getString(R.string.str_message_type_error);
                    break;
            }

            ConversationItemViewModel model = new ConversationItemViewModel()
                    .setNpcId(npcId)
                    .setLastMessage(content);

            String name = StoryDataManager.getInstance().getRoleName(npcId);
            model.setAvatarUrl(StoryDataManager.getInstance().getAvatarUri(npcId));
            model.setName(name);


            List<BaseScriptMessage> pending = messagesByNpc.get(npcId);
            int unread = countDisplayed(pending);
            if(pendingReply.contains(npcId))  unread++;
            if(unread>0)model.setUnreadCount(String.valueOf(unread));

            models.add(model);
        }

        // The adapter is cleared and refilled in full on each change.
        getAdapter().clear();
        getAdapter().addAll(models);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The first tick comes after 100 ms, then one every 500 ms on the main thread. The previous
     * timer is disposed first, so repeated resumes never leave two running.
     */
    private void startPolling() {
        RxBus.dispose(pollingTimer);
        pollingTimer = Observable.interval(100, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(this))
                .doOnNext(aLong -> refreshMessages())
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable());
    }

    @Override
    public void initHeader(ViewGroup group) {
        ViewModelHelper.bind(group, this, new ToolbarViewModel.ToolbarBuilder()
                .setTitle(title)
                .setLeftAction(new Action0() {
                    @Override
                    public void call() {
                        navigateBackToShelf();
                    }
                })
                .setLeftIcon(R.drawable.ic_back_to_shelf)
                .build());
    }

    @Override
    public void onPause() {
        super.onPause();
        RxBus.dispose(pollingTimer);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; polling supplies the data.
        getSwipeRefreshLayout().setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the archive on every resume, because messages may have become due while
        // paused.
        initData();

        loadConversations();
        startPolling();
    }

    public void navigateBackToShelf() {
        HomeActivity.start(getContext());
        ((Activity) getContext()).overridePendingTransition(0, R.anim.anim_bottom_exit);
        getView().getActivity().finish();
    }

    @Override
    public void onViewAttached(View view) {
        getSwipeRefreshLayout().setBackgroundResource(R.color.a16102e);
        getAdapter().disableLoadMore();
    }
}
