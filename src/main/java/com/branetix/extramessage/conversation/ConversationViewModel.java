package com.branetix.extramessage.conversation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.databinding.ActivityConversationBinding;
import com.branetix.extramessage.entity.VersionEntity;
import com.branetix.extramessage.entity.response.DictionaryItemEntity;
import com.branetix.extramessage.entity.response.PhotoItemEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;
import com.branetix.extramessage.entity.response.script.BaseScriptMessage;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.entity.response.script.MessageType;
import com.branetix.extramessage.entity.response.script.NPCItemEntity;
import com.branetix.extramessage.entity.response.script.ScriptDataEntity;
import com.branetix.extramessage.entity.response.script.choice.ChoiceMessageEntity;
import com.branetix.extramessage.entity.response.script.choice.OptionEntity;
import com.branetix.extramessage.entity.response.script.role.RolePhotoMessageEntity;
import com.branetix.extramessage.entity.response.script.role.RoleTextMessageEntity;
import com.branetix.extramessage.entity.response.script.system.SystemActivityMessageEntity;
import com.branetix.extramessage.entity.response.script.user.UserTextMessageEntity;
import com.branetix.extramessage.model.manager.SoundManager;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.utils.AnimationHelper;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.utils.NotificationHelper2;
import com.branetix.extramessage.utils.SystemUtils;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.utils.AppUtils;
import com.branetix.extramessage.utils.ViewModelLoading;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.photo.PhotoPreviewActivity;
import com.branetix.extramessage.view.activity.story.ChapterDetailActivity;
import com.branetix.extramessage.view.activity.story.FriendStatusActivity;
import com.branetix.extramessage.view.activity.story.MessageListActivity;
import com.branetix.extramessage.view.dialog.TransparentDialog;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;
import com.branetix.extramessage.view.dialog.IndexPickerDialog;
import com.branetix.extramessage.view.dialog.DictionaryItemDialog;
import com.branetix.extramessage.view.widget.ScrollSpeedLinearLayoutManger;
import com.branetix.extramessage.viewmodel.popup.MorePopupWindow;
import com.branetix.extramessage.viewmodel.share.GradualTitleViewModel;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.game.UMGameAgent;

import io.galvafen.library.AppManager;
import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.functions.Action0;
import io.galvafen.library.functions.Action1;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Collections;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Tasks;
import io.galvafen.utils.util.URIs;
import io.galvafen.utils.util.log.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every UI element it touches (optionContainer, tipsContainer, messageContainer, menuAnchor,
 * titleText) is reached through getView().getBinding(), so these methods need the view to be
 * attached.
 */
public class ConversationViewModel extends BaseViewModel<ActivityInterface<ActivityConversationBinding>> {
    /**
     * Bound header text; loadRoleHeader and rollbackTo set it to the active character's role name.
     */
    public ObservableField<String> roleName = new ObservableField<>("");
    /**
     * Set to true once a restored list has been built, and again after reloadMessageList replaces
     * the adapter content.
     */
    public ObservableBoolean loaded = new ObservableBoolean(false);
    /**
     * True while the left label shows another character that has due offline messages;
     * refreshLeftLabel sets it.
     */
    public ObservableBoolean leftLabelVisible = new ObservableBoolean(false);
    public RxProperty<Drawable> leftAvatar = new RxProperty<>();
    public ObservableField<Drawable> backgroundGif = new ObservableField<>();
    /**
     * Picks the destination in exitStory: the message list when true, the home screen when false.
     * Click handlers set it right before saveAndExit(true).
     */
    private boolean returnToList;
    /**
     * True while optionContainer holds a choice or ending panel. jumpToNode reads it to decide
     * whether to slide the panel away before rewinding.
     */
    private boolean choiceShowing = false;
    /**
     * Marks the conversation as changed since the last save; together with savedMessageCount it
     * lets saveAndExit skip writing when nothing changed.
     */
    private boolean hasNewMessage = false;
    /**
     * When true, typingDelay and computeTypingTime both return a flat 100 ms instead of a
     * length-based delay.
     */
    private boolean highSpeed = false;
    /**
     * True while tipsContainer holds an action tip, so the next showActionTips clears the old one
     * first.
     */
    private boolean optionPanelShown = false;
    /**
     * Set after loadScript has re-initialised the archive, so the second restoreArchive pass
     * ignores a failed sanity check instead of loading the script again.
     */
    private boolean scriptReloaded = false;
    private MorePopupWindow headerMenu;
    /**
     * Size of displayedMessages at the last full save; saveAndExit compares against it.
     */
    private int savedMessageCount;
    /**
     * Messages of the open character that are already on screen, in order. The last entry is where
     * scheduling resumes.
     */
    private List<BaseScriptMessage> displayedMessages = new ArrayList<>();
    /**
     * Offline messages of the open character with future display times. When the list is not
     * empty, scheduleNextMessage takes its head before the script graph.
     */
    private List<BaseScriptMessage> pendingMessages = new ArrayList<>();
    /**
     * Records whether the list was near the bottom when a panel slid in. jumpToNode uses it to
     * slide the list root back by dp_120.
     */
    boolean listShifted = false;
    /**
     * The single runnable last posted for the next step. Each post overwrites it, so
     * removeCallbacks cancels only the latest one.
     */
    private Runnable pendingRunnable;
    /**
     * One shared avatar property passed into every role bubble, so all of them update together
     * when loadRoleHeader finishes loading the image.
     */
    private RxProperty<Drawable> roleAvatar = new RxProperty<>();
    private ObservableField<Drawable> userAvatar = new ObservableField<>();
    private ScriptDataEntity scriptData;
    /**
     * Cached copy of StoryDataManager.isArchiveNew(). scheduleNextMessage compares the two with
     * XOR to detect a change.
     */
    private boolean archiveNew = false;
    /**
     * Wait in milliseconds between showing a choice's embedded message and showing its option
     * bubble; it is reset to 0 at the start of each choice runnable.
     */
    private long inputDelay = 0l;
    private long nextDelayTime;
    /**
     * True while an ending or day panel is shown. The option callback then leaves optionContainer
     * in place, and jumpToNode clears the flag.
     */
    private boolean panelVisible = false;
    /**
     * Set by buildMessageModels when the last restored role text is already past its display time.
     * The next choice runnable consumes it once to drop the typing wait.
     */
    private boolean skipInputDelay = false;
    private RecyclerViewModel<BaseViewModel, ViewDataBinding> messageList;
    private ResourceLoadingViewModel footerItem;
    private ScrollSpeedLinearLayoutManger layoutManager;
    /**
     * The character whose chat is open. rollbackTo switches it, and loadScript resets it to the
     * first character in the script.
     */
    private int npcId;
    private StoryIntroductionItemEntity story;
    private Disposable archiveDisposable;
    private Disposable messageDisposable;
    /**
     * Size of displayedMessages at the last real-time or exit save; saveRealTimeArchive writes
     * only when the size differs from it.
     */
    private int savedMessageIndex = 0;
    /**
     * Archive save time for the open character. scheduleNextMessage uses it once to shorten the
     * first delay after a restore, then sets it back to null.
     */
    private Long latestSaveTime;

    public ConversationViewModel(final int npcId, StoryIntroductionItemEntity story) {
        this.npcId = npcId;
        this.story = story;
    }

