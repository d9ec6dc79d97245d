/*
 * Routes each played chat message to the listener that handles its kind: Miko text messages go to
 * a MikoMessageListener, and Miko messages that demand an unbought chapter go to a
 * PurchaseListener. Both paths decide synchronously on the caller's thread and then post the
 * listener call to the shared main-thread handler. Any side effect of the check, such as the Miko
 * flag, has therefore already happened by the time the listener runs.
 */
package com.branetix.extramessage.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.newmodel.chatmessage.mikomessage.MikoTextMessage;

/**
 * 消息分发：把播放到的消息交给关心它的监听者。监听者在主线程上、当前消息处理完之后才被调用，
 * 所以付费墙监听者清空消息队列时，也清掉了刚为这条消息排好的下一条。
 */
public enum MessageDispatcher {
    INSTANCE;

    /**
     * 消息要求购买章节时的写法：action://buy/chapter/?storyid=2&price=6
     */
    private static final String BUY_CHAPTER = "action://buy/chapter/";

    /**
     * Bound to the main looper, so every posted listener call runs on the main thread after the
     * caller's current task returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface MikoMessageListener {
        void onMikoMessage(MikoTextMessage msg);
    }

    public interface PurchaseListener {
        void onPurchaseRequired(MikoTextMessage message);
    }

    /**
     * 米可的文字消息：米可已出现（记下，下次启动也知道）
     */
    public void dispatch(final BaseChatMessage message, final MikoMessageListener listener) {
        if (message != null && message.getType() == IMessage.MessageType.MIKO_TEXT) {
            // The flag is written before the post, so it is already stored when the listener runs,
            // and it is stored even if the listener never gets to run.
            PreferenceHelper.putBoolean("has_miko_appeared", true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMikoMessage((MikoTextMessage) message);
                }
            });
        }
    }

    /**
     * 要求购买章节、而该章节还未购买的米可消息：通知付费
     */
    public void dispatch(final BaseChatMessage message, final PurchaseListener listener) {
        if (!(message instanceof MikoTextMessage)) {
            return;
        }
        String requirement = message.getRequirement();
        // Messages whose requirement is absent or is any other action are ignored; only the
        // buy-chapter prefix goes on to the purchase check.
        if (requirement == null || !requirement.startsWith(BUY_CHAPTER)) {
            return;
        }
        String storyid = Uri.parse(requirement).getQueryParameter("storyid");
        // An already purchased story posts nothing, so the paywall listener fires only for
        // unbought chapters.
        if (storyid != null && !PurchaseManager.isPurchased(storyid)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchaseRequired((MikoTextMessage) message);
                }
            });
        }
    }
}
