/*
 * Runs the core chat-story screen, delivering story messages into a chat list one at a time
 * through a Handler. Each delivery takes the head of the offline queue if there is one, otherwise
 * the message named by the last message's next id, and waits a delay padded with a random amount.
 * Each delivered message is recorded into diary, dictionary, timeline and photo data on a
 * background executor and passed to MessageDispatcher for Miko and paid-chapter checks. It is then
 * either appended to the list, which schedules the next one, or turned into a choice or ending
 * panel whose button taps restart the chain. chatDatas and offlineMessages are the shared state
 * that EventBus handlers rewrite on chapter changes and that saveChat and the exit dialog persist,
 * while onCreate also syncs dictionary and diary with the server or encrypted local files.
 */
package com.branetix.extramessage.chat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.busevents.CallContinueMessageEvent;
import com.branetix.extramessage.busevents.CallLanguageEvent;
import com.branetix.extramessage.busevents.CallLoginOutEvent;
import com.branetix.extramessage.busevents.CallResetWatitingTimeEvent;
import com.branetix.extramessage.busevents.CallToClearDatasEvent;
import com.branetix.extramessage.busevents.CallToRefreshAvatarEvent;
import com.branetix.extramessage.busevents.CallToRefreshChatEvent;
import com.branetix.extramessage.busevents.CallToRefreshUserInfoEvent;
import com.branetix.extramessage.busevents.ChangeChapterEvent;
import com.branetix.extramessage.busevents.SaveDataAuthFailedEvent;
import com.branetix.extramessage.callback.SyncCallback;
import com.branetix.extramessage.http.HttpRequest;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.request.DailyListRequest;
import com.branetix.extramessage.request.DailyUploadRequest;
import com.branetix.extramessage.request.DictionaryListRequest;
import com.branetix.extramessage.request.DictionaryUploadRequest;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.define.ErrorReporter;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.helper.ChapterNavigator;
import com.branetix.extramessage.helper.DialogHelper;
import com.branetix.extramessage.helper.ImageHelper;
import com.branetix.extramessage.helper.LoadingDialog;
import com.branetix.extramessage.manager.AppStateManager;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.manager.DailyManager;
import com.branetix.extramessage.manager.DataLoader;
import com.branetix.extramessage.manager.DictionaryManager;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.manager.LoginStateManager;
import com.branetix.extramessage.manager.MessageDispatcher;
import com.branetix.extramessage.manager.MusicManager;
import com.branetix.extramessage.manager.PurchaseManager;
import com.branetix.extramessage.manager.ResourceManager;
import com.branetix.extramessage.manager.SaveDataStore;
import com.branetix.extramessage.model.GameSelectInfo;
import com.branetix.extramessage.model.system.DynamicData;
import com.branetix.extramessage.model.system.ImageData;
import com.branetix.extramessage.model.system.daily.DailyListData;
import com.branetix.extramessage.model.system.daily.DailyListSetData;
import com.branetix.extramessage.model.system.dictionary.DictionaryData;
import com.branetix.extramessage.module.view.AccountView;
import com.branetix.extramessage.module.view.SettingView;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.newmodel.chatmessage.choice.ChoiceTextMessage;
import com.branetix.extramessage.newmodel.chatmessage.choice.ChoiceTextModel;
import com.branetix.extramessage.newmodel.chatmessage.gamemessage.GameMessageImpl;
import com.branetix.extramessage.newmodel.chatmessage.mikomessage.MikoTextMessage;
import com.branetix.extramessage.newmodel.chatmessage.usermessage.UserTextMessage;
import com.branetix.extramessage.services.CheckBuyService;
import com.branetix.extramessage.services.CheckDeviceService;
import com.branetix.extramessage.setting.SettingMoreActivity;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Constant;
import com.branetix.extramessage.util.DESUtil;
import com.branetix.extramessage.util.FileUtil;
import com.branetix.extramessage.util.GameStateUtil;
import com.branetix.extramessage.util.GsonUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.MD5Util;
import com.branetix.extramessage.util.MyUtil;
import com.branetix.extramessage.util.RandomUtil;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.MaterialDesignDialogView;
import com.branetix.extramessage.widget.TitleBar;
import com.branetix.extramessage.widget.TypeTextView;
import com.branetix.extramessage.widget.popup.ChatHintPopup;
import com.branetix.extramessage.widget.popup.PopupBuy;
import com.branetix.extramessage.widget.popup.PopupBuyNew;
import com.branetix.extramessage.widget.popup.PopupDevTool;
import com.branetix.extramessage.widget.popup.PopupLogin;
import com.branetix.extramessage.listener.TitleBarListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核心游戏界面
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
        TitleBarListener {

    /**
     * Static, so it outlives this activity until setChapterListener replaces it. registerBuyPopup
     * calls it from a BackgroundExecutor task, not the UI thread: onLocked when the current story
     * is already purchased, onUnlocked when it is not.
     */
    public static ChatActivity.ChapterCallback chapterListener;
    /**
     * Delay in milliseconds computed by the most recent performNextMessage call. The tip listener
     * reads it to time the notification bar so the bar appears around the moment the next message
     * lands.
     */
    private long messageDelay;
    /**
     * Which notification the bar is showing: 0 diary, 1 dictionary, 2 timeline, 3 photo, 4 save,
     * and -1 while none is set. The tip listener writes it and the bar's click handler reads it to
     * choose the screen to open.
     */
    private int notifyType;
    /**
     * Synthetic Miko messages built by createSpecialMessages, one for each of stories 2, 3 and 4.
     * They stay null if loadChatData returns early, which is why tryUnlockChapter checks them
     * before dispatching them to purchaseListener.
     */
    private BaseChatMessage s2ChoiceMessage;
    private BaseChatMessage s3ChoiceMessage;
    private BaseChatMessage s4ChoiceMessage;
    private LoadingDialog savingDialog;
    private DialogHelper exitDialog;
    PopupDevTool devToolPopup;
    private RecyclerView chatRecyclerView;
    /**
     * Messages currently shown, in display order. It is handed to ChatAdapter's constructor, saved
     * by saveChat and the exit dialog, and trimmed by removeDatasAfterId when the story is
     * rewound.
     */
    private List<BaseChatMessage> chatDatas;
    /**
     * Queue of messages loaded from GameManager that still have to be replayed. performNextMessage
     * takes its head before it follows any next id, and handleMessage removes each message as it
     * is delivered.
     */
    private List<BaseChatMessage> offlineMessages;
    private ChatAdapter chatAdapter;
    private LinearLayout selectLayout;
    private TextView selectTitle;
    private ImageView backgroundImage;
    private Button leftButton;
    private Button rightButton;
    private TitleBar titleBar2;
    private RelativeLayout notifyBar;
    private FrameLayout interceptLayout;
    private ScrollSpeedLinearLayoutManger layoutManager;
    private ChapterNavigator chapterNavigator;
    private ChatHintPopup hintPopup;
    private boolean saved;
    /**
     * The Miko message that raised the purchase dialog. A CallContinueMessageEvent resumes the
     * chain from it, so it has to be kept after the handler queue has been cleared.
     */
    private BaseChatMessage pendingMessage;
    private PopupBuy buyPopup;
    /**
     * Set by handleChoiceClick so a second tap cannot apply another choice while the first is
     * still being processed. showChoices and every window focus change clear it again.
     */
    private boolean inputLocked = false;

    /**
     * Receives MessageDispatcher's purchase-required callback for story messages and for the
     * synthetic paywall messages that tryUnlockChapter and checkLockedChoice dispatch.
     */
    public MessageDispatcher.PurchaseListener purchaseListener = new MessageDispatcher.PurchaseListener() {
        @Override
        public void onPurchaseRequired(MikoTextMessage message) {
            // Only story ids "2", "3" and "4" map to themselves. Any other story id, including
            // "1", keeps the default "2" for the unfinished-trade lookup.
            String sid = "2";
            String storyId = GameManager.INSTANCE.getStoryId();
            switch (storyId) {
                case "2":
                    sid = "2";
                    break;
                case "3":
                    sid = "3";
                    break;
                case "4":
                    sid = "4";
                    break;
                default:
                    break;
            }
            // 是否有未完成交易
            boolean hasUnfinishedTrade = !ToolUtil.isListEmpty(DatabaseController.getInstance().queryTradeInfoByStoryid(sid));

            // 没有未完成交易，才弹窗
            if (!hasUnfinishedTrade) {
                // Cancels every queued delivery so the story halts at the paywall. The message is
                // kept in pendingMessage so that CallContinueMessageEvent can resume from this
                // exact point after payment.
                messageHandler.removeCallbacksAndMessages(null);
                pendingMessage = message;

                IMessage.MessageType type = message.getType();
                Logger.getInstance().info("\n断层出现在这里。。。。。。。。。。。。。。。");
                String contents = message.getContents(IMessage.Language.ZH_CN);
                Logger.getInstance().info("\ntype.TAG: " + type.TAG + "\t\ttype.TAG_NUMBER: " + type.TAG_NUMBER
                        + "\n信息id是:" + message.getId() + "\n>>内容是:" + contents);

                // Positive shows the buy popup when logged in or a login prompt otherwise.
                // Negative only stops the story. Both return true, and setCancelable(false) below
                // means back or an outside tap cannot close the dialog without picking one of
                // them.
                DialogHelper dialog = DialogHelper.create(ChatActivity.this, StringUtil.getResourceString(R.string.dialog_play_free_end),
                        StringUtil.getResourceString(R.string.dialog_play_free_end_content), 0, new MaterialDesignDialogView.DialogClickListener() {
                    @Override
                    public boolean onPositiveClick() {
                        if (GameManager.INSTANCE.getUserInfo().hasLogin()) {
                            // 支付
                            if (null == buyPopup)
                                buyPopup = new PopupBuy(ChatActivity.this, false);

                            // The chapter state list is indexed by story number minus one: story
                            // "2" maps to index 1, "3" to 2, "4" to 3, and anything else to 0. The
                            // list therefore needs at least four entries once story 4 is reached.
                            List<GameSelectInfo> chapterInfos = GameStateUtil.getChapterStateList();
                            GameSelectInfo chapterInfo;
                            switch (storyId) {
                                case "2":
                                    chapterInfo = chapterInfos.get(1);
                                    break;
                                case "3":
                                    chapterInfo = chapterInfos.get(2);
                                    break;
                                case "4":
                                    chapterInfo = chapterInfos.get(3);
                                    break;
                                default:
                                    chapterInfo = chapterInfos.get(0);
                            }
                            buyPopup.bindStoryInfo(chapterInfo.getMainStateInfo());
                        } else {
                            // 需要登录
                            ToastUtil.showToastShort("投喂前需要先登录喔!");
                            showLoginPopup();
                        }
                        return true;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        // Declining drops both pending deliveries and the offline queue, so
                        // nothing resumes by itself. Only a continue or reset event restarts the
                        // chain.
                        messageHandler.removeCallbacksAndMessages(null);
                        offlineMessages.clear();
                        return true;
                    }
                })
                        .setPositiveText(StringUtil.getResourceString(R.string.dialog_play_free_end_pay))
                        .setNegativeText(StringUtil.getResourceString(R.string.dialog_play_free_end_cancel));
                dialog.setCancelable(false);
                // 章节已经消费过，不再弹窗
                if (!PurchaseManager.isPurchased(GameManager.INSTANCE.getStoryId()))
                    dialog.show();
            }
        }
    };
    boolean ready = false;

    /**
     * Created with no Looper, so it is bound to the thread that constructs the activity, the main
     * thread. Every story message reaches handleMessage as msg.obj, and
     * removeCallbacksAndMessages(null) on it is how the code halts the story.
     */
    private Handler messageHandler = new Handler() {
        // Raised by mikoListener when the dispatcher reports a Miko message. Because handleMessage
        // checks the flag before it dispatches the current message, the avatar switch lands one
        // message later: message A sets the flag, and message B turns on the avatar and the "Miko"
        // title.
        private boolean hasMikoMessage;
        private MessageDispatcher.MikoMessageListener mikoListener = new MessageDispatcher.MikoMessageListener() {
            @Override
            public void onMikoMessage(MikoTextMessage msg) {
                hasMikoMessage = true;
            }
        };

        @Override
        public void handleMessage(Message msg) {
            // Messages whose obj is null or not a chat message are ignored. performNextMessage
            // sends such an empty message when no next message and no end message can be found,
            // and this ignoring is what ends the chain there.
            if (msg != null && msg.obj instanceof BaseChatMessage) {
                BaseChatMessage chatMessage = (BaseChatMessage) msg.obj;
                // 首先从离线消息中移除该消息
                if (!ToolUtil.isListEmpty(offlineMessages)) {
                    // Removing the delivered message means the next performNextMessage call sees
                    // the following queued message at index 0 rather than this one again.
                    offlineMessages.remove(chatMessage);
                }

                // 之前出现过miko消息，显示miko头像
                if (hasMikoMessage) {
                    chatAdapter.setShowMikoAvatar(true);
                    setTitleText("Miko");
                    hasMikoMessage = false;
                }

                Logger.ds("handleMessage: _____________________________" +
                        "我要的id: " + chatMessage.getId() + "\t\t\t当前所在天数: " + chatMessage.getDay());
                // 1. 记录日记-包括动态与照片
                recordMessageData(chatMessage);

                dispatchMiko(chatMessage);
                // 2. 收费章节的显示.-章节未解除 触发章节购买
                dispatchPurchase(chatMessage);

                // Choices and endings stop the automatic chain here, because handleSpecialMessage
                // never calls performNextMessage. The story only continues through a button tap
                // that reaches chooseOption or handleChoiceClick.
                if (isSpecialType(chatMessage)) {
                    // 特殊类型,选择与游戏
                    handleSpecialMessage(chatMessage);
                } else {
                    // 一般文本和用户文本
                    appendMessage(chatMessage);
                    // This call makes the chain self-sustaining: each ordinary message, once
                    // displayed, schedules its successor through the same handler.
                    performNextMessage(chatMessage);
                    // 3. 次数统计
                    GameManager.INSTANCE.recordEvent(16);
                }

                String subtitleLine = chatMessage.getContents(IMessage.Language.ZH_CN);
                if (StringUtil.noEmpty(subtitleLine))
                    Logger.ds("subtitleLine  >>>>>>>>>>  " + subtitleLine);
            }
        }

        private void dispatchMiko(BaseChatMessage msg) {
            MessageDispatcher.INSTANCE.dispatch(msg, mikoListener);
        }

        private void dispatchPurchase(BaseChatMessage msg) {
            MessageDispatcher.INSTANCE.dispatch(msg, purchaseListener);
        }

        // Builds the panel for a choice or ending. CHOICE_TEXT shows the two buttons at once,
        // GAME_BE waits for the list to finish scrolling and then offers restart, GAME_END plays
        // the ending credits first, and GAME_CAST goes straight to the end buttons. A null message
        // is reported with an error code. The returned flag is true for each handled type.
        private boolean handleSpecialMessage(BaseChatMessage chatMessage) {
            boolean shouldSkip = false;
            if (chatMessage == null) {
                ErrorReporter.report(10012);
            } else {
                IMessage.MessageType type = chatMessage.getType();
                if (type == IMessage.MessageType.CHOICE_TEXT) {
                    showChoices(chatMessage);
                    // 遇到选择，需要跳过下一步
                    shouldSkip = true;
                } else if (type == IMessage.MessageType.GAME_BE) {
                    // The bad-ending panel is delayed until scrolling finishes so that the last
                    // message is visible before the restart button appears. tipListener.onTip(99)
                    // shows the "saved" notification bar.
                    showChoiceAfterScroll(chatMessage);
                    Logger.ds(">> 失败-死亡结局");
                    // 4. 次数统计
                    GameManager.INSTANCE.recordEvent(18);
                    if (null != ChatAdapter.tipListener)
                        ChatAdapter.tipListener.onTip(99);
                    shouldSkip = true;
                } else if (type == IMessage.MessageType.GAME_END) {
                    showGameEnd(chatMessage);
                    Logger.ds(">> 胜利-通关字幕");
                    // The chapter state is written here with the same arguments used on the
                    // GAME_CAST path and in checkBadEnding.
                    DataLoader.INSTANCE.saveChapterState(GameManager.INSTANCE.getStoryId(), "1");
                    // 5. 次数统计
                    GameManager.INSTANCE.recordEvent(17);
                    if (null != ChatAdapter.tipListener)
                        ChatAdapter.tipListener.onTip(99);
                    shouldSkip = true;
                } else if (type == IMessage.MessageType.GAME_CAST) {
                    // 存储为剧情达成
                    GameMessageImpl endMsg = new GameMessageImpl();
                    endMsg.setType(IMessage.MessageType.GAME_END);
                    endMsg.setNeedAnima(false);
                    showEndChoices(endMsg);
                    DataLoader.INSTANCE.saveChapterState(GameManager.INSTANCE.getStoryId(), "1");
                    shouldSkip = true;
                }
            }
            return shouldSkip;
        }

        // Exactly four types count as special. GAME_HE and every other type, and a null message,
        // take the ordinary append-and-continue path.
        private boolean isSpecialType(BaseChatMessage chatMessage) {
            boolean specialType = false;
            if (chatMessage != null) {
                IMessage.MessageType type = chatMessage.getType();
                if (type == IMessage.MessageType.GAME_CAST
                        || type == IMessage.MessageType.GAME_END
                        || type == IMessage.MessageType.GAME_BE
                        || type == IMessage.MessageType.CHOICE_TEXT) {
                    specialType = true;
                }
            }
            return specialType;
        }
    };

    @Subscribe
    public void onEventMainThread(ChangeChapterEvent event) {
        if (event != null) {
            try {
                handleChapterChange(event);
            } catch (Exception e) {
                Logger.getInstance().error("==w", e);
            }
        }
    }

    /**
     * 切换章节时逻辑
     *
     * @param event 新的event
     */
    private void handleChapterChange(ChangeChapterEvent event) {
        // When switching chapters, this flag is recomputed and stored: Miko counts as known in
        // every story except "1".
        boolean hasMiko = PreferenceHelper.getBoolean("has_miko_appeared", false);
        // Without a switch, the event's story id is treated as a message id to rewind to. History
        // is reloaded from GameManager and everything after that message is dropped. The log call
        // reads chatDatas.get(0), so it expects the history to be non-empty.
        if (!event.isSwitch()) {
            Logger.d("gotoDay: 不换章节");
            chatDatas.clear();
            List<BaseChatMessage> datas = GameManager.INSTANCE.getChatHistory();
            chatDatas.addAll(datas);
            Logger.d(">> gotoDay第一个: " + chatDatas.get(0).getId());
            removeDatasAfterId(event.getStoryid());
        } else {
            // The chapter switch resets game state, loads the new chapter and background, and
            // empties the list. refreshChapterUi then starts from performNextMessage(null), which
            // finds no message with a next id in the empty list and falls back to the chapter's
            // first message.
            GameManager.INSTANCE.switchChapter(event.getStoryid());
            hasMiko = !TextUtils.equals(event.getStoryid(), "1");
            PreferenceHelper.putBoolean("has_miko_appeared", hasMiko);
            GameManager.INSTANCE.resetChapter();
            DataLoader.INSTANCE.loadChapter(GameManager.INSTANCE.getStoryId(), "1");
            ImageHelper.loadBackground(backgroundImage, GameManager.INSTANCE.getStoryId());
            chatDatas.clear();
        }

        refreshChapterUi(event, hasMiko);
    }

    /**
     * 刷新当前章节ui
     *
     * @param event       新的event
     * @param hasMiko     是否出现miko
     */
    private void refreshChapterUi(ChangeChapterEvent event, boolean hasMiko) {
        // The old position's offline queue is dropped; otherwise performNextMessage would replay
        // it ahead of the new chapter.
        if (offlineMessages != null) {
            offlineMessages.clear();
        }

        setTitleText(hasMiko ? StringUtil.getResourceString(R.string.miko_name) : StringUtil.getResourceString(R.string.miko_unknow));
        chatAdapter.setShowMikoAvatar(hasMiko);
        // The choice panel is hidden and pending deliveries are cancelled before the new chain
        // starts, so no message from the old position can still arrive afterwards.
        animateChoiceOut();
        messageHandler.removeCallbacksAndMessages(null);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom(19, null);
        if (event.isSwitch()) {
            Logger.d("doRefresh: -------- yes ------- 换掉了章节");
            performNextMessage(null);
        } else {
            Logger.d("doRefresh: --------- no ------ 不换章节啊");
            // A rewind continues from the target message itself, so the next delivery is the
            // message named by its next id.
            performNextMessage(GameManager.INSTANCE.getMessageById(event.getStoryid()));
        }

        if (hintPopup != null) {
            hintPopup.refresh();
        }
    }

    @Subscribe
    public void onEventMainThread(CallToRefreshAvatarEvent event) {
        Logger.ds("去更新miko的头像...");
        if (event != null) {
            try {
                if (null != chatAdapter) {
                    // Refreshes the Miko avatar in GameManager and then redraws the list. This
                    // only happens once the adapter exists, because the event can arrive before
                    // setupToolbar has built it.
                    GameManager.INSTANCE.refreshMikoAvatar();
                    chatAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Logger.getInstance().error("==w", e);
            }
        }
    }

    /**
     * Sticky, so a failure posted before this activity registered is still delivered on register.
     * Removing the sticky event after showing it prevents the alert from appearing again on a
     * later register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaveDataAuthFailedEvent event) {
        if (event != null) {
            showAlertDialog(StringUtil.getResourceString(R.string.dialog_unauth_save), event.getTips());
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * The adapter redraw covers the chat bubbles. The choice buttons sit outside the list, so
     * refreshChoiceTexts rewrites them from the message stored in their tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallLanguageEvent event) {
        Logger.getInstance().info("切换语言");
        if (null != chatAdapter) {
            chatAdapter.notifyDataSetChanged();
            refreshChoiceTexts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallToRefreshChatEvent event) {
        if (null != chatAdapter) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallToRefreshUserInfoEvent event) {
        // 更新头像
        loadAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallLoginOutEvent event) {
        // 更新头像
        loadAvatar();
    }

    /**
     * Drops both the offline queue and any pending delivery, then restarts from the given message
     * id. The next message then waits for that message's own delay rather than for any offline
     * display time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallResetWatitingTimeEvent event) {
        if (messageHandler != null && event != null) {
            offlineMessages.clear();
            messageHandler.removeCallbacksAndMessages(null);
            performNextMessage(GameManager.INSTANCE.getMessageById(event.getCurrentMessageId()));
        }
    }

    /**
     * Resumes after a purchase. pendingMessage is used when it is set. Otherwise the chain
     * continues only if the last shown message has the id "free" and a non-empty next id; in every
     * other case nothing is scheduled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallContinueMessageEvent event) {
        if (messageHandler != null) {
            if (null != pendingMessage) {
                performNextMessage(pendingMessage);
            } else if (!ToolUtil.isListEmpty(chatDatas)) {
                BaseChatMessage lastMessage = chatDatas.get(chatDatas.size() - 1);
                String free = "free";
                if (lastMessage != null && TextUtils.equals(lastMessage.getId(), free)) {
                    String nextid = lastMessage.getNextid();
                    if (StringUtil.noEmpty(nextid)) {
                        performNextMessage(GameManager.INSTANCE.getMessageById(nextid));
                    }
                }
            }
        }
    }

    /**
     * Both buttons carry the same message in their tags, set in showChoices. For a choice, index 0
     * is the left text and index 1 the right text, each read in the current language. Endings use
     * fixed string resources instead.
     */
    private void refreshChoiceTexts() {
        // 主要是切换语言之后，左右按钮文本需要更新
        if (leftButton != null && rightButton != null && leftButton.getTag() != null && rightButton.getTag() != null) {
            if (leftButton.getTag() instanceof BaseChatMessage && rightButton.getTag() instanceof BaseChatMessage) {
                BaseChatMessage base = (BaseChatMessage) leftButton.getTag();
                IMessage.MessageType type = base.getType();
                if (type == IMessage.MessageType.CHOICE_TEXT) {
                    // The cast relies on every CHOICE_TEXT message being a ChoiceTextMessage.
                    ChoiceTextMessage choiceTextMessage = (ChoiceTextMessage) base;
                    leftButton.setText(choiceTextMessage.getContents(0, GameManager.INSTANCE.getCurrentLanguage()));
                    rightButton.setText(choiceTextMessage.getContents(1, GameManager.INSTANCE.getCurrentLanguage()));
                }
                if (type == IMessage.MessageType.GAME_BE) {
                    leftButton.setText(R.string.game_select_restart);
                }
                if (type == IMessage.MessageType.GAME_END) {
                    leftButton.setText(R.string.game_select_share);
                    rightButton.setText(R.string.game_select_change);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Registering before initComponents lets events posted during setup reach this activity.
        // The guard is there because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initComponents();
        startCheckDeviceService();
    }

    /**
     * 启动检查设备的服务
     */
    private void startCheckDeviceService() {
        startService(new Intent(this, CheckDeviceService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initComponents() {
        // loadChatData has to run first: setupToolbar builds the adapter over chatDatas and starts
        // the message chain from its last entry. The first delivery only arrives after onCreate
        // returns, because it goes through the main-thread handler, so the tip listener registered
        // next is already in place by then.
        loadChatData();
        setupToolbar();
        registerGameCallbacks();
        registerBuyPopup();
        startCheckBuyService();

        // 注册登录
        LoginStateManager.INSTANCE.init();

        markFirstTimeDone();
        // 词典-需要网络，有网络就更新词典，无网络就用本地的
        syncDictionary();

        // 日记-需要网络，有网络就更新日记，无网络就用本地
        syncDailyLog();

        // 当前手机图片放进图集
        MyUtil.restoreGalleryPhoto();

        // 清除了数据的回调
        SettingMoreActivity.setClearDataListener(new SettingMoreActivity.ClearDataListener() {
            @Override
            public void onPlayerDataCleared() {
                clearPlayerData();
            }

            @Override
            public void onDailyDataCleared() {
                clearDailyLogs();
            }
        });
        // 清除了数据的回调
        AccountView.setClearDataListener(new AccountView.ClearDataListener() {
            @Override
            public void onPlayerDataCleared() {
                clearPlayerData();
            }

            @Override
            public void onDailyDataCleared() {
                clearDailyLogs();
            }
        });
        // 登录后恢复词典与日记
        PopupLogin.setLoginListener(new PopupLogin.LoginListener() {
            @Override
            public void onLoginSuccess() {
                Logger.ds("恢复词典数据...\t\t恢复日志数据...");
                syncDictionary();
                syncDailyLog();
            }
        });
    }

    /**
     * 标记已不是第一次启动
     */
    private void markFirstTimeDone() {
        // Clears the first-start preference; this runs on every creation of this activity.
        PreferenceHelper.putBoolean("is_first_time_start", false);
    }

    /**
     * 清除玩家信息与日记数据
     *
     * @param event {@link CallToClearDatasEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallToClearDatasEvent event) {
        // The same two clears the settings and account listeners trigger, reached here through the
        // bus on the main thread.
        clearPlayerData();

        // 日记数据清空,包含日记(daily)与图鉴(dynamic(动态)与photo(图片))
        clearDailyLogs();
    }

    /**
     * 日记数据清空,包含日记(daily)与图鉴(dynamic(动态)与photo(图片))
     */
    private void clearDailyLogs() {
        // Empties the diary sets list obtained from AppStateManager and then clears DailyManager.
        // The size logs before and after make it visible whether the shared list really emptied.
        List<DailyListSetData> dailyLists = AppStateManager.getInstance().getDailyLists();
        Logger.ds("重置日志: 原始: " + dailyLists.size() + " 条数据.");
        dailyLists.clear();
        AppStateManager.getInstance().getDailyLists().addAll(dailyLists);
        Logger.ds("现在: " + AppStateManager.getInstance().getDailyLists().size());
        DailyManager.getInstance().clear();
    }

    /**
     * 同步日记(包括图鉴)<br/>
     * 分两种情况:<br/>
     * ·未登录时,本地有没有数据都用本地的数据<br/>
     * ·已登录时,优先提交本地的日记给服务器,然后将服务器上的日记下载下来
     */
    private void syncDailyLog() {
        // Runs the login check and file reads on a background task. When logged in, local data is
        // uploaded first and the server copy is fetched only after the upload succeeds; if the
        // upload fails, the user's own local file is loaded instead. When logged out, the local
        // file is loaded.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 根据是否登录实现不同的业务
                if (GameManager.INSTANCE.getUserInfo().hasLogin()) {
                    // 2.1 提交
                    uploadLocalDailyLog(new SyncCallback() {
                        @Override
                        public void onSyncSuccess() {
                            Logger.ds("提交本地日志数据-成功");
                            // 2.2 获取
                            fetchDailyLogFromServer();
                        }

                        @Override
                        public void onSyncFailed() {
                            Logger.ds("提交本地日志数据-失败");
                            // 2.2 获取
                            loadDailyLog(true);
                        }
                    });
                } else {
                    // 1. 未登录时
                    loadDailyLog(false);
                }
            }
        });
    }

    /**
     * 从服务器获取日记，与本地的做比较
     */
    private void fetchDailyLogFromServer() {
        // With zero retries, one failed request falls straight back to the local file. A
        // successful body is expected to be a JSON object whose "record" field holds a JSON array
        // of diary sets.
        DailyListRequest request = new DailyListRequest();
        request.setRetryCount(0);
        request.setCallback(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(HttpResponse response) {
                Logger.ds("网络日志-获取失败:" + response.getBody());
                // 从本地获取
                loadDailyLog(true);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                String result = response.getBody();
                Logger.ds("日志-获取成功:\n" + result);
                try {
                    JSONObject jsonData = new JSONObject(result);
                    String record = jsonData.getString("record");
                    Logger.ds("\nrecord: " + record);
                    List<DailyListSetData> dailySetDatas = GsonUtil.INSTANCE.toList(record,
                            new TypeToken<ArrayList<DailyListSetData>>() {
                            }.getType());
                    // An empty or missing list leaves every local state untouched. Only a
                    // non-empty server list replaces the sets in AppStateManager.
                    if (!ToolUtil.isListEmpty(dailySetDatas)) {
                        Logger.ds("使用服务器的记录---日志长度: " + dailySetDatas.size());
                        AppStateManager.getInstance().getDailyLists().clear();
                        AppStateManager.getInstance().setDailyLists(dailySetDatas);
                        // Only the first diary set feeds DailyManager: its status and entries are
                        // what the apply methods compare with the current story.
                        DailyListSetData dailyListSetData = dailySetDatas.get(0);
                        DailyListSetData.Status status = dailyListSetData.getStatus();
                        List<DailyListData> dlsDatas = dailyListSetData.getDlsDatas();
                        List<DailyListData> dailyDatas = DailyManager.getInstance().getDailyList();
                        // Already having entries decides the path. The merge path calls
                        // syncDailyData only when the story differs. The empty path runs the
                        // fallback and then hands the server entries to DailyManager.
                        if (dailyDatas.size() > 0) { // 登录以后，要对比一下，之前的日志是否有数据
                            Logger.ds("登录后所在的章节有日记数据...");
                            // 有数据，只增加不同的章节数据
                            applyServerDailyLog(dlsDatas, status);

                            Logger.ds("服务器方法-日记，原来有数据");
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < dailyDatas.size(); i++) {
                                DailyListData dailyListData = dailyDatas.get(i);
                                String m = ">> StoryID: " + dailyListData.getStoryID()
                                        + "\t\t\tDailyTyp: " + dailyListData.getDailyType()
                                        + "\t\t\tDay: " + dailyListData.getDay() + "\n";
                                sb.append(m);
                            }
                        } else {
                            Logger.ds("服务器方法-日记，原来没数据");
                            applyDailyLogFallback(dlsDatas, status);
                            // setDailyList is called with the server entries after
                            // applyDailyLogFallback, whichever branch that method took.
                            DailyManager.getInstance().setDailyList(dlsDatas);
                        }
                    }
                } catch (JSONException e) {
                    Logger.ds("日志-error: " + e.getMessage());
                    // 从本地获取
                    loadDailyLog(true);
                }
            }
        });
        request.executeGet();
    }

    /**
     * 将服务器的日志与本地比较，storyID与当前进度不同时同步日志
     *
     * @param dlsDatas 从服务器获取的经过处理的数据
     * @param status   从服务器获取的状态
     */
    private void applyServerDailyLog(List<DailyListData> dlsDatas, DailyListSetData.Status status) {
        // The second entry, at index 1, is used as the sample for the server's story. With exactly
        // one entry nothing happens, and with none only a log is written. A null sample or null
        // story id replaces the whole list.
        if (dlsDatas.size() > 1) {
            DailyListData d = dlsDatas.get(1);
            if (null == d) {
                DailyManager.getInstance().setDailyList(dlsDatas);
                return;
            }
            String storyID = d.getStoryID();
            if (storyID == null) {
                DailyManager.getInstance().setDailyList(dlsDatas);
                return;
            }
            // The sample's story id is converted with MyUtil.convertSID before comparing. When it
            // equals GameManager's current story id nothing changes, so the local entries for the
            // chapter being played are kept.
            storyID = MyUtil.convertSID(storyID);
            Logger.ds(">> 服务器的storyID: " + storyID);
            if (storyID != null) {
                Logger.ds("服务器-storyID： " + storyID + "\t\t\t当前进度sid: " + GameManager.INSTANCE.getStoryId());
                if (!storyID.equals(GameManager.INSTANCE.getStoryId())) {
                    // Only a different story triggers syncDailyData. The callback just logs, so
                    // nothing here waits for the sync to finish.
                    AppStateManager.syncDailyData(d, status, new SettingMoreActivity.DataClearedCallback() {
                        @Override
                        public void onDataCleared() {
                            Logger.d("不同设备登录账号时...只是新增日志数据");
                        }
                    });
                }
            } else {
                Logger.ds("服务器的storyID为空");
            }
        } else if (dlsDatas.size() < 1) {
            Logger.ds("服务器的日记没有数据");
        }
    }

    /**
     * 将服务器的日记设为本地日记，storyID与当前进度不同时同步日志
     *
     * @param dsDatas 从服务器获取的
     * @param status  同上
     */
    private void applyDailyLogFallback(List<DailyListData> dsDatas, DailyListSetData.Status status) {
        // Follows applyServerDailyLog but replaces the list in more cases: with zero or one entry,
        // with a null sample, with a null story id, or with a null converted id. Only a converted
        // id that differs from the current story goes through syncDailyData instead.
        if (dsDatas.size() > 1) {
            DailyListData d = dsDatas.get(1);
            if (null == d) {
                DailyManager.getInstance().setDailyList(dsDatas);
                return;
            }
            String storyID = d.getStoryID();
            if (storyID == null) {
                DailyManager.getInstance().setDailyList(dsDatas);
                return;
            }
            storyID = MyUtil.convertSID(storyID);
            if (storyID != null) {
                Logger.ds("服务器-storyID： " + storyID + "\t\t\t当前进度sid: " + GameManager.INSTANCE.getStoryId());
                if (!storyID.equals(GameManager.INSTANCE.getStoryId())) {
                    AppStateManager.syncDailyData(d, status, new SettingMoreActivity.DataClearedCallback() {
                        @Override
                        public void onDataCleared() {
                            Logger.d(">> 说明: 不同设备登录账号时...只是新增日志数据");
                        }
                    });
                }
            } else {
                Logger.ds("服务器的storyID为空");
                DailyManager.getInstance().setDailyList(dsDatas);
            }
        } else {
            if (dsDatas.size() < 1) {
                Logger.ds("> 服务器的日记没有数据");
            }
            DailyManager.getInstance().setDailyList(dsDatas);
        }
    }

    /**
     * 从本地获取日记，并与原有的对比
     * <li>若已登录，只读取该用户的日记文件</li>
     * <li>若未登录，还原即可</li>
     *
     * @param isLogin true-已登录,false-未登录
     */
    private void loadDailyLog(boolean isLogin) {
        // md5 userid
        String userid = GameManager.INSTANCE.getUserInfo().getUserid();
        String userid_m = "";
        if (StringUtil.noEmpty(userid)) {
            userid_m = MD5Util.MD5(userid);
        }
        String daily_filePath = "";
        if (StringUtil.noEmpty(userid_m)) {
            daily_filePath = "daily_" + userid_m;
        } else {
            daily_filePath = "daily";
        }
        Logger.ds("日记-本地文件名: " + daily_filePath);
        File file = new File(Constant.DAILY_DIR + daily_filePath);
        // When logged in, only an existing per-user file is read and the shared "daily" file is
        // never used, so one account never picks up another player's guest diary. When logged out,
        // the file is parsed whatever its name.
        if (isLogin) {
            if (file.exists() && !daily_filePath.equals("daily")) {
                parseDailyLogFile(file);
            }
        } else {
            parseDailyLogFile(file);
        }
    }

    /**
     * The file is DES-encrypted. It is decrypted and parsed into diary sets, then merged with
     * exactly the same rules fetchDailyLogFromServer applies to the server copy.
     */
    private void parseDailyLogFile(File file) {
        String s = FileUtil.readJsonFromSDCard(file);
        String jsonStr;
        jsonStr = DESUtil.decrypto(s);
        List<DailyListSetData> dailySetDatas = GsonUtil.INSTANCE.toList(jsonStr, new TypeToken<ArrayList<DailyListSetData>>() {
        }.getType());
        if (!ToolUtil.isListEmpty(dailySetDatas)) {
            Logger.ds("使用本地的记录---日志长度: " + dailySetDatas.size());
            AppStateManager.getInstance().getDailyLists().clear();
            AppStateManager.getInstance().setDailyLists(dailySetDatas);
            DailyListSetData dailyListSetData = dailySetDatas.get(0);
            DailyListSetData.Status status = dailyListSetData.getStatus();
            List<DailyListData> dlsDatas = dailyListSetData.getDlsDatas();
            List<DailyListData> dailyDatas = DailyManager.getInstance().getDailyList();
            if (dailyDatas.size() > 0) { // 登录以后，要对比一下，之前的日志是否有数据
                Logger.ds("登录后所在的章节有日记数据...");
                // 有数据，只增加不同的章节数据
                applyServerDailyLog(dlsDatas, status);

                Logger.ds("服务器方法-日记，原来有数据");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < dailyDatas.size(); i++) {
                    DailyListData dailyListData = dailyDatas.get(i);
                    String m = ">> StoryID: " + dailyListData.getStoryID()
                            + "\t\t\tDailyTyp: " + dailyListData.getDailyType()
                            + "\t\t\tDay: " + dailyListData.getDay() + "\n";
                    sb.append(m);
                }
            } else {
                Logger.ds("服务器方法-日记，原来没数据");
                applyDailyLogFallback(dlsDatas, status);
                DailyManager.getInstance().setDailyList(dlsDatas);
            }
        }
    }

    /**
     * 提交本地日志数据
     *
     * @param listener {@link SyncCallback}
     */
    private void uploadLocalDailyLog(final SyncCallback listener) {
        // md5 userid
        String userid = GameManager.INSTANCE.getUserInfo().getUserid();
        String userid_m = "";
        if (StringUtil.noEmpty(userid)) {
            userid_m = MD5Util.MD5(userid);
        }
        String daily_filePath = "";
        if (StringUtil.noEmpty(userid_m)) {
            daily_filePath = "daily_" + userid_m;
        } else {
            daily_filePath = "daily";
        }
        Logger.ds("日记-本地文件名: " + daily_filePath);
        File file = new File(Constant.DAILY_DIR + daily_filePath);
        if (file.exists() && !daily_filePath.equals("daily")) {
            String s = FileUtil.readJsonFromSDCard(file);
            final String dailyJson = DESUtil.decrypto(s);
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (StringUtil.isEmpty(dailyJson)) {
                        listener.onSyncFailed();
                    } else {
                        DailyUploadRequest request = new DailyUploadRequest(dailyJson);
                        // Zero retries means any HTTP failure goes straight to onSyncFailed, which
                        // makes the caller use the local file.
                        request.setRetryCount(0);
                        request.setCallback(new HttpRequest.HttpCallback() {
                            @Override
                            public void onFailure(HttpResponse response) {
                                Logger.ds("提交本地日志数据-失败: " + response.getBody());
                                listener.onSyncFailed();
                            }

                            @Override
                            public void onSuccess(HttpResponse response) {
                                Logger.ds("提交本地日志数据-成功: " + response.getBody());
                                listener.onSyncSuccess();
                            }
                        });
                        request.executePost();
                    }
                }
            });
        } else {
            listener.onSyncFailed();
        }
    }

    /**
     * 提交本地词典数据
     *
     * @param listener {@link SyncCallback}
     */
    public static void uploadLocalDictionary(final SyncCallback listener) {
        // md5 userid
        String userid = GameManager.INSTANCE.getUserInfo().getUserid();
        String userid_m = "";
        if (StringUtil.noEmpty(userid)) {
            userid_m = MD5Util.MD5(userid);
        }
        String dic_filePath = "";
        if (StringUtil.noEmpty(userid_m)) {
            dic_filePath = "dic_" + userid_m;
        } else {
            dic_filePath = "dictionary";
        }
        Logger.ds("词典-本地文件名: " + dic_filePath);
        File file = new File(Constant.DIC_DIR + dic_filePath);
        if (file.exists() && !dic_filePath.equals("dictionary")) {
            String s = FileUtil.readJsonFromSDCard(file);
            final String dictionaryJson = DESUtil.decrypto(s);
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (StringUtil.isEmpty(dictionaryJson)) {
                        listener.onSyncFailed();
                    } else {
                        DictionaryUploadRequest request = new DictionaryUploadRequest(dictionaryJson);
                        request.setRetryCount(0);
                        request.setCallback(new HttpRequest.HttpCallback() {
                            @Override
                            public void onFailure(HttpResponse response) {
                                listener.onSyncFailed();
                                Logger.ds("词典-errorMessage: " + response.getErrorMessage() + "\n失败的词典提交: " + response.getBody());
                            }

                            @Override
                            public void onSuccess(HttpResponse response) {
                                Logger.ds("词典上传-成功: " + response.getBody());
                                listener.onSyncSuccess();
                            }
                        });
                        request.executePost();
                    }
                }
            });
        } else {
            listener.onSyncFailed();
        }
    }

    private void clearPlayerData() {
        // 清除词典
        List<HashMap<String, List<DictionaryData>>> maps = DictionaryManager.getInstance().getMaps();
        DictionaryManager.clearWords(maps);

        // 清除用户信息
        GameManager.INSTANCE.getUserInfo().clearPlayerInfo(true);
    }

    /**
     * 词典-需要网络，有网络就更新词典，无网络就用本地的
     */
    private void syncDictionary() {
        // Same login split as syncDailyLog. A logged-in player uploads first and downloads only
        // after a successful upload; every failure, and every logged-out start, ends with the
        // local file.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 根据是否登录实现不同的业务
                if (GameManager.INSTANCE.getUserInfo().hasLogin()) {
                    // 2.1 提交
                    Logger.ds("先提交本地的再从网络获取词典数据");
                    uploadLocalDictionary(new SyncCallback() {
                        @Override
                        public void onSyncSuccess() {
                            Logger.ds("提交本地词典数据-成功");
                            // 2.2 获取
                            fetchDictionaryFromServer();
                        }

                        @Override
                        public void onSyncFailed() {
                            Logger.ds("提交本地词典数据-失败");
                            // 2.2 获取
                            loadLocalDictionary();
                        }
                    });
                } else {
                    // 1. 未登录时,本地有没有数据，都用本地的
                    loadLocalDictionary();
                }
            }
        });
    }

    /**
     * 请求服务器词典数据
     */
    private void fetchDictionaryFromServer() {
        // The body's "record" field is expected to hold a JSON array of dictionary ids. Because
        // every Exception is caught here, a malformed record also falls back to the local file.
        DictionaryListRequest request = new DictionaryListRequest();
        request.setRetryCount(0);
        request.setCallback(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(HttpResponse response) {
                Logger.ds("网络词典-获取失败:" + response.getBody() + "\n\n改成从本地获取词典数据...");
                // 从本地获取
                loadLocalDictionary();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                String result = response.getBody();
                try {
                    JSONObject jsonData = new JSONObject(result);
                    String record = jsonData.getString("record");
                    List<String> dicIds = GsonUtil.INSTANCE.toList(record,
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    // Only a non-empty server list replaces the unlocked words; an empty list
                    // keeps what is already loaded.
                    if (!ToolUtil.isListEmpty(dicIds)) {
                        Logger.ds("使用服务器的记录---词典长度: " + dicIds.size());
                        List<String> wordIds = DictionaryManager.getInstance().getWords();
                        wordIds.clear();
                        DictionaryManager.getInstance().setWords(dicIds);
                    }
                } catch (Exception e) {
                    Logger.ds("error: " + e.getMessage());
                    // 从本地获取
                    loadLocalDictionary();
                }
            }
        });
        request.executeGet();
    }

    /**
     * 本地获取词典数据
     */
    private void loadLocalDictionary() {
        // md5 userid
        String userid = GameManager.INSTANCE.getUserInfo().getUserid();
        String userid_m = "";
        if (StringUtil.noEmpty(userid)) {
            userid_m = MD5Util.MD5(userid);
        }
        String dic_filePath = "";
        if (StringUtil.noEmpty(userid_m)) {
            dic_filePath = "dic_" + userid_m;
        } else {
            dic_filePath = "dictionary";
        }
        Logger.ds("词典-本地文件名: " + dic_filePath);
        File file = new File(Constant.DIC_DIR + dic_filePath);
        if (file.exists()) {
            String s = FileUtil.readJsonFromSDCard(file);
            String jsonData = DESUtil.decrypto(s);
            List<String> dicIds = GsonUtil.INSTANCE.toList(jsonData,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            if (!ToolUtil.isListEmpty(dicIds)) {
                Logger.ds("使用本地的记录---词典长度: " + dicIds.size());
                List<String> words = DictionaryManager.getInstance().getWords();
                words.clear();
                DictionaryManager.getInstance().setWords(dicIds);
            }
        }
    }

    private void registerGameCallbacks() {
        // Every game update from GameManager triggers saveChat, so progress is persisted without
        // waiting for onStop.
        GameManager.setUpdateListener(new GameManager.GameUpdateListener() {
            @Override
            public void onUpdate() {
                Logger.d("更新游戏资料~~");
                saveChat();
            }
        });
        // 注册日记/图鉴提示
        ChatAdapter.setTipListener(new ChatAdapter.TipListener() {
            @Override
            public void onTip(int type) {
                // type: 0-日记 1-词典 2-动态 3-照片 99-保存

                ImageView icon = (ImageView) notifyBar.findViewById(R.id.iv_notify_icon);
                TextView content = (TextView) notifyBar.findViewById(R.id.tv_notify_content);
                // 标记APP刷新
                ApiKeyProvider.needsRefresh = true;
                // Reset here synchronously, but the matching value is only set inside the posted
                // runnable. A tap on the bar before that runnable runs therefore does nothing.
                notifyType = -1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            case 0:
                                // 日志
                                notifyType = 0;
                                ImageLoader.getInstance().load(R.drawable.icon_diary, icon);
                                content.setText("您的主页有新的动态");
                                break;
                            case 1:
                                // 词典
                                notifyType = 1;
                                ImageLoader.getInstance().load(R.drawable.icon_dic, icon);
                                content.setText("恭喜您解锁新的词条");
                                break;
                            case 2:
                                // 动态
                                notifyType = 2;
                                ImageLoader.getInstance().load(R.drawable.icon_picture, icon);
                                content.setText("恭喜您解锁新的图鉴");
                                break;
                            case 3:
                                // 照片
                                notifyType = 3;
                                ImageLoader.getInstance().load(R.drawable.icon_picture, icon);
                                content.setText("恭喜您解锁新的图鉴");
                                break;
                            case 99:
                                notifyType = 4;
                                // 保存
                                ImageLoader.getInstance().load(R.drawable.icon_diary, icon);
                                content.setText("新的日志保存成功");
                                break;
                            default:
                                break;
                        }
                    }
                });
                // 点击通知跳转
                notifyBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (notifyType) {
                            case 0:
                                ActivityLauncher.startToHomepageActivity(ChatActivity.this, -1);
                                break;
                            case 1:
                                ActivityLauncher.startToChapterSelectActivityByCode(ChatActivity.this, 2);
                                break;
                            case 2:
                            case 3:
                                ActivityLauncher.startToChapterSelectActivityByCode(ChatActivity.this, 1);
                                break;
                            case 4:
                                // 保存
                                ActivityLauncher.startToChapterSelectActivityByCode(ChatActivity.this, 3);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The slide distance comes from the bar's layout height converted to dp, scaled by
                // screen width in dp: ×3 up to 360, ×2 up to 540, ×1 above that. For example, a 50
                // dp bar on a 360 dp screen gives an offset of 150, which is then used directly as
                // the translationY distance.
                int moveHeight = notifyBar.getLayoutParams().height;
                int titlebarHeight = ((LinearLayout) titleBar2.findViewById(R.id.ll_titlebar)).getLayoutParams().height;
                Logger.ds("moveHeight px: " + moveHeight + "\t\t\tbarheight: " + titlebarHeight);
                moveHeight = ToolUtil.px2dp(moveHeight);
                titlebarHeight = ToolUtil.px2dp(titlebarHeight);
                Logger.ds("moveHeight dp: " + moveHeight + "\t\t\ttitlebarDp: " + titlebarHeight);
                // 按屏幕宽度适配通知栏的位移
                int sw = UIHelper.getScreenWidthPix(ChatActivity.this);
                int sh = UIHelper.getScreenHeightPix(ChatActivity.this);
                int dispW = ToolUtil.px2dp(sw);
                int dispH = ToolUtil.px2dp(sh);
                int offset;
                if (dispW <= 360) {
                    offset = moveHeight * 3;
                    Logger.ds("转换后: 级别1: " + offset + "dp \t(3倍增)");
                } else if (dispW <= 480) {
                    offset = moveHeight * 2;
                    Logger.ds("转换后: 级别2: " + offset + "dp \t(2倍增)");
                } else if (dispW <= 540) {
                    offset = Math.round(moveHeight * 2);
                    Logger.ds("转换后: 级别3: " + Math.round(moveHeight * 2) + "dp\t(依然是2倍增)");
                } else {
                    Logger.ds("转换后: 级别4: " + moveHeight + "dp\t(无改变)");
                    offset = moveHeight;
                }
                Logger.d("屏幕宽: " + sw + "px\t\t屏幕高: " + sh + "px\n\t\t\t\t" +
                        ">> 宽: " + dispW + "dp\t\t>> 高: " + dispH + "dp\n" +
                        "bar与notify的差值: " + (Math.abs(moveHeight - titlebarHeight)) + "dp");
                // Slides in over 1000 ms, and the out animation's 1000 ms start delay holds it on
                // screen before it slides back up in 500 ms. play().before() makes the out
                // animation start only after the in animation ends.
                ObjectAnimator notifyIn = ObjectAnimator.ofFloat(notifyBar, "translationY", -offset, 0);
                ObjectAnimator notifyOut = ObjectAnimator.ofFloat(notifyBar, "translationY", 0, -offset);
                notifyIn.setDuration(1000);
                notifyOut.setDuration(500);
                notifyOut.setStartDelay(1000);
                final AnimatorSet animatorSet = new AnimatorSet();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bar is hidden first and made visible only by the delayed post in
                        // onAnimationStart, so it does not flash at its resting position before
                        // sliding.
                        notifyBar.setVisibility(View.GONE);
                    }
                });
                // The delay tracks the upcoming message's wait: for example, messageDelay 1200
                // gives 1000 ms. The message itself is sent after 1200 / 1.05 ≈ 1143 ms, so the
                // notification lines up with its arrival.
                final long delayTime = Math.round(messageDelay / 1.2);
                Logger.ds(">> 几时出现 delayTime: " + delayTime);

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (ApiKeyProvider.skipDelay) {
                            // In skip mode the bar shows after a fixed 200 ms. Otherwise it shows
                            // after delayTime plus 200 ms. Both posts go through messageHandler,
                            // so removeCallbacksAndMessages(null) cancels them along with pending
                            // story messages.
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyBar.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        } else {
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyBar.setVisibility(View.VISIBLE);
                                }
                            }, delayTime + 200);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        notifyBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });


                // The set's start delay applies only when not skipping; in skip mode the animation
                // starts at once.
                if (!ApiKeyProvider.skipDelay)
                    animatorSet.setStartDelay(delayTime);

                animatorSet.play(notifyIn).before(notifyOut);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animatorSet.start();
                    }
                });
            }
        });
    }

    private void startCheckBuyService() {
        // 启动检查未完成交易的服务
        startService(new Intent(this, CheckBuyService.class));
    }

    private void registerBuyPopup() {
        // 注册购买弹窗的回调
        PopupBuyNew.setCallback(new PopupBuyNew.PayCallback() {
            @Override
            public void onPayRequested() {
                // 如果没有登录，不能购买
                if (!GameManager.INSTANCE.getUserInfo().hasLogin()) {
                    ToastUtil.showToastShort(R.string.toast_login_before_pay);
                    showLoginPopup();
                } else {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // If the story is already purchased, chapterListener.onLocked runs and
                            // a toast is shown on the UI thread. If it is not, onUnlocked runs.
                            // Both listener calls happen on the background thread.
                            if (PurchaseManager.isPurchased(GameManager.INSTANCE.getStoryId())) {
                                if (null != chapterListener) {
                                    chapterListener.onLocked();
                                }
                                Logger.d("run: 已经购买    买了买了买了...");
                                Logger.getInstance().info("run:\t\t\t已经购买    买了买了买了...");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ChatActivity.this, "您已解锁章节，在章节列表可重复投喂哦~", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                if (null != chapterListener) {
                                    chapterListener.onUnlocked();
                                }
                                Logger.d("run: 没有购买 没有没有没有没有。。。");
                                Logger.getInstance().info("run:\t\t\tNO没有购买 没有没有没有没有。。。");
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 加载聊天数据
     */
    private void loadChatData() {
        // 读取之前的聊天数据，在线和离线
        chatDatas = new ArrayList<>();
        offlineMessages = new ArrayList<>();
        chatDatas.addAll(GameManager.INSTANCE.getChatHistory());
        offlineMessages.addAll(GameManager.INSTANCE.getOfflineMessages());

        GameManager.INSTANCE.refreshMikoAvatar();

        // 没有存档，从第一条开始玩
        if (ToolUtil.isListEmpty(chatDatas)) {
            BaseChatMessage first = GameManager.INSTANCE.getFirstMessage();
            if (first == null) {
                ToastUtil.showToastShort("can not find first message");
                return;
            }
            chatDatas.add(first);
            offlineMessages.clear();
        }

        DataLoader.INSTANCE.loadChapter(GameManager.INSTANCE.getStoryId(), "1");

        createSpecialMessages();
    }

    /**
     * 创建触发章节购买的消息
     */
    private void createSpecialMessages() {
        s2ChoiceMessage = new MikoTextMessage();
        s2ChoiceMessage.setId("S3_180");
        s2ChoiceMessage.setDisPlayTime(0L);
        s2ChoiceMessage.setNextid("S2_choicee_32");
        s2ChoiceMessage.setNextMessageDelayTime(1000L);
        s2ChoiceMessage.setLanguage(IMessage.Language.ZH_CN);
        s2ChoiceMessage.setType(IMessage.MessageType.MIKO_TEXT);
        s2ChoiceMessage.setContents(IMessage.Language.ZH_CN, "我擦，图书馆怎么会出这种事情...");
        s2ChoiceMessage.setRequirement("action://buy/chapter/?storyid=2&price=6");

        s3ChoiceMessage = new MikoTextMessage();
        s3ChoiceMessage.setId("S3_429");
        s3ChoiceMessage.setDisPlayTime(0L);
        s3ChoiceMessage.setNextid("S3_choicee_59");
        s3ChoiceMessage.setNextMessageDelayTime(2937L);
        s3ChoiceMessage.setLanguage(IMessage.Language.ZH_CN);
        s3ChoiceMessage.setType(IMessage.MessageType.MIKO_TEXT);
        s3ChoiceMessage.setContents(IMessage.Language.ZH_CN, "请问，您是她那个神秘的网友吗?");
        s3ChoiceMessage.setRequirement("action://buy/chapter/?storyid=3&price=6");

        s4ChoiceMessage = new MikoTextMessage();
        s4ChoiceMessage.setId("S4_150");
        s4ChoiceMessage.setDisPlayTime(0L);
        s4ChoiceMessage.setNextid("S4_choicee_35");
        s4ChoiceMessage.setNextMessageDelayTime(1000L);
        s4ChoiceMessage.setLanguage(IMessage.Language.ZH_CN);
        s4ChoiceMessage.setType(IMessage.MessageType.MIKO_TEXT);
        s4ChoiceMessage.setContents(IMessage.Language.ZH_CN, "我不告诉您什么账号，应该不会出事吧？");
        s4ChoiceMessage.setRequirement("action://buy/chapter/?storyid=4&price=6");
    }

    private void setupToolbar() {
        // The title shows Miko's name only once ApiKeyProvider reports it as known, otherwise the
        // unknown-name string.
        setTitleText(ApiKeyProvider.isMikoNameKnown() ?
                StringUtil.getResourceString(R.string.miko_name) : StringUtil.getResourceString(R.string.miko_unknow));
        setTitleMode(21);
        titleBar.setShowRightIcon(true);
        titleBar.setShowRightIcon2(true);
        titleBar.setRightRoundImageViewVisible(false);
        ImageLoader.getInstance().load(R.drawable.icon_user_default, titleBar.getRightRoundImageView());
        titleBar.setRightText("");
        titleBar.setLeftIcon(R.drawable.ic_hamburger);
        hintPopup = new ChatHintPopup(this);
        // The red dot on the menu icon stays until onBackClick clears this preference on the first
        // tap.
        if (PreferenceHelper.getBoolean("is_first_run_app", true)) {
            titleBar.setLeftRedDotShow(true);
        }
        // Views have to be bound before loadAvatar, disableTouchIntercept and the click setup
        // below, all of which use them.
        bindViews();
        loadAvatar();
        disableTouchIntercept();
        // 不写这个，就会收不到onclick
        UIHelper.setViewsClickListener(this, leftButton, rightButton);
        // The adapter gets chatDatas and a back reference to this activity. It is created here
        // rather than in onCreate because it needs the views just bound.
        chatAdapter = new ChatAdapter(ChatActivity.this, chatDatas);
        chatAdapter.setHost(this);

        // Adds take 300 ms in ChatItemAnimator, which paces the appearance of each new bubble.
        chatRecyclerView.setItemAnimator(new ChatItemAnimator());
        chatRecyclerView.getItemAnimator().setAddDuration(300L);

        layoutManager = new ScrollSpeedLinearLayoutManger(this);
        chatRecyclerView.setLayoutManager(layoutManager);
        chatRecyclerView.setAdapter(chatAdapter);

        // The chain resumes from the last saved message, so its next id decides what comes next.
        // With an empty list, null is passed and performNextMessage searches for a message with a
        // next id, or starts from the first message.
        BaseChatMessage message = null;
        if (!ToolUtil.isListEmpty(chatDatas)) {
            // 取最后一条消息，作为最新的消息
            message = chatDatas.get(chatDatas.size() - 1);
            Logger.ds("在线最后1条消息: " + message.getContents(IMessage.Language.ZH_CN));
        }
        layoutManager.scrollToPosition(chatDatas.size() - 1);
        performNextMessage(message);
        // 初始化对话导航
        chapterNavigator = new ChapterNavigator(this);

        // 背景
        ImageHelper.loadBackground(backgroundImage, GameManager.INSTANCE.getStoryId());

        reserved();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        chatRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        selectLayout = (LinearLayout) findViewById(R.id.ll_select);
        selectTitle = (TextView) findViewById(R.id.select_title);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        interceptLayout = (FrameLayout) findViewById(R.id.layout_intercept_recyclerview);
        titleBar2 = (TitleBar) findViewById(R.id.title_bar_view);
        notifyBar = (RelativeLayout) findViewById(R.id.rl_notify_bar);
    }

    @Override
    public boolean onKeyDown(int keyCod, KeyEvent evt) {

        return super.onKeyDown(keyCod, evt);
    }

    /**
     * Uses the saved avatar file only when logged in and the file exists; otherwise the default
     * icon. Any exception, such as a null path making the File constructor throw, also falls back
     * to the default icon.
     */
    private void loadAvatar() {
        boolean hasLogin = GameManager.INSTANCE.getUserInfo().hasLogin();
        try {
            if (hasLogin) {
                String avatarPath = GameManager.INSTANCE.getUserInfo().getUserAvatarPath();
                File file = new File(avatarPath);
                if (file.exists()) {
                    String filePath = file.getAbsolutePath();
                    ImageLoader.getInstance().load(filePath, titleBar.getRightRoundImageView(), true);
                } else {
                    ImageLoader.getInstance().load(R.drawable.icon_user_default, titleBar.getRightRoundImageView(), true);
                }
            } else {
                ImageLoader.getInstance().load(R.drawable.icon_user_default, titleBar.getRightRoundImageView(), true);
            }
        } catch (Exception e) {
            ImageLoader.getInstance().load(R.drawable.icon_user_default, titleBar.getRightRoundImageView(), true);
        }
    }

    /**
     * 拦截遮罩层的所有触摸事件
     */
    private void disableTouchIntercept() {
        interceptLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 根据上一条消息确定并延时发送下一条消息，有离线消息时优先发送离线消息
     *
     * @param lastMessage 最后一个显示的消息，为空时从聊天记录中查找
     */
    private void performNextMessage(BaseChatMessage lastMessage) {
        if (lastMessage != null)
            Logger.getInstance().info("\nMsgId: " + lastMessage.getId());

        boolean shouldHandleOfflineMsg = !ToolUtil.isListEmpty(offlineMessages);
        BaseChatMessage nextMessage;
        // 延迟时间
        messageDelay = 0L;
        long currentTime = System.currentTimeMillis();
        if (shouldHandleOfflineMsg) {
            // The head is only read, not removed. handleMessage removes it on delivery, so a
            // cancelled delivery leaves it queued for the next attempt.
            nextMessage = offlineMessages.get(0);
            GameManager.INSTANCE.setCurrentMessageId(nextMessage.getId());
            Logger.ds("有离线消息: " + nextMessage.getContents(IMessage.Language.ZH_CN));
            // 显示时间已过的不等待
            long displayTime = nextMessage.getDisPlayTime();
            long waitingTime = currentTime - displayTime;
            // A display time in the past means no wait, and one in the future waits the
            // difference. For example, a message due 3000 ms from now gets 3000 plus 100–300
            // random, about 3200 ms.
            messageDelay = waitingTime >= 0 ? 0L : Math.abs(waitingTime);
        } else {
            Logger.ds("没有离线消息");
            if (lastMessage == null) {
                // 尝试发送最后一条有next的消息
                lastMessage = findLastMessageWithNext();
                if (lastMessage == null) {
                    // 没有可发送的，发第一条消息
                    nextMessage = GameManager.INSTANCE.getFirstMessage();
                    if (nextMessage == null) {
                        Logger.ds("nextMessage空了");
                        return;
                    } else {
                        Logger.ds("第一条消息");
                        GameManager.INSTANCE.setCurrentMessageId(nextMessage.getId());
                        messageDelay = nextMessage.getNextMessageDelayTime();
                    }
                } else {
                    Logger.ds("继续发最近的消息");
                    // The recursive call schedules the real next message. This call then continues
                    // with nextMessage null, which ends in an empty message that handleMessage
                    // ignores.
                    performNextMessage(lastMessage);
                    nextMessage = null;
                }
            } else {
                // 根据lastMessage的nextid取下一条消息
                Logger.getInstance().info("==w"
                        , "performNextMessasge  >>>  当前消息的type  " + lastMessage.getType());
                GameManager.INSTANCE.setCurrentMessageId(lastMessage.getId());
                // When the next id is empty or unknown, nextMessage stays null and the delay stays
                // 0; only the end-message check below can still supply something to send.
                nextMessage = GameManager.INSTANCE.getMessageById(lastMessage.getNextid());
                messageDelay = 0;
                if (nextMessage != null)
                    messageDelay = lastMessage.getNextMessageDelayTime();
                else {
                    Logger.getInstance().error("==w", "nextMessage为空，后续执行判断是否特殊msg");
                }
            }
        }
        // Example: a 2000 ms delay becomes 2000 plus, say, 200, giving 2200, and is sent after
        // about 2095 ms.
        if (messageDelay == 0L) {
            messageDelay = RandomUtil.random(100, 500);
        } else {
            messageDelay += RandomUtil.random(100, 300);
        }
        // Reaching a happy-ending message turns skip mode off before this message is posted, so
        // the ending and everything after it play at normal pace.
        if (nextMessage != null)
            if (nextMessage.getType() == IMessage.MessageType.GAME_HE)
                ApiKeyProvider.skipDelay = false;
        // 只针对只有选择结束没有文本结束的消息
        nextMessage = nextMessage == null ? createEndMessage(lastMessage) : nextMessage;
        GameManager.INSTANCE.setNextDelay(messageDelay);
        messageHandler.sendMessageDelayed(buildMessage(nextMessage), ApiKeyProvider.skipDelay ? 0 : (long) (messageDelay / 1.05));
        // Runs at scheduling time, so a bad ending's chapter state is saved before the message is
        // actually shown.
        checkBadEnding(nextMessage);
    }

    /**
     * 从列表中找到一个有下一条的消息
     *
     * @return 可用消息，或者为null
     */
    private BaseChatMessage findLastMessageWithNext() {
        // Scans from the newest entry back, skipping null entries and those with an empty next id.
        // For example, [A→B, B, C] returns A.
        if (!ToolUtil.isListEmpty(chatDatas))
            for (int i = chatDatas.size() - 1; i >= 0; i--) {
                BaseChatMessage chatMessage = chatDatas.get(i);
                if (chatMessage != null) {
                    if (StringUtil.noEmpty(chatMessage.getNextid())) {
                        return chatMessage;
                    }
                }
            }
        return null;
    }

    private Message buildMessage(BaseChatMessage nextMessage) {
        // Obtaining the Message from the pool with this handler as its target is what makes
        // sendMessageDelayed deliver it to handleMessage.
        Message message = Message.obtain(messageHandler);
        message.obj = nextMessage;
        return message;
    }

    /**
     * 创建本章结束消息
     */
    private BaseChatMessage createEndMessage(BaseChatMessage last) {
        // Returns null unless last is a GAME_END message; that null is what lets
        // performNextMessage end the chain.
        BaseChatMessage endMessage = null;
        // 正常结束
        if (last != null
                && last.getType() == IMessage.MessageType.GAME_END) {
            endMessage = new GameMessageImpl();
            endMessage.setType(IMessage.MessageType.GAME_END);
        }
        return endMessage;
    }

    /**
     * 移除消息之后的所有聊天记录
     *
     * @param id 需要移除的消息id
     */
    private void removeDatasAfterId(final String id) {
        // Diary pruning runs in the background while the chat list is trimmed synchronously below,
        // so the two finish at different times.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 删除同一章节中该消息及之后的日记
                List<DailyListData> dailys = DailyManager.getInstance().getDailyList();
                // Matches are collected first and removed afterwards, so the indexed loop never
                // skips an entry because of a shift.
                List<DailyListData> removeList = new ArrayList<DailyListData>();
                for (int i = 0; i < dailys.size(); i++) {
                    String storyID = dailys.get(i).getStoryID();
                    if (StringUtil.isEmpty(storyID)) {
                        // Diary entries without a story id are kept.
                        Logger.ds(">> 删除日志 继续下一个..");
                    } else if (StringUtil.noEmpty(id)) {
                        // Diary entries from the same story whose number is at or after the target
                        // are removed. For example, target "S2_120" removes "S2_130" but keeps
                        // "S2_100" and "S3_130". Both ids need a "_"; where either number is not a
                        // plain integer, the entry is kept.
                        String sid = id.substring(0, id.indexOf("_"));
                        String s = storyID.substring(0, storyID.indexOf("_"));
                        if (sid.equals(s)) {
                            String id_s = id.substring(id.indexOf("_") + 1, id.length());
                            String storyID_s = storyID.substring(storyID.indexOf("_") + 1, storyID.length());

                            if (StringUtil.isEmpty(id_s))
                                Logger.ds("当前日志sNum为空...");
                            else {
                                try {
                                    int id_num = Integer.parseInt(id_s);
                                    int dairyNum = Integer.parseInt(storyID_s);
                                    if (dairyNum >= id_num) {
                                        removeList.add(dailys.get(i));
                                    }
                                } catch (NumberFormatException e) {
                                    Logger.ds("日志编号不是数字: " + storyID);
                                }
                            }
                        }
                    }
                }
                for (int j = 0; j < removeList.size(); j++) {
                    dailys.remove(removeList.get(j));
                }
            }
        });
        int I = -1;
        // 从聊天数据中，去除指定id之后的消息
        for (int i = 0; i < chatDatas.size(); i++) {
            if (TextUtils.equals(chatDatas.get(i).getId(), id)) {
                I = i;
                Logger.d("removeDatasAfterId: 停止计数 I: " + I);
                break;
            }
        }
        if (I > -1) {
            for (int j = chatDatas.size() - 1; j > I; j--) {
                chatDatas.remove(j);
            }
        }
        // Game state is reset after the trim, whether or not a match was found.
        GameManager.resetGame();
        Logger.d("logcat ----remain----- " + chatDatas.get(0).getId());
    }

    /**
     * The panel is posted after the message's nextMessageDelayTime plus 300 ms, or at once in skip
     * mode. Both buttons are tagged with the same message, because onClick and refreshChoiceTexts
     * read it from there. The bad ending hides the right button and shows the title, and the happy
     * ending paints the right button red.
     */
    private void showChoices(final BaseChatMessage message) {
        if (message != null) {
            selectLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Input unlocks as the panel appears, so the previous click's lock never
                    // blocks the new choice.
                    inputLocked = false;
                    IMessage.MessageType type = message.getType();
                    // 普通选择
                    if (type == IMessage.MessageType.CHOICE_TEXT) {
                        ChoiceTextMessage choiceMessage = (ChoiceTextMessage) message;
                        UIHelper.setViewVisibility(View.VISIBLE, leftButton);
                        UIHelper.setViewVisibility(View.VISIBLE, rightButton);
                        leftButton.setText(choiceMessage.getContents(0,
                                GameManager.INSTANCE.getCurrentLanguage()));
                        rightButton.setText(choiceMessage.getContents(1,
                                GameManager.INSTANCE.getCurrentLanguage()));
                        // 添加用户的选择消息占位
                        appendUserMessage();
                    }
                    if (type == IMessage.MessageType.GAME_BE) {
                        leftButton.setText(R.string.game_select_restart);
                        // 刷新日记
                        if (null != ChatAdapter.tipListener)
                            ChatAdapter.tipListener.onTip(99);
                        UIHelper.setViewVisibility(View.VISIBLE, selectTitle);
                        UIHelper.setViewVisibility(View.GONE, rightButton);
                    } else {
                        UIHelper.setViewVisibility(View.GONE, selectTitle);
                        UIHelper.setViewVisibility(View.VISIBLE, rightButton);
                    }
                    if (type == IMessage.MessageType.GAME_END) {
                        Logger.d("结局了...");
                        // 刷新日记
                        if (null != ChatAdapter.tipListener)
                            ChatAdapter.tipListener.onTip(99);
                        rightButton.setBackgroundResource(R.drawable.btn_selector_red);
                        leftButton.setText(R.string.game_select_share);
                        rightButton.setText(R.string.game_select_change);
                    } else {
                        rightButton.setBackgroundResource(R.drawable.btn_selector);
                    }
                    // Made visible only after the texts and visibilities are set, so the panel
                    // never shows stale labels.
                    if (selectLayout.getVisibility() != View.VISIBLE)
                        selectLayout.setVisibility(View.VISIBLE);

                    leftButton.setTag(message);
                    rightButton.setTag(message);
                    animateChoiceIn();
                }
            }, ApiKeyProvider.skipDelay ? 0L : message.getNextMessageDelayTime() + 300L);
        }
    }

    private void animateChoiceIn() {
        // The panel slides up from its own height to 0 while the list moves up by the same amount,
        // both over 400 ms. When the panel has not been measured yet (height 0), 80 × density is
        // used instead, for example 240 px at density 3.
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLayout, View.TRANSLATION_Y,
                selectLayout.getHeight() == 0 ? 80 * ApiKeyProvider.density : selectLayout.getHeight(), 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);

        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(chatRecyclerView,
                View.TRANSLATION_Y, 0, -(selectLayout.getHeight() == 0 ? 80 * ApiKeyProvider.density : selectLayout.getHeight()));
        translateYAnimator.setInterpolator(new DecelerateInterpolator());
        translateYAnimator.setDuration(400);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(animator, translateYAnimator);
        as.start();
    }

    private void animateChoiceOut() {
        // The reverse of animateChoiceIn: the panel slides down by its height, or by the 80 ×
        // density fallback, while the list animates from its current getY() back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLayout, View.TRANSLATION_Y, 0,
                selectLayout.getHeight() == 0 ? 80 * ApiKeyProvider.density : selectLayout.getHeight());
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);

        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(chatRecyclerView,
                View.TRANSLATION_Y, chatRecyclerView.getY(), 0);
        translateYAnimator.setInterpolator(new DecelerateInterpolator());
        translateYAnimator.setDuration(400);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(animator, translateYAnimator);
        as.start();
    }

    private void appendMessage(BaseChatMessage message) {
        // In skip mode the whole list is refreshed, not just the added row. The scroll then uses
        // speed level 19 unless many rows remain below.
        chatAdapter.addMessage(message);
        if (ApiKeyProvider.skipDelay) {
            chatAdapter.notifyDataSetChanged();
        }
        scrollToBottom(19, null);
    }

    @Override
    protected void onStop() {
        // Marks the app as no longer in the foreground and saves, so progress persists when the
        // screen is left by any route.
        AppStateManager.setInForeground(false);
        saveChat();
        super.onStop();
    }

    private void saveChat() {
        // The in-memory chat data is always handed to GameManager. The asynchronous save is
        // skipped once the exit dialog has saved and set saved, so leaving through that dialog
        // does not write the save twice.
        GameManager.INSTANCE.setChatData(chatDatas);
        if (!saved)
            GameManager.INSTANCE.saveChatData(chatDatas, offlineMessages,
                    new SaveDataStore.SaveListener() {
                        @Override
                        public void onSaveSuccess() {
                            Logger.d(">> 保存成功");
                        }

                        @Override
                        public void onSaveFailed() {
                            Logger.d("onSaveFailed: 保存失败");
                        }
                    }, false);
    }

    private void appendUserMessage() {
        // An empty user message acts as the placeholder bubble that chooseOption fills with the
        // picked choice.
        appendMessage(new UserTextMessage());
    }

    /**
     * 根据选择的ChoiceTextMessage，index更新最后的用户消息并继续
     *
     * @param msg   左右都是指向该消息的一个实例
     * @param index 0是左，1是右
     */
    private void chooseOption(ChoiceTextMessage msg, int index) {
        if (msg == null) {
            Logger.getInstance().error("msg is error");
            return;
        }
        if (index == -1) {
            Logger.getInstance().error("index can not be -1");
            return;
        }
        // An empty list gives -1, which is clamped to 0. The empty case is then caught just below.
        int size = chatDatas.size() - 1;
        int lastIndex = size < 0 ? 0 : size;
        if (chatDatas.size() == 0) {
            Logger.ds("chatData没有数据");
        } else {
            BaseChatMessage lastMsg = chatDatas.get(lastIndex);
            if (lastMsg.getType() == IMessage.MessageType.USER_TEXT) {
                UserTextMessage userTextMessage = (UserTextMessage) lastMsg;
                // An index beyond the choices list is reported with an error code and leaves the
                // placeholder empty.
                if (index >= msg.getChoicesCount()) {
                    Logger.getInstance().error("index大于choice的大小");
                    ErrorReporter.report(10011);
                    return;
                }
                ChoiceTextModel choiceTextModel = msg.getChoicesList()
                        .get(index);
                // The placeholder takes the choice's text, the choice message's id, the picked
                // index and the chosen branch's next id. For example, the right button gives index
                // 1, so the chain continues from the second choice's next id.
                userTextMessage.setContents(choiceTextModel.getContents());
                userTextMessage.setId(msg.getId());
                userTextMessage.setOptionid(index);
                userTextMessage.setNextid(choiceTextModel.getNextid());
                chatAdapter.notifyItemChanged(lastIndex);
                animateChoiceOut();
                scrollToBottom(19, null);
                performNextMessage(userTextMessage);
            }
        }
    }

    /**
     * 滚动到最下面，剩余条目越多滚动越快
     */
    private void scrollToBottom(int speedLevel, ScrollSpeedLinearLayoutManger.ScrollFinishListener listener) {
        // The distance remaining is the item count minus the last visible position. For example,
        // 100 items with position 30 visible gives 70, which is above 50, so speed level 16; 25
        // remaining gives level 17; anything else uses the caller's level. The finish listener is
        // replaced on every call, including with null.
        if (chatAdapter.getItemCount() - layoutManager.findLastVisibleItemPosition() > 50) {
            layoutManager.setSpeedLevel(16);
            chatRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount());
        } else if (chatAdapter.getItemCount() - layoutManager.findLastVisibleItemPosition() > 20) {
            layoutManager.setSpeedLevel(17);
            chatRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount());
        } else {
            layoutManager.setSpeedLevel(speedLevel);
            chatRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount());
        }
        layoutManager.setScrollFinishListener(listener);
    }

    @Override
    public void onDeviceNotify() {
        super.onDeviceNotify();
        // The device notification opens the homepage, the same target as the title bar's right
        // icon.
        Logger.ds("前往-我的主页");
        ActivityLauncher.startToHomepageActivity(this, -1);
    }

    @Override
    public void onBackClick() {
        // 第一次点击后去掉红点
        if (PreferenceHelper.getBoolean("is_first_run_app", true)) {
            titleBar.setLeftRedDotShow(false);
            PreferenceHelper.putBoolean("is_first_run_app", false);
        }
        ActivityLauncher.startToChapterSelectActivity(this, 0);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        ActivityLauncher.startToHomepageActivity(this, -1);
    }

    @Override
    public void onExtraClick() {
        super.onRightClick();
        SettingView settingView = new SettingView(this);
        settingView.show();
    }

    @Override
    public void onClick(View view) {
        // The last shown message is read first, because the lock only applies while it is an
        // ordinary message. After a GAME_BE or GAME_HE message, taps pass through even when the
        // input is locked.
        BaseChatMessage lastMessage = chatDatas.get(chatDatas.size() - 1);
        if (null == lastMessage) {
            return;
        }
        if (inputLocked && isNormalMessage(lastMessage)) {
            return;
        }
        MusicManager.INSTANCE.playClickSound();
        BaseChatMessage message = (BaseChatMessage) view.getTag();
        // Choices past a paid boundary in an unpurchased story open the purchase flow and are not
        // applied. The entry choice itself is handled by tryUnlockChapter in each button case.
        if (checkLockedChoice(message)) return;
        switch (view.getId()) {
            case R.id.btn_left:
                if (null != message) {
                    Logger.getInstance().info("\n左边的按钮: " + message.getId());
                    if (!tryUnlockChapter(message))
                        handleChoiceClick(message, true);
                }
                break;
            case R.id.btn_right:
                if (null != message) {
                    Logger.getInstance().info("\n右边的按钮: " + message.getId());
                    if (!tryUnlockChapter(message))
                        handleChoiceClick(message, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择了收费章节的入口选项且章节未购买时，触发章节购买
     *
     * @param message 选择消息
     * @return 是否触发了购买
     */
    public boolean tryUnlockChapter(BaseChatMessage message) {
        // Matches only the three entry choice ids. For example, tapping S3_choicee_59 while story
        // 3 is unpurchased dispatches s3ChoiceMessage and returns true, so the choice is not
        // applied.
        boolean unlocked = false;
        if (TextUtils.equals(message.getId(), "S2_choicee_32") && s2ChoiceMessage != null
                && !PurchaseManager.isPurchased("2")) {
            MessageDispatcher.INSTANCE.dispatch(s2ChoiceMessage, purchaseListener);
            unlocked = true;
        } else if (TextUtils.equals(message.getId(), "S3_choicee_59") && s3ChoiceMessage != null
                && !PurchaseManager.isPurchased("3")) {
            MessageDispatcher.INSTANCE.dispatch(s3ChoiceMessage, purchaseListener);
            unlocked = true;
        } else if (TextUtils.equals(message.getId(), "S4_choicee_35") && s4ChoiceMessage != null
                && !PurchaseManager.isPurchased("4")) {
            MessageDispatcher.INSTANCE.dispatch(s4ChoiceMessage, purchaseListener);
            unlocked = true;
        }
        return unlocked;
    }

    /**
     * 检测是否点击了锁定的选择
     *
     * @param message 聊天消息
     * @return T/F
     */
    public boolean checkLockedChoice(BaseChatMessage message) {
        // Applies to ids of the form S<n>_choicee_<k> whose k is past the story's entry choice:
        // above 32 for story 2, 59 for story 3, and 35 for story 4. For example, "S2_choicee_40"
        // is locked while story 2 is unpurchased, and "S2_choicee_32" is not. A non-numeric third
        // segment makes Integer.parseInt throw.
        boolean locked = false;
        if (null == message || null == message.getId())
            return locked;
        if (message.getId().startsWith("S2_choicee_")
                && Integer.parseInt(message.getId().split("_")[2]) > 32
                && !PurchaseManager.isPurchased("2")) {
            MessageDispatcher.INSTANCE.dispatch(s2ChoiceMessage, purchaseListener);
            locked = true;
        } else if (message.getId().startsWith("S3_choicee_")
                && Integer.parseInt(message.getId().split("_")[2]) > 59
                && !PurchaseManager.isPurchased("3")) {
            MessageDispatcher.INSTANCE.dispatch(s3ChoiceMessage, purchaseListener);
            locked = true;
        } else if (message.getId().startsWith("S4_choicee_")
                && Integer.parseInt(message.getId().split("_")[2]) > 35
                && !PurchaseManager.isPurchased("4")) {
            MessageDispatcher.INSTANCE.dispatch(s4ChoiceMessage, purchaseListener);
            locked = true;
        }
        return locked;
    }

    /**
     * 滚动到最下面时候显示选择
     *
     * @param message GAME_BE消息
     */
    private void showChoiceAfterScroll(final BaseChatMessage message) {
        // Speed level 18 is used, and the chapter state is updated before the choices appear, once
        // the scroll reports it has finished.
        scrollToBottom(18, new ScrollSpeedLinearLayoutManger.ScrollFinishListener() {
            @Override
            public void onScrollFinished() {
                DataLoader.INSTANCE.updateChapterState(GameManager.INSTANCE.getStoryId(), "1");
                showChoices(message);
            }
        });
    }

    private boolean isNormalMessage(BaseChatMessage message) {
        boolean normal = false;
        if (message != null) {
            IMessage.MessageType type = message.getType();
            // A null message counts as not normal.
            normal = type != IMessage.MessageType.GAME_BE && type != IMessage.MessageType.GAME_HE;
        }
        return normal;
    }

    /**
     * 游戏完结，显示结束字幕
     *
     * @param message 结束消息
     */
    private void showGameEnd(final BaseChatMessage message) {
        // After 800 ms the credits message is added. The adapter's type listener fires when typing
        // ends, and only then is the overlay hidden and the end buttons shown, so the player
        // cannot act before the credits finish.
        chatRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameManager.INSTANCE.recordEvent(17);
                // 添加结束字幕
                chatAdapter.addMessage(message);
                chatAdapter.setTypeListener(new TypeTextView.OnTypeViewListener() {
                    @Override
                    public void onTypeStart() {
                    }

                    @Override
                    public void onTypeOver() {
                        // 字幕播放完毕后显示结束选择
                        GameMessageImpl tempMsg = new GameMessageImpl();
                        tempMsg.setType(IMessage.MessageType.GAME_END);
                        tempMsg.setNeedAnima(false);
                        interceptLayout.setVisibility(View.GONE);
                        showEndChoices(tempMsg);
                    }
                });
                scrollToBottom(18, null);
            }
        }, 800L);
    }

    /**
     * 显示最终选择（游戏已经结束的情况）
     *
     * @param message 结束消息
     */
    private void showEndChoices(BaseChatMessage message) {
        // Hiding the overlay first makes the buttons tappable. Logged-out players are also asked
        // to log in here.
        interceptLayout.setVisibility(View.GONE);
        showChoices(message);
        showLoginPopup();
    }

    private void handleChoiceClick(BaseChatMessage message, boolean clickLeft) {
        // Locks before acting, so a repeated tap is dropped by onClick until the choices are shown
        // again or focus changes.
        inputLocked = true;// 选择之后就锁住
        IMessage.MessageType type = message.getType();
        if (type == IMessage.MessageType.CHOICE_TEXT)
            chooseOption((ChoiceTextMessage) message, clickLeft ? 0 : 1);
        // Restart resets game state and lets the hint popup restart the current story. Only the
        // left button is visible on this panel.
        if (type == IMessage.MessageType.GAME_BE) {
            GameManager.resetGame();
            hintPopup.restartChapter(GameManager.INSTANCE.getStoryId());
        }

        if (type == IMessage.MessageType.GAME_END) {
            // On the happy ending, the left button advances through ChapterNavigator to the next
            // chapter, and the right one opens chapter select.
            if (clickLeft) {
                chapterNavigator.goNext();
            } else {
                ActivityLauncher.startToChapterSelectActivity(this, 0);
            }
        }
    }

    /**
     * Runs on a background task, so the tip callbacks it raises arrive off the UI thread. A
     * message can add a diary entry, a dictionary entry, and a timeline or photo entry, each
     * tagged with the message id and day.
     */
    public void recordMessageData(BaseChatMessage chatMessage) {
        final String id = chatMessage.getId();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 添加日记内容
                String day = chatMessage.getDay();
                String dailyId = chatMessage.getDaily();
                // A diary id on the message adds a diary log, and the app is flagged to refresh.
                if (dailyId != null) {
                    Logger.ds(">> 日记: " + dailyId);
                    DailyManager.getInstance().addDailyLog(dailyId, id, day);
                    // 标记APP刷新
                    ApiKeyProvider.needsRefresh = true;
                }

                // 添加词典内容
                String dictionaryId = chatMessage.getDictionary();
                if (dictionaryId != null) {
                    Logger.ds(">> 词典Id: " + dictionaryId);
                    DictionaryData dictionaryData = new DictionaryData();
                    // Status 1 is set before searching, and the entry is added even when no
                    // matching word is found, in which case its title and content stay unset.
                    dictionaryData.setStatus(1);
                    List<HashMap<String, List<DictionaryData>>> dictionaryMaps = DictionaryManager.getInstance().getMaps();
                    boolean finished = false;
                    for (int i = 0; i < dictionaryMaps.size(); i++) {
                        HashMap<String, List<DictionaryData>> map = dictionaryMaps.get(i);
                        String msgId = chatMessage.getId();
                        // The section key is the message id from index 1 up to its first "_", plus
                        // ".1" when the id contains "E". For example, "S3_12" gives "3". The id
                        // has to contain "_", otherwise substring throws.
                        String s = msgId.substring(1, msgId.indexOf("_"));
                        if (msgId.contains("E")) {
                            s += ".1";
                        }
                        for (Map.Entry<String, List<DictionaryData>> item : map.entrySet()) {
                            String key = item.getKey();
                            Logger.ds("key: " + key);
                            // Map keys are trimmed at their first "_" before comparing, so
                            // "3_extra" matches section "3".
                            if (key.contains("_")) {
                                String subsPrefix = key.substring(0, key.indexOf("_"));
                                Logger.ds("subsPrefix: " + subsPrefix);
                                key = subsPrefix;
                            }
                            if (key.equals(s)) {
                                List<DictionaryData> datas = item.getValue();
                                for (int j = 0; j < datas.size(); j++) {
                                    DictionaryData dd = datas.get(j);
                                    // The first entry whose dictionary id matches supplies the
                                    // title and content. Both loops break out as soon as it is
                                    // found.
                                    if (dd.getDicId().equals(dictionaryId)) {
                                        dictionaryData.setTitle(dd.getTitle());
                                        dictionaryData.setContent(dd.getContent());
                                        finished = true;
                                        break;
                                    }
                                }
                            }
                            if (finished)
                                break;
                        }
                        if (finished) {
                            break;
                        }
                    }
                    DailyManager.getInstance().addDictionary(dictionaryData, dictionaryId, id, day);
                    ChatAdapter.isFirstTime = true;
                }

                IMessage.MessageType type = chatMessage.getType();
                // Timeline content has the form "imageName&text" and is used only when the split
                // gives exactly two parts. The image name is resolved through GameManager and
                // looked up with the "_t" suffix. Content without "&" still adds an empty timeline
                // entry.
                if (type == IMessage.MessageType.SYSTEM_TIMELINE) {
                    DynamicData dynamicData = new DynamicData();
                    // 内容格式: 图片名&文本
                    String imsg = chatMessage.getContents(IMessage.Language.ZH_CN);
                    Logger.ds(">> 动态: " + imsg);
                    if (imsg.contains("&")) {
                        String[] im = imsg.split("&");
                        if (im.length == 2) {
                            final String ssid = im[0];
                            String content = im[1];
                            String sid = GameManager.INSTANCE.resolveImageName(ssid);
                            // 图片ID
                            int imageId = ResourceManager.getIdentifier(sid, "_t");
                            GameManager.INSTANCE.cacheImage(sid);

                            dynamicData.setImageId(imageId);
                            dynamicData.setImageName(sid);
                            dynamicData.setContent(content);

                            // 同步相册
                            MyUtil.refreshGallery();
                        }
                    }
                    // 添加动态内容
                    DailyManager.getInstance().addDynamic(dynamicData, id, day);
                    if (null != ChatAdapter.tipListener)
                        ChatAdapter.tipListener.onTip(2);
                } else if (type == IMessage.MessageType.MIKO_PHOTO) {
                    ImageData dynamicData = new ImageData();
                    // 是照片
                    String imsg = chatMessage.getContents(IMessage.Language.ZH_CN);
                    Logger.ds(">> 图片: " + imsg);
                    String sid = GameManager.INSTANCE.resolveImageName(imsg);
                    GameManager.INSTANCE.cacheImage(sid);

                    dynamicData.setImageId(ResourceManager.getIdentifier(sid, "_t"));
                    dynamicData.setImageName(imsg);

                    // 同步相册
                    MyUtil.refreshGallery();

                    DailyManager.getInstance().addImage(dynamicData, id, day);
                    if (null != ChatAdapter.tipListener)
                        ChatAdapter.tipListener.onTip(3);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering and clearing the handler stop late events and delayed deliveries from
        // touching a destroyed activity. Music is stopped and released, and app state is reset.
        EventBus.getDefault().unregister(this);
        messageHandler.removeCallbacksAndMessages(null);
        MusicManager.INSTANCE.stop();
        MusicManager.INSTANCE.release();
        AppStateManager.reset();
        super.onDestroy();
        Logger.getInstance().info("destroy");
    }

    @Override
    public void onBackPressed() {
        // Back no longer finishes the screen directly. The screen only finishes through the exit
        // dialog once the save has succeeded.
        showExitDialog();
    }

    /**
     * 返回时，弹出保存并退出的对话框
     */
    private void showExitDialog() {
        // Both dialogs are built once and reused. Confirming shows the saving dialog and resets
        // app state. A background task then clears Glide's disk cache, which Glide requires off
        // the main thread, and saves synchronously. Success switches the saving dialog to a
        // success message whose button finishes the screen, and failure closes it with a toast.
        if (savingDialog == null) {
            savingDialog = LoadingDialog.create(this,
                    StringUtil.getResourceString(R.string.dialog_saving_tips),
                    Gravity.CENTER, 0);
            savingDialog.setCancelable(false);
        }
        MaterialDesignDialogView.PositiveClickListener ppp = new MaterialDesignDialogView.PositiveClickListener() {
            @Override
            public boolean onPositiveClick() {
                UIHelper.safeOpenOrDismissDialog(savingDialog, true);
                AppStateManager.reset();
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        com.bumptech.glide.Glide.get(ChatActivity.this).clearDiskCache();
                        GameManager.INSTANCE.saveChatDataSync(chatDatas, offlineMessages,
                                new SaveDataStore.SaveListener() {
                                    @Override
                                    public void onSaveSuccess() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // UI-thread cleanup after a successful save: cached
                                                // resources are released, and isFirstResume is set
                                                // so the next resume is treated as a first one.
                                                ResourceManager.clear();
                                                PreferenceHelper.putBoolean("isFirstResume", true);
                                                savingDialog.setMessage(
                                                        StringUtil.getResourceString(R.string.dialog_save_success));
                                                savingDialog.setButtonClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        UIHelper.safeOpenOrDismissDialog(savingDialog, false);
                                                        // Set before finishing so that the onStop triggered
                                                        // by leaving does not start another save.
                                                        saved = true;
                                                        DataLoader.INSTANCE.saveChapterState(GameManager.INSTANCE.getStoryId(), "1");
                                                        DataLoader.INSTANCE.clearCache();
                                                        ChatActivity.super.onBackPressed();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSaveFailed() {
                                        // The toast is shown on the UI thread, and the saving
                                        // dialog is closed.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UIHelper.safeOpenOrDismissDialog(savingDialog, false);
                                                ToastUtil.showToastShort(R.string.dialog_save_failed);
                                            }
                                        });
                                    }
                                }, true);
                    }
                });
                return true;
            }
        };
        if (exitDialog == null) {
            exitDialog = DialogHelper.create(this, "",
                    StringUtil.getResourceString(R.string.dialog_exit_tips),
                    0, ppp)
                    .setTitleColor(UIHelper.getResourceColor(R.color.offline_text_color))
                    .setPositiveText(StringUtil.getResourceString(R.string.action_exit));
        }
        exitDialog.show();
    }

    @Override
    public void initTitleBar() {
        // Saves with no listener, so success or failure of this save is not reported back here.
        GameManager.INSTANCE.saveChatData(chatDatas, offlineMessages, null, false);
    }

    private void showAlertDialog(String title, String content) {
        // Both buttons only close the dialog; nothing else happens on either choice.
        DialogHelper.create(this, title, content, 1, new MaterialDesignDialogView.DialogClickListener() {
            @Override
            public boolean onPositiveClick() {
                return true;
            }

            @Override
            public boolean onNegativeClick() {
                return true;
            }
        }).setPositiveText("OK")
                .show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any focus change, gained or lost, unlocks input. For example, closing a dialog releases
        // a lock left from an earlier tap.
        inputLocked = false;
    }

    private void reserved() {
    }

    /**
     * 下一条消息是失败结局时，保存章节状态并加载该章节
     *
     * @param message 下一条消息
     */
    private void checkBadEnding(BaseChatMessage message) {
        // Triggered from performNextMessage when a bad ending is scheduled. The chapter state is
        // saved and the chapter is loaded for that message id before the ending is displayed.
        if (message != null && message.getType() == IMessage.MessageType.GAME_BE) {
            DataLoader.INSTANCE.saveChapterState(GameManager.INSTANCE.getStoryId(), "1");
            DataLoader.INSTANCE.loadChapterFor(this, message.getId());
        }
    }

    /**
     * 未登录时弹出登录对话框
     */
    private void showLoginPopup() {
        // Shows the login popup only for logged-out players; the end buttons and the paywall both
        // rely on this check.
        if (!GameManager.INSTANCE.getUserInfo().hasLogin()) {
            new PopupLogin(this).show();
        }
    }

    /**
     * 章节购买状态的回调
     */
    public interface ChapterCallback {
        // 未购买
        void onUnlocked();

        // 已购买
        void onLocked();
    }

    /**
     * The listener is stored statically, replacing any earlier one, and is kept until it is
     * replaced.
     */
    public static void setChapterListener(ChatActivity.ChapterCallback listener) {
        ChatActivity.chapterListener = listener;
    }
}