    /**
     * Builds the two-option bubble for a choice. The click callback writes the chosen text into
     * the last adapter item, which is the empty right-hand bubble that appendMessageView added
     * just before the panel opened, so that item must still be last when the user taps.
     */
    private BaseViewModel createChoiceModel(final ChoiceMessageEntity choice) {
        final ConversationOptionViewModel optionViewModel = new ConversationOptionViewModel(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                SoundManager.getInstance().playButtonSound();
                ((ConversationRightTextViewModel) messageList.getAdapter().getData().get(lastItemIndex())).setText(choice.getContent(integer, Language.ZH_CN));
                // Runs after the placeholder is filled, so the reply bubble already shows the
                // chosen text when the branch's next message is scheduled.
                chooseOption(choice, integer);
                // An ending or day panel bound in the meantime stays up; otherwise the container
                // slides down by dp_120 over 200 ms and is emptied.
                if(!panelVisible) {
                    AnimationHelper.slideView(getView().getBinding().optionContainer, 0, getResources().getDimensionPixelOffset(R.dimen.dp_120), 200);
                    getView().getBinding().optionContainer.removeAllViews();
                    choiceShowing = false;
                }
            }
        });
        // Only options 0 and 1 are offered, which matches the 0/1 range that chooseOption accepts.
        optionViewModel.setFirstOption(choice.getContent(0, Language.ZH_CN));
        optionViewModel.setSecondOption(choice.getContent(1, Language.ZH_CN));
        return optionViewModel;
    }

    /**
     * Returns the day-index node ids that lie before the newest numeric node on screen; the day
     * picker uses the count as its number of entries. Example: values "1", "120", "300" with a
     * last node of 150 give ["1","120"], so two days are offered. Each value must be a numeric
     * string.
     */
    private List<String> getPastDays(final List<BaseScriptMessage> displayedMessages) {
        final List<String> pastDays = new ArrayList<>();
        Integer lastNodeId = findLastNodeId();
        // With nothing displayed, or no parseable node id, no day counts as past.
        if(lastNodeId == null) {
            return pastDays;
        }
        for (String value : StoryDataManager.getInstance().getScriptDataEntity().getDayIndex().values()) {
            if (Integer.valueOf(value) < lastNodeId) {
                pastDays.add(value);
            }
        }
        return pastDays;
    }

    /**
     * The label is made visible at once, and the avatar appears later when the circular image
     * finishes loading.
     */
    private void loadAvatar(int npcId) {
        leftLabelVisible.set(true);
        final String url = StoryDataManager.getInstance().getAvatarUri(npcId);
        PhotoLoader.displayCircleDrawable(getContext(), url, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@android.support.annotation.NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                leftAvatar.set(resource);
            }
        });
    }

    /**
     * Reveals a dictionary entry referenced by a role text. An entry that is locked gets a tip,
     * whose action opens the entry, and is then unlocked. An entry that is already unlocked causes
     * nothing.
     */
    private void unlockDictionaryItem(int storyId, int dicId) {
        final DictionaryItemEntity dictionaryItem = ChatArchiveManager.getInstance().getDictionaryCache().getDictionaryItem(storyId, dicId);
        // When the cache has no entry, the unlock is still recorded by id, reported as a caught
        // exception, and announced on the dictionary bus so listeners refresh.
        if (dictionaryItem == null) {
            BuglyLog.e("unlockDictionaryItem", "词条查询为空");
            BuglyLog.e("unlockDictionaryItem", "尝试上传解锁记录");
            ChatArchiveManager.getInstance().getDictionaryCache().unlockItem(dicId);
            CrashReport.postCatchedException(new Throwable("unlockDictionaryItem failed"));
            RxBus.getDefault().send("dictionary_update_bus", "dictionary_update_bus");
            return;
        }
        if (dictionaryItem.isLock()) {
            showActionTips(dictionaryAction(storyId, dicId), getStrings(R.string.game_unlock_dictionary_tips));
            ChatArchiveManager.getInstance().getDictionaryCache().unlockDictionaryItem(storyId, dicId);
        }
    }

    /**
     * Persists a new pending message for another character together with the open character's
     * current lists, then refreshes the left label and starts an upload. A loading dialog stays up
     * until doFinally.
     */
    @SuppressLint("CheckResult")
    private void saveOthersChatData(final int npcId, final List<BaseScriptMessage> displayedMessages, final List<BaseScriptMessage> pendingMessages) {
        LoadingHelper.showLoadingDialogWithMessage(getContext(), getStrings(R.string.save_in_progress));
        Observable.timer(0, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The other character's lists are written first, with the one new pending
                        // message passed in, and then the open character's lists are written, so
                        // both saves happen in the same step.
                        ChatArchiveManager.getInstance().saveChatLists(npcId, displayedMessages, pendingMessages);
                        ChatArchiveManager.getInstance().saveChatLists(ConversationViewModel.this.npcId, ConversationViewModel.this.displayedMessages, ConversationViewModel.this.pendingMessages);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        refreshLeftLabel();
                        hasNewMessage = false;
                        // Both lists are now saved, so the save marker is reset; a later
                        // saveAndExit with no further messages skips writing.
                        savedMessageCount = ConversationViewModel.this.displayedMessages.size();
                    }
                }).observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The upload has its own subscription and error printer, so an upload
                        // failure does not reach this chain's doOnError toast.
                        ChatArchiveManager.getInstance().uploadArchive(story.getId()).subscribe(Functions.emptyConsumer(), RxActions.printThrowable("_uploadArchive_"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showFailToastIfAttached(getStrings(R.string.save_fail), ConversationViewModel.this);
                    }
                })
                .doFinally(saveCompleteAction()).subscribe(Functions.emptyConsumer(), RxActions.printThrowable(getClass().getSimpleName() + "_saveOthersChatData_"));
    }


    /**
     * Adds an empty right-hand bubble as the placeholder for the user's reply, then opens the
     * choice panel on the next animation frame. The panel opens after the insert and scroll, so it
     * measures the list in its new position.
     */
    private void appendMessageView(final BaseScriptMessage chatMessage) {
        messageList.getAdapter().getData().add(new ConversationRightTextViewModel().setIcon(userAvatar).clear());
        messageList.getAdapter().notifyItemInserted(lastItemIndex());
        layoutManager.postOnAnimation(pendingRunnable = new Runnable() {
            @Override
            public void run() {
                showChoicePanel(chatMessage);
            }
        });
        layoutManager.scrollToPosition(lastItemIndex());
    }

    /**
     * Handles a jump to a node of a different character. It trims and saves the open character at
     * the node, loads the target character's messages up to the same node, switches npcId and
     * redraws the list. Example: with a target of 150, nodes "90", "150" and "151" keep the first
     * two; a node that is not numeric is dropped.
     */
    private void rollbackTo(final BaseScriptMessage chatMessage, int messageId) {
        // Cancels the queued step and any running choice stream first, so nothing appends to the
        // list while it is being trimmed.
        Tasks.handler().removeCallbacks(pendingRunnable);
        if (messageDisposable != null)
            messageDisposable.dispose();
        List<BaseScriptMessage> temp = new ArrayList<>();
        for (int i = 0; i < displayedMessages.size(); i++) {
            Integer msgId = null;
            try {
                msgId = Integer.valueOf(displayedMessages.get(i).getNode());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (msgId != null && msgId <= messageId) {
                temp.add(displayedMessages.get(i));
            }
        }
        displayedMessages.clear();
        displayedMessages.addAll(temp);
        // A character with nothing left before the node loses its save entirely instead of keeping
        // an empty one.
        if (displayedMessages.size() == 0) {
            ChatArchiveManager.getInstance().getArchiveStore().deleteSave(npcId);
        }
        ChatArchiveManager.getInstance().saveChatLists(npcId, displayedMessages, pendingMessages);
        temp.clear();
        // The target character's messages are read back from the archive into temp, then filtered
        // into displayedMessages with the same node bound.
        temp.addAll(ChatArchiveManager.getInstance().getChatMessages(chatMessage.getNpcId()));
        displayedMessages.clear();
        for (int i = 0; i < temp.size(); i++) {
            Integer msgId = null;
            try {
                msgId = Integer.valueOf(temp.get(i).getNode());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (msgId != null && msgId <= messageId) {
                displayedMessages.add(temp.get(i));
            }
        }
        this.npcId = chatMessage.getNpcId();
        // Pending offline messages belong to the previous character and are dropped before the new
        // list is rebuilt.
        pendingMessages.clear();
        reloadMessageList();
        // Passing false saves the switched state without leaving the screen, because exitStory
        // returns at once when exit is false.
        saveAndExit(false);
        roleName.set(chatMessage.getRole());
    }

    /**
     * Shows a tip after a timeline or photo message and then marks the photo unlocked. For a
     * timeline the tip always appears and opens the friend-status page. For a photo the tip
     * appears only when the photo is cached and still locked.
     */
    private void unlockPhotoOrTimeline(MessageType messageType,
                                       String photoId) {
        Action0 photoAction;
        String tips;
        if (messageType == MessageType.SYSTEM_TIMELINE) {
            photoAction = friendStatusAction();
            tips = ResHelper.getString(R.string.game_dynamic_tips, StoryDataManager.getInstance().getRoleName(npcId));
            showActionTips(photoAction, tips);
        } else {
            final PhotoItemEntity photoItem = ChatArchiveManager.getInstance().getPhotoCache().getPhoto(photoId);
            if (photoItem != null) {
                if (photoItem.isLock()) {
                    photoAction = photoAction(photoId);
                    tips = getStrings(R.string.game_unlock_photo_tips);
                    showActionTips(photoAction, tips);
                }
            }
        }
        // The unlock runs in every branch, including a timeline message and a photo that is not
        // cached.
        ChatArchiveManager.getInstance().getPhotoCache().unlockPhoto(photoId);
    }

    /**
     * Turns the picked option into a user text message, appends it to displayedMessages and
     * continues from the option's next node. Out-of-range choices, an empty list and an option
     * beyond the message's choice count all return without changing any state.
     */
    private void chooseOption(ChoiceMessageEntity choiceMessage, int selectedOption) {
        if (choiceMessage == null) return;
        if (selectedOption != 0 && selectedOption != 1) {
            return;
        }
        int currentItem = displayedMessages.size() - 1;
        if (displayedMessages.size() == 0) return;
        final UserTextMessageEntity userTextMessage = new UserTextMessageEntity();
        if (selectedOption >= choiceMessage.getChoicesCount()) {
            ToastUtils.showFailToastIfAttached(getStrings(R.string.illegal_option_param), this);
            return;
        }
        userTextMessage.setContent(Language.ZH_CN, choiceMessage.getContent(selectedOption, Language.ZH_CN));
        // The reply keeps the choice's node id; buildMessageModels uses that id to find the choice
        // again and redraw its embedded message on reload.
        userTextMessage.setMessageNodeId(choiceMessage.getMessageNodeId());
        userTextMessage.setOptionId(selectedOption);
        userTextMessage.setNextMessageNodeId(choiceMessage.getChoiceList().get(selectedOption).getNextMessageID());
        userTextMessage.setNpcId(npcId);
        displayedMessages.add(userTextMessage);
        hasNewMessage = true;
        // The reply bubble is the placeholder the callback filled; the chosen branch follows.
        scheduleNextMessage(userTextMessage);
    }

    /**
     * Shows a one-line tip in tipsContainer; the text comes from templateKey and the tap action
     * from templateValue. The left action dismisses the tip, while each action passed in here also
     * clears the container itself.
     */
    private void showActionTips(Action0 templateValue, String templateKey) {
        if (optionPanelShown) {
            getView().getBinding().tipsContainer.removeAllViews();
        }
        GradualTitleViewModel model = new GradualTitleViewModel(templateKey)
                .setGravity(Gravity.CENTER_VERTICAL)
                .setIcon((Drawable) null)
                .setLeftAction(new Action0() {
                    @Override
                    public void call() {
                        getView().getBinding().tipsContainer.removeAllViews();
                        optionPanelShown = false;
                    }
                })
                .setRightAction(templateValue);
        ViewModelHelper.bind(getView().getBinding().tipsContainer, this, model);
        optionPanelShown = true;
    }

    /**
     * Handles a jump to an earlier node of the open character. First every other character's
     * archive is cut back to the node. Then the open list is truncated up to the first message at
     * or past the node, and the list is reloaded.
     */
    @SuppressLint("CheckResult")
    private void rewindToNode(final Integer nodeId) {
        for (final NPCItemEntity npcItem : StoryDataManager.getInstance().getNpcItemList()) {
            // The open character is skipped here because its list is trimmed separately below,
            // from displayedMessages.
            if (npcItem.getNpcId() == npcId) {
                continue;
            } else {
                //移除未登场角色的数据
                if (ChatArchiveManager.getInstance().getChatMessages(npcItem.getNpcId()).size() == 0) {
                    ChatArchiveManager.getInstance().getArchiveStore().deleteSave(npcItem.getNpcId());
                    ChatArchiveManager.getInstance().peekOfflineMessages(npcItem.getNpcId()).clear();
                    continue;
                } else {
                    List<BaseScriptMessage> chatMessages = ChatArchiveManager.getInstance().getChatMessages(npcItem.getNpcId());
                    List<BaseScriptMessage> temp = new ArrayList<>();
                    for (int i = 0; i < chatMessages.size(); i++) {
                        Integer msgId = null;
                        try {
                            msgId = Integer.valueOf(chatMessages.get(i).getNode());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (msgId != null && msgId <= nodeId) {
                            temp.add(chatMessages.get(i));
                        }
                    }
                    if (temp.size() == 0) {
                        ChatArchiveManager.getInstance().getArchiveStore().deleteSave(npcItem.getNpcId());
                    }
                    // Kept messages are saved with a null pending list, so that character restarts
                    // without queued offline messages.
                    ChatArchiveManager.getInstance().saveChatLists(npcItem.getNpcId(), temp, null);
                }
            }
        }
        Observable.<String>just(nodeId.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(@NonNull String messageId) throws Exception {
                        // Finds the first displayed index whose node id is at or above the target.
                        // Example: nodes 10, 20, 30 with target 20 give 1; with target 25 they
                        // give 2. When no node is that high the result is -1.
                        int id = Integer.valueOf(messageId);
                        for (int i = 0; i < displayedMessages.size(); i++) {
                            Integer rawInt = null;
                            try {
                                rawInt = Integer.valueOf(displayedMessages.get(i).getMessageNodeId());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (rawInt == null || rawInt < id) {
                                continue;
                            } else {
                                return i;
                            }
                        }
                        return -1;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        // -1 means nothing reaches the target node, so the list and pending work
                        // are left as they are.
                        if (integer == -1) return;
                        Tasks.handler().removeCallbacks(pendingRunnable);
                        if (messageDisposable != null)
                            messageDisposable.dispose();
                        // The message at the found index is kept, so the list ends on the target
                        // node or the first node after it.
                        displayedMessages = displayedMessages.subList(0, integer + 1);
                        // Rewinding story 1 to its first message marks the activity archive as new
                        // and resyncs archiveNew.
                        if (story.getId() == 1 && integer == 0) {
                            StoryDataManager.getInstance().getActivityArchive().setNew(true);
                            archiveNew = StoryDataManager.getInstance().isArchiveNew();
                        }
                        pendingMessages.clear();
                        reloadMessageList();
                    }
                }).subscribe(Functions.emptyConsumer(), RxConsumerFactory.logErrorConsumer("sameCharacterTimeLeap", "story id " + story.getId() + "https://api.story.example/api/"));
    }

    /**
     * Entry point of the day picker. It looks up the node in the script, hides tips and any open
     * panel, and then calls rewindToNode for the open character or rollbackTo for another one.
     */
    private void jumpToNode(String nodeId) {
        final BaseScriptMessage chatMessage = StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get(nodeId);
        if (chatMessage == null) return;
        // Marked as changed so the next saveAndExit writes the rewound state instead of skipping.
        hasNewMessage = true;
        // The script node's id must be numeric; it is the upper bound both rewind paths compare
        // against.
        final int messageId = Integer.valueOf(chatMessage.getNode());
        clearOptionPanel();
        if (choiceShowing) {
            final View rootView = messageList.getRootView();
            // A shown choice or ending panel slides down over 100 ms. If the list was shifted when
            // the panel opened, the list root is moved back at once.
            AnimationHelper.slideView(getView().getBinding().optionContainer, 0, getResources().getDimensionPixelOffset(R.dimen.dp_120), 100);
            if (listShifted) {
                AnimationHelper.slideView(rootView, -getResources().getDimensionPixelOffset(R.dimen.dp_120), 0, 0);
                listShifted = false;
            }
        }

        if (chatMessage.getNpcId() == npcId) {
            rewindToNode(messageId);
        } else {
            rollbackTo(chatMessage, messageId);
        }
        refreshLeftLabel();
        panelVisible = false;
    }


    @SuppressLint("CheckResult")
    private void saveAndExit(final boolean exit) {
        if (displayedMessages == null) return;
        Tasks.handler().removeCallbacks(pendingRunnable);
        if (!hasNewMessage && displayedMessages.size() == savedMessageCount) {
            // 无消息更新时直接退出
            exitStory(exit);
        } else {
            LoadingHelper.showLoadingDialogWithMessage(getContext(), getStrings(R.string.save_in_progress));
            Observable.timer(0, TimeUnit.MILLISECONDS)
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Recorded before writing, so saveRealTimeArchive on the following
                            // pause sees this size as already saved.
                            savedMessageIndex = displayedMessages.size();
                            ChatArchiveManager.getInstance().saveChatLists(npcId, displayedMessages, pendingMessages);
                            ChatArchiveManager.getInstance().uploadArchive(story.getId()).subscribe(Functions.emptyConsumer(), RxActions.printThrowable("_uploadArchive_"));
                        }
                    }).delay(500,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            hasNewMessage = false;
                            ToastUtils.showSuccessToastIfAttached(getStrings(R.string.save_success), ConversationViewModel.this);
                            exitStory(exit);
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            CrashReport.postCatchedException(throwable);
                            exitStory(exit);
                        }
                    })
                    .doFinally(saveCompleteAction())
                    .subscribe(Functions.emptyConsumer(),
                            RxConsumerFactory.logErrorConsumer(getClass().getSimpleName(),
                                    "_saveChatData_"));
        }

    }

    public View.OnLongClickListener getLongClickListener() {
        return null;
    }

    /**
     * Counts messages whose display time has arrived. Example: at time 1000, display times 900,
     * 1000 and 1100 give 2.
     */
    private int countDisplayed(List<BaseScriptMessage> baseScriptMessages) {
        long current_time = System.currentTimeMillis();
        int count = 0;
        for (BaseScriptMessage msg : baseScriptMessages) {
            if (msg.getDisplayTime() <= current_time) {
                count++;
            }
        }
        return count;
    }

    /**
     * The tip action for a dictionary entry: it opens the entry dialog and removes the tip.
     */
    private Action0 dictionaryAction(final int storyId, final int itemId) {
        return new Action0() {
            @Override
            public void call() {
                new DictionaryItemDialog(
                        getContext(),
                        ChatArchiveManager.getInstance().getDictionaryCache().getDictionaryItem(storyId, itemId))
                        .show();
                getView().getBinding().tipsContainer.removeAllViews();
            }
        };
    }

    /**
     * The tip action for a photo: it opens the preview for that photo id and removes the tip.
     */
    private Action0 photoAction(final String photoNumber) {
        return new Action0() {
            @Override
            public void call() {
                PhotoPreviewActivity.launch(getContext(), photoNumber);
                getView().getBinding().tipsContainer.removeAllViews();
            }
        };
    }

    /**
     * Shows the end-of-story panel: a success menu for GAME_HE, and for any other type the day
     * menu for going back. It also sets panelVisible, so the option callback leaves this panel in
     * place.
     */
    private void showEndingPanel(BaseScriptMessage chatMessage) {
        BaseViewModel viewModel;
        if (chatMessage.getType() == MessageType.GAME_HE) {
            viewModel = createEndingMenu();
        } else {
            viewModel = createDayMenu();
        }
        getView().getBinding().optionContainer.removeAllViews();
        ViewModelHelper.bind(getView().getBinding().optionContainer, this, viewModel);
        choiceShowing = true;
        // Read before the panel slides in, while the list still has its full height.
        listShifted = isNearBottom();
        AnimationHelper.slideView(getView().getBinding().optionContainer, getResources().getDimensionPixelOffset(R.dimen.dp_120), 0, 200);
        panelVisible = true;
    }

    /**
     * Returns at once when exit is false. Otherwise it opens the message list when returnToList is
     * set, or closes MessageListActivity and opens the home screen, and then finishes this
     * activity in both cases.
     */
    private void exitStory(boolean exit) {
        if (!exit) return;
        Intent intent;
        if (returnToList) {
            intent = MessageListActivity.createIntent(getContext(), story.getDesc());
            getContext().startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.anim_left_enter, R.anim.anim_right_exit);
        } else {
            AppManager.finishActivity(MessageListActivity.class);
            HomeActivity.start(getContext());
            ((Activity) getContext()).overridePendingTransition(0, R.anim.anim_bottom_exit);
        }
        getView().getActivity().finish();
    }

    /**
     * Binds a fresh two-option bubble and slides it up from dp_120 over 200 ms. Unlike
     * showEndingPanel it leaves panelVisible false, so picking an option hides the panel again.
     */
    private void showChoicePanel(BaseScriptMessage chatMessage) {
        BaseViewModel viewModel = createChoiceModel((ChoiceMessageEntity) chatMessage);
        getView().getBinding().optionContainer.removeAllViews();
        ViewModelHelper.bind(getView().getBinding().optionContainer, this, viewModel);
        choiceShowing = true;
        listShifted = isNearBottom();
        AnimationHelper.slideView(getView().getBinding().optionContainer, getResources().getDimensionPixelOffset(R.dimen.dp_120), 0, 200);
    }

    /**
     * Progress text shows only while the loading footer exists; reloadMessageList clears
     * footerItem once the real list is in place.
     */
    private void notifyProgress(String value) {
        if (footerItem != null)
            footerItem.setMessage(value);
    }


    /**
     * Stores the speed mode under the "quicksilver" preference and confirms it with a toast.
     */
    private void setQuickSpeed(boolean value) {
        highSpeed = value;
        PreferenceHelper.putBoolean("quicksilver", value);
        ToastHelper.showMessage(getContext(), value ? R.string.high_speed : R.string.low_speed);
    }

    /**
     * Typing time for a text: 200 ms per character, or a flat 100 ms in high speed. Example:
     * "hello" takes 1000 ms, and an empty string takes 0.
     */
    private long typingDelay(final String content) {
        if (highSpeed) {
            return 100l;
        } else {
            return content.length() * 200;
        }
    }

    /**
     * The core step. It picks the message that follows chatMessage, computes how long to wait, and
     * either posts a runnable that shows that message and calls this method again, or hands the
     * message to another character's offline queue. An ending type stops the chain and locks
     * scrolling.
     */
    private void scheduleNextMessage(final BaseScriptMessage chatMessage) {
        if (chatMessage.getType() == MessageType.GAME_HE || chatMessage.getType() == MessageType.GAME_BE) {
            layoutManager.setScrollEnabled(false);
            return;
        }
        BaseScriptMessage nextMessage = null;
        // When offline messages are queued, the oldest queued message comes next and the script
        // graph is not consulted.
        final boolean pendingMessageMode = !Collections.isEmpty(pendingMessages);
        nextDelayTime = 0l;
        long current_time = System.currentTimeMillis();
        if (pendingMessageMode) {
            nextMessage = pendingMessages.get(0);
            BuglyLog.d("nextDelayTime recalculate nextMessage.getDisplayTime()", "" + nextMessage.getDisplayTime());
            // result is now minus the display time. A display time of 0 or below makes result at
            // least now; that case, and -1, are treated as invalid and reported with no wait.
            // Example: now 10000 and display time 12500 give -2500, so the wait is 2500 ms; a
            // display time of 8000 gives 2000, so the message is already due and the wait is 0.
            long result = current_time - nextMessage.getDisplayTime();
            if (result >= current_time || nextMessage.getDisplayTime() == -1) {
                nextDelayTime = 0;
                // The report is wrapped so that a failure while logging cannot stop scheduling.
                try {
                    BuglyLog.e("chatMessage", chatMessage.toString());
                    BuglyLog.e("currentTime", current_time + "");
                    BuglyLog.e("nextMessage", nextMessage.toString());
                    CrashReport.postCatchedException(new Throwable("delay time error"));
                } catch (Exception e) {
                }
            } else {
                if (result < 0)
                    nextDelayTime = Math.abs(result);
                else
                    nextDelayTime = 0;
            }
        } else {
            // Without a queue, the next node comes from the script graph, and the wait is the
            // delay the current message declares.
            nextMessage = StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get(chatMessage.getNextMessageNodeId());
            if (nextMessage != null)
                nextDelayTime = chatMessage.getNextMessageDelayTime();
        }
        if (nextMessage != null) {
            //latestSaveTime检测标志
            if (latestSaveTime != null) {
                BuglyLog.d("nextDelayTime recalculate currentTimeMillis", "" + current_time);
                BuglyLog.d("nextDelayTime recalculate latestSaveTime", "" + latestSaveTime);
                BuglyLog.d("nextDelayTime recalculate chatMessage.nextDelayTime", "" + chatMessage.getNextMessageDelayTime());
                BuglyLog.d("nextDelayTime recalculate before", "" + nextDelayTime);
                // Counts the declared delay from the save time instead of from now, and uses it
                // only when it is shorter. Example: saved at 1000, delay 5000, now 4000 give 2000,
                // which replaces a wait of 5000.
                long reCalculateNextDelayTime = latestSaveTime + chatMessage.getNextMessageDelayTime() - current_time;
                if (reCalculateNextDelayTime < 0) {
                    reCalculateNextDelayTime = 0l;
                }
                if (reCalculateNextDelayTime < nextDelayTime) {
                    nextDelayTime = reCalculateNextDelayTime;
                }
                BuglyLog.d("nextDelayTime recalculate reCalculateNextDelayTime", "" + reCalculateNextDelayTime);
                BuglyLog.d("nextDelayTime recalculate after", "" + nextDelayTime);
                // Cleared so only the first step after a restore is shortened.
                latestSaveTime = null;
            }
            // A zero wait becomes 500 ms, so consecutive messages never appear in the same
            // instant.
            if (nextDelayTime == 0) {
                nextDelayTime = 500;
            }
            // The current role text's typing time (its input time, or its length-based time) is
            // added, so the next message waits for that bubble too.
            if (chatMessage.getType() == MessageType.ROLE_TEXT) {
                RoleTextMessageEntity roleMessage = (RoleTextMessageEntity) chatMessage;
                nextDelayTime = nextDelayTime + computeTypingTime(roleMessage);

            }
            if (nextMessage.getType() == MessageType.ROLE_TEXT) {
                RoleTextMessageEntity textMessage = (RoleTextMessageEntity) nextMessage;
                // The next role text gets its typing time stored now when it has none, so its
                // bubble and the following step use the same value.
                if (textMessage.getInputTime() == 0) {
                    long inputTime = typingDelay(textMessage.getContent(Language.ZH_CN));
                    textMessage.setInputTime(inputTime);
                }
            }
            // A requirement on the next node, or a change in the archive's new flag (detected by
            // XOR with the cached copy), resyncs the flag, reloads the header and redraws every
            // item.
            if (nextMessage.getRequirement() != null || archiveNew ^ StoryDataManager.getInstance().isArchiveNew()) {
                archiveNew = StoryDataManager.getInstance().isArchiveNew();
                StoryDataManager.getInstance().getActivityArchive().setNew(false);
                loadRoleHeader();
                messageList.getAdapter().notifyDataSetChanged();
            }


            // An ending is recorded as an analytics event (a failure with the node id for GAME_BE,
            // completion for GAME_HE) and shows the ending panel. The ending message itself is not
            // added to displayedMessages.
            if (nextMessage.getType() == MessageType.GAME_BE || nextMessage.getType() == MessageType.GAME_HE) {
                if (nextMessage.getType() == MessageType.GAME_BE) {
                    final String deadEventName = String.format(getStrings(R.string.dead_event_template), story.getId() + "");
                    final Map<String,String> params = new HashMap<>();
                    params.put("messageId",chatMessage.getMessageNodeId());
                    UMGameAgent.onEvent(getContext(),deadEventName,params);
                    UMGameAgent.failLevel(story.getStringId());
                }else{
                    UMGameAgent.finishLevel(story.getStringId());
                }
                showEndingPanel(nextMessage);
                return;
            }
            // Endings have already returned above, so this branch runs when the next message
            // belongs to the open character.
            if (nextMessage.getType() == MessageType.GAME_HE || nextMessage.getType() == MessageType.GAME_BE ||
                    nextMessage.getNpcId() == npcId) { // 当前角色
                final BaseScriptMessage message = nextMessage;
                // A timeline message is recorded at once without a bubble or a delay, and the
                // chain continues straight from it. When it has no photo number it is not added to
                // the list, but scheduling still continues.
                if (nextMessage.getType() == MessageType.SYSTEM_TIMELINE) {
                    final SystemActivityMessageEntity rawActivityMessage = (SystemActivityMessageEntity) message;
                    final String photoNumber = rawActivityMessage.getPhotoNumber();
                    if (photoNumber != null) {
                        StoryDataManager.getInstance().addActivityNode(npcId, message.getMessageNodeId());
                        displayedMessages.add(message);
                        unlockPhotoOrTimeline(message.getType(), photoNumber);
                        if (pendingMessageMode)
                            pendingMessages.remove(message);
                    }
                    scheduleNextMessage(message);
                    return;
                }
                // A choice node gets a runnable that first shows its embedded role text or photo,
                // waits inputDelay, and then adds the reply placeholder and the options. Any other
                // node gets a runnable that shows it, stores it and continues.
                pendingRunnable = nextMessage.getType() == MessageType.CHOICE_TEXT ?
                        new Runnable() {
                            @Override
                            public void run() {
                                inputDelay = 0l;
                                messageDisposable = Observable.just(message)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(new Consumer<BaseScriptMessage>() {
                                            @Override
                                            public void accept(BaseScriptMessage baseScriptMessage) throws Exception {
                                                if (message.getContent(Language.ZH_CN) != null) {
                                                    BuglyLog.d("CHOICE_TEXT 判断是否有内嵌消息", message.toString());
                                                    BaseScriptMessage optionMsg = null;
                                                    if (((ChoiceMessageEntity) message).getContentType() == MessageType.EMBEDDED_ROLE_TEXT) {
                                                        optionMsg = new RoleTextMessageEntity();
                                                        optionMsg.setType(MessageType.ROLE_TEXT);
                                                        // The choice's own content doubles as the embedded
                                                        // role text; its length sets how long the options
                                                        // wait.
                                                        inputDelay = typingDelay(message.getContent().get(Language.ZH_CN));
                                                        if (skipInputDelay) {
                                                            skipInputDelay = false;
                                                            inputDelay = 0;
                                                        }
                                                        ((RoleTextMessageEntity) optionMsg).setInputTime(inputDelay);
                                                    } else
                                                        if (((ChoiceMessageEntity) message).getContentType() == MessageType.EMBEDDED_ROLE_PHOTO) {
                                                            optionMsg = new RolePhotoMessageEntity();
                                                            optionMsg.setType(MessageType.ROLE_PHOTO);
                                                        }
                                                    if (optionMsg != null) {
                                                        optionMsg.setContent(message.getContent());
                                                        optionMsg.setStoryId(message.getStoryId());
                                                        optionMsg.setDictionaryId(message.getDictionaryId());
                                                        // The embedded bubble is shown but not added to
                                                        // displayedMessages; on reload it is rebuilt from
                                                        // the reply's node id instead.
                                                        displayMessage(optionMsg);
                                                        messageList.getAdapter().notifyItemInserted(lastItemIndex());
                                                        layoutManager.scrollToPosition(lastItemIndex());
                                                    }
                                                }
                                            }
                                        })
                                        .flatMap(new Function<BaseScriptMessage, ObservableSource<?>>() {
                                            @Override
                                            public ObservableSource<?> apply(BaseScriptMessage baseScriptMessage) throws Exception {
                                                // 等待内嵌消息的输入时间后再显示选项
                                                return Observable.timer(inputDelay, TimeUnit.MILLISECONDS)
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .doOnNext(new Consumer<Long>() {
                                                            @Override
                                                            public void accept(Long aLong) throws Exception {
                                                                // For a choice, displayMessage creates no bubble,
                                                                // because createMessageModel has no case for it, but
                                                                // it still removes the choice from pendingMessages.
                                                                displayMessage(message);
                                                                appendMessageView(message);
                                                            }
                                                        });
                                            }
                                        }).compose(RxVMLifecycle.bindViewModel(ConversationViewModel.this))
                                        .subscribe(Functions.emptyConsumer(),
                                                RxConsumerFactory.logErrorConsumer("handleMessage",
                                                        "story id " +
                                                                story.getId() + "https://api.story.example/api/"));
                            }
                        } : new Runnable() {
                    @Override
                    public void run() {

                        displayMessage(message);
                        messageList.getAdapter().notifyItemInserted(lastItemIndex());
                        layoutManager.scrollToPosition(lastItemIndex());
                        // Added to displayedMessages after the bubble is shown, and flagged as
                        // unsaved before the chain moves on.
                        displayedMessages.add(message);
                        hasNewMessage = true;
                        scheduleNextMessage(message);
                    }
                };
                // Only this post is cancellable through pendingRunnable; a choice stream is
                // cancelled through messageDisposable.
                Tasks.handler().postDelayed(pendingRunnable, nextDelayTime);
            } else { // 离线角色，判断是否已经显示
                List<BaseScriptMessage> messages = new ArrayList<>();
                for (BaseScriptMessage dispatchedMessage : ChatArchiveManager.getInstance().peekOfflineMessages(nextMessage.getNpcId())) {
                    if (dispatchedMessage.getMessageNodeId().equals(nextMessage.getMessageNodeId()))
                        return;
                }
                for (BaseScriptMessage dispatchedMessage : ChatArchiveManager.getInstance().peekChatMessages(nextMessage.getNpcId())) {
                    if (dispatchedMessage.getMessageNodeId().equals(nextMessage.getMessageNodeId()))
                        return;
                }
                // The display time is absolute; when the user opens that character later,
                // scheduleNextMessage turns it back into a wait.
                nextMessage.setDisplayTime(current_time + nextDelayTime);
                // When the message comes due, the left label refreshes, so that character's avatar
                // appears then.
                Tasks.handler().postDelayed(pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        refreshLeftLabel();
                    }
                }, nextDelayTime);
                messages.add(nextMessage);
                saveOthersChatData(nextMessage.getNpcId(), ChatArchiveManager.getInstance().peekChatMessages(nextMessage.getNpcId()), messages);
            }
        } else {
            Logger.d("nextMessage == null " + chatMessage.getContent(Language.ZH_CN));
            Logger.d("next message id = " + chatMessage.getNextMessageNodeId());
            Logger.d("当前消息类型 " + chatMessage.getType().TAG);
            ToastHelper.showMessage(getContext(), "消息解析失败");
            ToastUtils.showFailToastIfAttached(chatMessage.toString(), this);
        }
    }

    /**
     * Creates the layout manager and list that every other method uses, so this must run before
     * restoreArchive.
     */
    private void initMessageList() {
        messageList = RecyclerViewModel.linerLayoutWithLayoutManager(getContext(), layoutManager = new ScrollSpeedLinearLayoutManger(getContext()));
        ViewModelHelper.bind(getView().getBinding().messageContainer, this, messageList);
        messageList.getRecyclerView().setPadding(0, ResHelper.getDimensionPixelOffsets(R.dimen.dp_10), 0, ResHelper.getDimensionPixelOffsets(R.dimen.dp_30));
    }

    /**
     * Adds the bubble for one message and runs its side effects. When the app is in the background
     * and the message is not a choice, a notification is posted, delayed by the typing time for
     * role text. The caller adds the message to displayedMessages.
     */
    private void displayMessage(final BaseScriptMessage newMessage) {
        long delay = 0l;
        if (!AppUtils.isAppInForeground(getContext()) && newMessage.getType() != MessageType.CHOICE_TEXT) {
            if (newMessage.getType() == MessageType.ROLE_TEXT) {
                delay += computeTypingTime(newMessage);
            }
            NotificationHelper2.showNotification(newMessage, getContext(), delay);
        }
        // A message taken from the offline queue is removed here, so the queue's head is always
        // the next undelivered message.
        if (pendingMessages != null) {
            if (pendingMessages.size() > 0)
                pendingMessages.remove(newMessage);
        }
        BaseViewModel item = createMessageModel(newMessage);
        // Types with no bubble (choices, timelines and unknown types) stop here, before any side
        // effect.
        if (item == null) return;

        // 新气泡加入前，结束上一条气泡的输入延迟
        if (messageList.getAdapter().get(lastItemIndex()) instanceof ConversationTextViewModel) {
            if (((ConversationTextViewModel) messageList.getAdapter().get(lastItemIndex())).isDelaying()) {
                ((ConversationTextViewModel) messageList.getAdapter().get(lastItemIndex())).skipDelay();
            }
        }

        messageList.getAdapter().add(item);
        switch (newMessage.getType()) {
            case ROLE_TEXT:
                // Only a positive dictionary id refers to an entry to unlock.
                if (newMessage.getDictionaryId() > 0)
                    unlockDictionaryItem(newMessage.getStoryId(), newMessage.getDictionaryId());
                break;
            case ROLE_PHOTO:
                unlockPhotoOrTimeline(newMessage.getType(), newMessage.getContent(Language.ZH_CN));
                break;
            case SYSTEM_STATUS_TIPS:
                // The first offline notice opens the guide dialog after 500 ms and clears the
                // "show_guide" preference. Later notices in story 1 show the notification settings
                // dialog instead.
                if (newMessage.getContent(Language.ZH_CN).contains(ResHelper.getString(R.string.str_offline))) {
                    final boolean showGuide = PreferenceHelper.getBoolean("show_guide", true);
                    if (showGuide) {
                        Tasks.handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new TransparentDialog(getContext()).show();
                                PreferenceHelper.putBoolean("show_guide", false);
                            }
                        }, 500);
                    } else {
                        if (story != null && story.getId() == 1)
                            SystemUtils.showNotificationSettingDialog(getContext());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a message type to its bubble view model. It returns null for any type without a case
     * here, such as choices and timelines.
     */
    private BaseViewModel createMessageModel(BaseScriptMessage newMessage) {
        BaseViewModel item;
        switch (newMessage.getType()) {
            case ROLE_TEXT:
                item = new ConversationTextViewModel(((RoleTextMessageEntity) newMessage).getContent(Language.ZH_CN), roleAvatar, npcId, ((RoleTextMessageEntity) newMessage).getInputTime());
                if (newMessage.getDictionaryId() > 0)
                    ((ConversationTextViewModel) item).setDictionaryItem(
                            ChatArchiveManager.getInstance().getDictionaryCache().getDictionaryItem(newMessage.getStoryId(), newMessage.getDictionaryId()));

                break;
            case ROLE_PHOTO:
                item = new ConversationPhotoViewModel(newMessage.getContent(Language.ZH_CN), roleAvatar).setStatusId(npcId);
                break;
            case SYSTEM_STATUS_TIPS:
                final String statusText = newMessage.getContent(Language.ZH_CN);
                // A status text containing the online or tcp string becomes a title notice, one
                // containing the offline string becomes a question with the role name, and any
                // other text becomes a plain notice.
                if (statusText.contains(ResHelper.getString(R.string.str_online))
                        || statusText.contains(ResHelper.getString(R.string.str_tcp))) {
                    item = new ConversationNoticeViewModel().setTitle(statusText);
                } else if (statusText.contains(ResHelper.getString(R.string.str_offline))) {
                    item = new ConversationNoticeViewModel().setQuestion(statusText, newMessage.getRole());
                } else {
                    item = new ConversationNoticeViewModel().setMessage(statusText);
                }

                break;
            case GAME_BE:
                item = createDayMenu();
                break;
            case GAME_HE:
                item = createEndingMenu();
                break;
            case USER_TEXT:
                item = new ConversationRightTextViewModel(newMessage.getContent(Language.ZH_CN))
                        .setIcon(userAvatar);
                break;
            default:
                item = null;
                break;
        }
        return item;
    }

    /**
     * The success notice: share opens a dialog, and changing the story saves and goes to the home
     * screen.
     */
    public BaseViewModel createEndingMenu() {
        return new ConversationNoticeViewModel().showSuccess()
                .setSecondAction(ResHelper.getString(R.string.share), R.drawable.ic_white_share, new
                        Action0() {
                            @Override
                            public void call() {
                                new AlertBuilderDialog(getContext()).show();
                            }
                        })
                .setThirdAction(ResHelper.getString(R.string.game_select_change), R.drawable.ic_chose_chapter, new Action0() {
                    @Override
                    public void call() {
                        returnToList = false;
                        saveAndExit(true);
                    }
                });
    }

    public void onHeaderClick(View view) {
        showHeaderMenu();
    }

    /**
     * The failure notice. Its one action opens a day picker with one entry per day that is already
     * past.
     */
    public BaseViewModel createDayMenu() {
        return new ConversationNoticeViewModel().showFail()
                .setFirstAction(ResHelper.getString(R.string.game_back_to_day), R.drawable.ic_calendar, new Action0() {
                    @Override
                    public void call() {
                        new IndexPickerDialog(getContext(),
                                getPastDays(displayedMessages).size(),
                                dayPickerCallback()).show();
                    }
                });
    }

    public void onBackToListClick(View view) {
        returnToList = true;
        saveAndExit(true);
    }

    public void onExitClick(View view) {
        returnToList = false;
        saveAndExit(true);
    }

    public void onOpenListAction() {
        returnToList = true;
        saveAndExit(true);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_conversation;
    }

    /**
     * Drops the queued step and releases all loaded drawables before the base teardown.
     */
    @Override
    public void onDestroy() {
        Tasks.handler().removeCallbacks(pendingRunnable);
        clearAvatars();
        headerMenu = null;
        super.onDestroy();
    }

    /**
     * Saves whatever arrived since the last save each time the screen is paused.
     */
    @Override
    public void onPause() {
        saveRealTimeArchive();
        super.onPause();
    }

    /**
     * Shows a loading footer as the only item; loadScript reports its steps into it.
     */
    private void initStory() {
        messageList.getAdapter().add(footerItem = new ResourceLoadingViewModel());
        messageList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Waiting time for a bubble: 100 ms for anything but role text; for role text its stored input
     * time, or 200 ms per character when none is set. High speed forces 100 ms. Example: a
     * 4-character text with no input time gives 800 ms.
     */
    private long computeTypingTime(BaseScriptMessage newMessage) {
        long delay = 100;
        if (newMessage.getType() == MessageType.ROLE_TEXT) {
            RoleTextMessageEntity roleTextMessage = (RoleTextMessageEntity) newMessage;
            if (roleTextMessage.getInputTime() == 0) {
                delay = roleTextMessage.getContent(Language.ZH_CN).length() * 200;
            } else {
                delay = roleTextMessage.getInputTime();
            }
        }
        if (highSpeed) delay = 100;
        return delay;
    }

    /**
     * Chooses between a fresh script load and a restore from the archive. A negative npcId, a
     * script not valid for this character and story, or an archive that fails its sanity check
     * sends it to loadScript. After a reload the sanity check is ignored, so the second pass
     * restores.
     */
    private void restoreArchive() {
        boolean invalidSave = !ChatArchiveManager
                .getInstance().isChatListSane();
        invalidSave = !scriptReloaded && invalidSave;
        if (npcId < 0 || StoryDataManager.getInstance().isScriptInvalid(npcId, story.getId()) || invalidSave) {
            initStory();
            if (invalidSave)
                CrashReport.postCatchedException(new Throwable("存档完整性检查失败"));
            // With no story the script cannot be loaded, so the error is only reported and the
            // footer stays.
            if (story != null) {
                loadScript();
            } else {
                CrashReport.postCatchedException(new Throwable("错误章节数据"));
            }
        } else {
            // The restore order matters: the lists are loaded first, reloadMessageList then builds
            // bubbles from them and resumes scheduling, and refreshLeftLabel reads the other
            // characters' queues.
            StoryDataManager.getInstance().resetActivityArchive();
            archiveNew = StoryDataManager.getInstance().isArchiveNew();
            loadChatArchive();
            loadRoleHeader();
            loadBackgroundGif();
            loadUserAvatar();
            reloadMessageList();
            refreshLeftLabel();
            loaded.set(true);

        }
    }

    /**
     * Fills displayedMessages and pendingMessages from the archive. An older combined archive is
     * first converted into per-character saves. An empty history is seeded with the character's
     * first script node, and offline messages that are already due move onto the screen.
     */
    private void loadChatArchive() {
        if (ChatArchiveManager.getInstance().getArchiveStore().getArchive() != null) {
            try {
                ChatArchiveManager.getInstance().getArchiveStore().convertArchiveToSaves();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ChatArchiveManager.getInstance().initArchive(false);
        }
        List<BaseScriptMessage> chatMessages = ChatArchiveManager.getInstance().getChatMessages(npcId);
        List<BaseScriptMessage> offlineMessages = ChatArchiveManager.getInstance().getOfflineMessages(npcId);
        // Empty lists trigger one archive re-initialisation, and the lists are read again.
        if (Collections.isEmpty(chatMessages) && Collections.isEmpty(offlineMessages)) {
            ChatArchiveManager.getInstance().initArchive(false);
            chatMessages.addAll(ChatArchiveManager.getInstance().getChatMessages(npcId));
            offlineMessages.addAll(ChatArchiveManager.getInstance().getOfflineMessages(npcId));
        }
        displayedMessages.addAll(chatMessages);
        pendingMessages.addAll(offlineMessages);
        latestSaveTime = ChatArchiveManager.getInstance().getSaveTime(Integer.valueOf(npcId));
        savedMessageCount = displayedMessages.size();
        savedMessageIndex = savedMessageCount;
        if (Collections.isEmpty(displayedMessages)) {
            int errorRes;
            if (StoryDataManager.getInstance().getNpcMap() != null && StoryDataManager.getInstance().getNpcMap().get(npcId) != null) {
                final BaseScriptMessage firstMessage = StoryDataManager.getInstance().getScriptDataEntity().getStoryData()
                        .get(StoryDataManager.getInstance().getNpcMap().get(npcId).getNode());
                if (firstMessage != null) {
                    // The seeded first node is marked unsaved, and the queue is cleared, so the
                    // conversation starts cleanly from the script.
                    displayedMessages.add(firstMessage);
                    hasNewMessage = true;
                    pendingMessages.clear();
                    return;
                }
                errorRes = R.string.can_not_load_first_message;
            } else {
                errorRes = R.string.can_not_load_role_id;
            }
            // A missing first node or an unknown character shows an error toast and leaves the
            // list empty.
            ToastUtils.showFailToastIfAttached(getStrings(errorRes), this);
            return;
        }
        // 已到显示时间的离线消息移入当前列表
        if (Collections.isNotEmpty(pendingMessages)) {
            long current_time = System.currentTimeMillis();
            // The queue is assumed to be in display order: moving stops at the first message not
            // yet due. Example: times 900 and 1100 at time 1000 move the first and keep the second
            // queued.
            while (pendingMessages.size() > 0) {
                final BaseScriptMessage message = pendingMessages.get(0);
                if (message.getDisplayTime() >= current_time) {
                    return;
                }
                displayedMessages.add(message);
                pendingMessages.remove(message);
            }
        }
    }

    /**
     * Loads the animated header ornament only when the script gives a cover.
     */
    private void loadBackgroundGif() {
        String cover = StoryDataManager.getInstance().getCoverHeadOrnament();
        if (Strings.isNotEmpty(cover)) {
            PhotoLoader.displayGifDrawable(getContext(), cover, new SimpleTarget<GifDrawable>() {
                @Override
                public void onResourceReady(@android.support.annotation.NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                    backgroundGif.set(resource);
                }
            });
        }
    }

    private void loadUserAvatar() {
        String userAvatarUrl = UserManager.getInstance().getUserProperty().get().getAvatar();
        // Without a user avatar URL, a bundled placeholder image is used.
        if (Strings.isEmpty(userAvatarUrl))
            userAvatarUrl =
                    URIs.getResourcesUri(getContext(), R.drawable.ic_avatar_placeholder);
        PhotoLoader.displayCircleDrawable(getContext(), userAvatarUrl, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@android.support.annotation.NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                userAvatar.set(resource);
            }
        });
    }

    /**
     * Sets the role name at once, and the shared role avatar when its image loads.
     */
    private void loadRoleHeader() {
        BuglyLog.d("CVM current storyID ", story.getStringId());
        BuglyLog.d("CVM current npcId ", String.valueOf(npcId));
        BuglyLog.d("CVM current SDM npc Data", StoryDataManager.getInstance().getNpcMap().toString());
        final String url = StoryDataManager.getInstance().getAvatarUri(npcId);
        roleName.set(StoryDataManager.getInstance().getRoleName(npcId));
        PhotoLoader.displayCircleDrawable(getContext(), url, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@android.support.annotation.NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                roleAvatar.set(resource);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void reloadMessageList() {
        Observable.create(new ObservableOnSubscribe<List<BaseViewModel>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BaseViewModel>> emitter) throws Exception {
                emitter.onNext(buildMessageModels());
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<BaseViewModel>>() {
                    @Override
                    public void accept(@NonNull List<BaseViewModel> baseViewModels) throws Exception {
                        loadRoleHeader();
                    }
                }).doOnNext(new Consumer<List<BaseViewModel>>() {
            @Override
            public void accept(List<BaseViewModel> baseViewModels) throws Exception {
                loaded.set(true);
                footerItem = null;
                messageList.getAdapter().clear();
                messageList.getAdapter().addAll(baseViewModels);
                messageList.getAdapter().notifyDataSetChanged();
                layoutManager.scrollToPosition(baseViewModels.size() - 1);
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BuglyLog.d("initMessageListBackground handleMessage", " before ");
            }
        }).doOnNext(new Consumer<List<BaseViewModel>>() {
            @Override
            public void accept(List<BaseViewModel> baseViewModels) throws Exception {
                layoutManager.setScrollEnabled(true);


                // A trailing choice is dropped, so scheduling restarts from the message before it
                // and reaches the same choice again as its next node.
                if (displayedMessages.get(displayedMessages.size() - 1).getType() == MessageType.CHOICE_TEXT) {
                    displayedMessages.remove(displayedMessages.size() - 1);
                }
                // A trailing role text gets a 100 ms input time, so the resumed step does not wait
                // out its full typing time again.
                if (displayedMessages.get(displayedMessages.size() - 1).getType() == MessageType.ROLE_TEXT) {
                    ((RoleTextMessageEntity) displayedMessages.get(displayedMessages.size() - 1)).setInputTime(100);
                }
                scheduleNextMessage(displayedMessages.get(displayedMessages.size() - 1));
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BuglyLog.d("initMessageListBackground handleMessage", " after ");
                BuglyLog.d("initMessageListBackground handleMessage", displayedMessages.get(displayedMessages.size() - 1).toString());
            }
        }).subscribe(Functions.emptyConsumer(), RxConsumerFactory.logErrorConsumer("initMessageListBackground", ""));
    }


    /**
     * Turns displayedMessages into bubble view models; it runs on a background thread from
     * reloadMessageList. It also rebuilds the activity archive from timeline messages, and redraws
     * a choice's embedded bubble before each user reply.
     */
    private List<BaseViewModel> buildMessageModels() {
        notifyProgress(ResHelper.getString(R.string.loading_resource));
        StoryDataManager.getInstance().resetActivityArchive();
        List<BaseViewModel> viewModels = new ArrayList<>();
        for (BaseScriptMessage msg : displayedMessages) {
            if (msg.getType() == MessageType.ROLE_TEXT) {
                RoleTextMessageEntity roleTextMessage = (RoleTextMessageEntity) msg;
                // Restored role texts are reset to no input time, so their bubbles are not given
                // the stored typing time.
                roleTextMessage.setInputTime(0l);
            }
            if (msg.getType() == MessageType.SYSTEM_TIMELINE) {
                StoryDataManager.getInstance().addActivityNode(npcId, msg.getMessageNodeId());
                continue;
            }
            // A user reply carries its choice's node id. The choice is looked up so its embedded
            // role text or photo is drawn again above the reply, because that bubble was never
            // saved in the list.
            if (msg.getType() == MessageType.USER_TEXT) { //获取分化文本
                ChoiceMessageEntity choiceMsg = (ChoiceMessageEntity) StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get(msg.getMessageNodeId());
                if (choiceMsg == null) {
                    Throwable e = new Throwable("chapter " + StoryDataManager.getInstance().getChapterId() + " " + msg.getMessageNodeId() + " not found");
                    CrashReport.postCatchedException(e);
                    // A missing choice stops the build, so the messages after it are not shown.
                    break;
                } else {
                    if (choiceMsg.getContentType() != null) {
                        BaseScriptMessage optionMsg = null;
                        if (choiceMsg.getContentType() == MessageType.EMBEDDED_ROLE_TEXT) {
                            optionMsg = new RoleTextMessageEntity();
                            optionMsg.setType(MessageType.ROLE_TEXT);
                            ((RoleTextMessageEntity) optionMsg).setInputTime(0l);
                        } else
                            if (choiceMsg.getContentType() == MessageType.EMBEDDED_ROLE_PHOTO) {
                                optionMsg = new RolePhotoMessageEntity();
                                optionMsg.setType(MessageType.ROLE_PHOTO);
                            }
                        if (optionMsg != null) {
                            optionMsg.setContent(choiceMsg.getContent());
                            optionMsg.setStoryId(choiceMsg.getStoryId());
                            optionMsg.setDictionaryId(choiceMsg.getDictionaryId());
                            viewModels.add(createMessageModel(optionMsg));
                        }
                    }else{
                        Throwable e = new Throwable("chapter " + StoryDataManager.getInstance().getChapterId() + msg.getMessageNodeId() + choiceMsg.toString());
                        CrashReport.postCatchedException(e);
                    }
                }

            }
            final BaseViewModel baseViewModel = createMessageModel(msg);
            if (baseViewModel != null) {
                viewModels.add(baseViewModel);
            } else {
                ToastUtils.showFailToastIfAttached("出现剧本兼容性问题 节点:" + msg.getMessageNodeId(), this);
                BuglyLog.e("initMessageList chapterId", story.getStringId());
                BuglyLog.e("initMessageList messageId", msg.toString());
                Throwable e = new Throwable("剧本兼容性问题 出现空ViewModel ");
                CrashReport.postCatchedException(e);
                // A message without a bubble type also stops the build after a toast and a report.
                break;
            }


        }
        if (Collections.isNotEmpty(displayedMessages)) {
            final BaseScriptMessage baseScriptMessage = displayedMessages.get(displayedMessages.size() - 1);
            // When the last role text is already past its display time, the next choice skips its
            // typing wait.
            if (baseScriptMessage.getType() == MessageType.ROLE_TEXT
                    && baseScriptMessage.getDisplayTime() < System.currentTimeMillis()) {
                skipInputDelay = true;
            }
        }
        return viewModels;
    }

    /**
     * -1 when the adapter is empty.
     */
    private int lastItemIndex() {
        return messageList.getAdapter().size() - 1;
    }

    /**
     * Picker index i selects day key "D" plus (i + 1). Example: 0 gives "D1", and that day's node
     * id is passed to jumpToNode. An open panel (translation 0) is hidden at once, and the list
     * offset is reset first.
     */
    private Action1<Integer> dayPickerCallback() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (getView().getBinding().optionContainer.getTranslationY() == 0) {
                    getView().getBinding().optionContainer.setTranslationY(getResources().getDimensionPixelOffset(R.dimen.dp_120));
                    messageList.getRootView().setTranslationY(0);
                    listShifted = false;
                }
                jumpToNode(StoryDataManager.getInstance().getScriptDataEntity().getDayIndex().get("D" + (integer + 1)));
            }
        };
    }

    /**
     * Writes the open character's lists in the background, but only when their size changed since
     * the last save. A save still waiting from an earlier pause is disposed first, so one save
     * runs at a time.
     */
    private void saveRealTimeArchive() {
        RxBus.dispose(archiveDisposable);
        archiveDisposable = Observable.timer(0, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@NonNull Long aLong) throws Exception {
                        return savedMessageIndex != displayedMessages.size();
                    }
                })
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        Logger.e("saveRealTimeArchive log");
                        int curMessage = displayedMessages.size();
                        ChatArchiveManager.getInstance().saveArchive(npcId, displayedMessages);
                        // The size is read before writing, so the marker matches what was saved
                        // even if a message arrives during the write.
                        savedMessageIndex = curMessage;
                        ChatArchiveManager.getInstance().setChatMessages(npcId, displayedMessages, pendingMessages);
                    }
                }).subscribe(Functions.emptyConsumer(), RxActions.printThrowable());
    }

    /**
     * True when the list has no children, or when the gap between the root's bottom (less dp_42)
     * and the last child's bottom is under dp_120. Example: an end point of 1000 and a last bottom
     * of 950 give a gap of 50, which is near the bottom with a 120-pixel threshold.
     */
    private boolean isNearBottom() {
        int rootViewEndPoint = getView().getBinding().getRoot().getHeight() - getResources().getDimensionPixelOffset(R.dimen.dp_42);
        return messageList.getRecyclerView().getChildCount() == 0 ||
                rootViewEndPoint -
                        messageList.getRecyclerView().getChildAt(messageList.getRecyclerView().getChildCount() - 1).getBottom()
                        < getResources().getDimensionPixelOffset(R.dimen.dp_120);
    }


    /**
     * Walks the list backwards and returns the first node id that parses as a number; it returns
     * null when none does.
     */
    private Integer findLastNodeId() {
        if(Collections.isEmpty(displayedMessages)){
            return null;
        }
        Integer lastNodeId = null;
        final ListIterator<BaseScriptMessage> iterator = displayedMessages.listIterator(displayedMessages.size());
        while (iterator.hasPrevious()) {
            try {
                lastNodeId = Integer.valueOf(iterator.previous().getMessageNodeId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lastNodeId != null) {
                return lastNodeId;
            }
        }
        return lastNodeId;
    }

    /**
     * The tip action for a timeline: it opens the friend-status page for the open character and
     * removes the tip.
     */
    private Action0 friendStatusAction() {
        return new Action0() {
            @Override
            public void call() {
                FriendStatusActivity.launch(getContext(), npcId);
                getView().getBinding().tipsContainer.removeAllViews();
            }
        };
    }

    /**
     * Creates the menu on first use and reuses it. The primary item opens the day picker, and the
     * secondary item opens the chapter details.
     */
    private void showHeaderMenu() {
        if (headerMenu == null) {
            headerMenu = new MorePopupWindow(getContext(), new MorePopupWindow.OnMoreClickListener() {
                @Override
                public void onPrimaryClick() {
                    new IndexPickerDialog(getContext(),
                            getPastDays(displayedMessages).size(),
                            dayPickerCallback()).show();
                }

                @Override
                public void onSecondaryClick() {
                    ChapterDetailActivity.launch(getContext());
                }
            });
        }
        headerMenu.show(getView().getBinding().menuAnchor);
    }


    @SuppressLint("CheckResult")
    private void loadScript() {
        Observable.just(story.getId())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        notifyProgress(getStrings(R.string.init_game_resource));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer storyId) throws Exception {
                        ScriptDataEntity scriptDataEntityFromSave = StoryDataManager
                                .getInstance().getScript(String.valueOf(storyId));
                        // The in-memory script is tried first, then the JSON cache under the story
                        // id with a ".script" suffix.
                        if (scriptDataEntityFromSave == null)
                            scriptDataEntityFromSave = JsonCache.get(storyId + ".script", new TypeToken<ScriptDataEntity>() {
                            }.getType());
                        if (scriptDataEntityFromSave != null) {
                            scriptData = scriptDataEntityFromSave;
                        }
                        return scriptData != null && scriptData.getVersion().equals(story.getVersion());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Boolean, ObservableSource<ScriptDataEntity>>() {
                    @Override
                    public ObservableSource<ScriptDataEntity> apply(Boolean isScriptUnchanged) throws Exception {
                        return isScriptUnchanged ? Observable.just(scriptData)
                                .doOnNext(new Consumer<ScriptDataEntity>() {
                                    @Override
                                    public void accept(ScriptDataEntity scriptDataEntity) throws Exception {
                                        notifyProgress(getStrings(R.string.download_script));
                                    }
                                }) :
                                StoryRepository.getInstance().fetchStoryJson(story.getId())
                                        .retry(3)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .doOnSubscribe(new Consumer<Disposable>() {
                                            @Override
                                            public void accept(Disposable disposable) throws Exception {
                                                notifyProgress(getStrings(R.string.download_script));
                                            }
                                        })
                                        .subscribeOn(AndroidSchedulers.mainThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnError(new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                ToastUtils.showFailToastIfAttached(throwable.toString(), ConversationViewModel.this);
                                                ((Activity)getContext()).finish();
                                            }
                                        });
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<ScriptDataEntity>() {
                    @Override
                    public void accept(ScriptDataEntity data) throws Exception {
                        // The script and story are published to StoryDataManager before
                        // restoreArchive, which reads the script from there.
                        StoryDataManager.getInstance().setStoryDetail(story);
                        StoryDataManager.getInstance().setScriptData(data);
                        scriptData = data;
                        PreferenceHelper.putInt("story_id", data.getStoryID());
                    }
                })
                .doOnNext(new Consumer<ScriptDataEntity>() {
                    @Override
                    public void accept(ScriptDataEntity data) throws Exception {
                        // The cached resource version, when present, records the script version
                        // now in use.
                        VersionEntity version = JsonCache.get("resource_version", VersionEntity.class);
                        if (data != null && version != null) {
                            version.setStoryVersion(data.getVersion());
                            JsonCache.put("resource_version", version);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ScriptDataEntity>() {
                    @Override
                    public void accept(ScriptDataEntity scriptDataEntity) throws Exception {
                        notifyProgress(getStrings(R.string.init_archive));
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<ScriptDataEntity>() {
                    @Override
                    public void accept(ScriptDataEntity scriptDataEntity) throws Exception {
                        // The archive is initialised against the new script, and scriptReloaded
                        // stops the next restoreArchive from requesting another load.
                        ChatArchiveManager.getInstance().initArchive(false);
                        scriptReloaded = true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ScriptDataEntity>() {
                    @Override
                    public void accept(ScriptDataEntity s) throws Exception {
                        if (StoryDataManager.getInstance().getScriptDataEntity() == null) {
                            ToastUtils.showFailToastIfAttached(getStrings(R.string.error_null_script), ConversationViewModel.this);
                            notifyProgress(getStrings(R.string.error_null_script));
                            return;
                        }
                        // Restoring starts with the first character in the script's list, which
                        // must not be empty.
                        npcId = StoryDataManager.getInstance().getNpcItemList().get(0).getNpcId();
                        restoreArchive();
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<ScriptDataEntity, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(ScriptDataEntity scriptDataEntity) throws Exception {
                        // The archive upload is the last step, and the loading dialog is hidden
                        // when it ends, whether it succeeds or fails.
                        return ChatArchiveManager.getInstance().uploadArchive(story.getId());
                    }
                })
                .doFinally(saveCompleteAction())
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable(getClass().getSimpleName() + "_getScript_"));
    }

    @SuppressLint("CheckResult")
    private void refreshLeftLabel() {
        Observable.just(1)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        return findNpcWithNewMessage();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // A result that equals the open character, or is not positive, means there
                        // is nothing to show.
                        if (integer > 0 && integer != npcId) {
                            loadAvatar(integer);
                        } else {
                            leftLabelVisible.set(false);
                        }
                    }
                }).subscribe(Functions.emptyConsumer(),
                RxConsumerFactory.logErrorConsumer("initLeftLabel",
                        "story id " +
                                story.getId() + "https://api.story.example/api/"));
    }

    /**
     * Returns the last character in list order that has at least one due offline message, or npcId
     * when none has. Example: with characters 1, 2 and 3, 1 open and both 2 and 3 due, the result
     * is 3.
     */
    private int findNpcWithNewMessage() {
        int result = npcId;
        int topNpc = npcId;
        for (int i = 0; i < StoryDataManager.getInstance().getNpcItemList().size(); i++) {
            final int newNpc = StoryDataManager.getInstance().getNpcItemList().get(i).getNpcId();
            if (newNpc != npcId) {

                List<BaseScriptMessage> messages = ChatArchiveManager.getInstance().peekOfflineMessages(newNpc);

                // 其他角色有已到显示时间的离线消息
                if (messages != null && countDisplayed(messages) > 0) {
                    result = newNpc;
                }
            }
        }
        return result;
    }

    /**
     * Empties tipsContainer; optionContainer is left as it is.
     */
    private void clearOptionPanel() {
        getView().getBinding().tipsContainer.removeAllViews();
    }

    /**
     * Releases every loaded drawable so the bound views drop them on destroy.
     */
    private void clearAvatars() {
        roleAvatar.set(null);
        backgroundGif.set(null);
        leftAvatar.set(null);
        userAvatar.set(null);
    }

    /**
     * Used in doFinally, so the loading dialog is hidden after success and after an error alike.
     */
    private Action saveCompleteAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                ViewModelLoading.hideLoadingIfAttached(ConversationViewModel.this);
            }
        };
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().titleText.setText(getStrings(R.string.message_list_title));
        if(PreferenceHelper.getBoolean("quicksilver",false)) {
            setQuickSpeed(true);
            setQuickSpeed(false);
        }
        // The list must exist before restoreArchive, which adds to its adapter and scrolls its
        // layout manager.
        initMessageList();
        restoreArchive();
    }
}
