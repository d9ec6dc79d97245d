/*
 * Turns chapter numbers into display names and decides chapter unlocking from the local trade
 * table. Unlocking re-checks every stored trade's auth, posts CallToRefreshGameStateEvent and then
 * calls the listener. Syncing first fetches the account's purchases with a RestoreRequest, stores
 * them as local trades and then runs the same unlock pass. Several public methods are plain
 * aliases of these two paths.
 */
package com.branetix.extramessage.manager;

import com.branetix.extramessage.busevents.CallToRefreshGameStateEvent;
import com.branetix.extramessage.busevents.CallToUnlockEvent;
import com.branetix.extramessage.db.ChapterAuthUtils;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.db.table.TradeTable;
import com.branetix.extramessage.define.DefineMapper;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.model.PurchaseInfo;
import com.branetix.extramessage.network.RestoreRequest;
import com.branetix.extramessage.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 章节名称与章节解锁：章节号写成“第N章”；已购章节（投喂记录）的解锁，
 * 以及从服务器同步投喂记录。解锁结果经 CallToUnlockEvent 回调，并发出 CallToRefreshGameStateEvent
 */
public class ChapterNameFormatter {

    /** "2" 为“第2章”，带点的番外篇 "1.1" 为“第1章番外篇” */
    public static String getChapterName(String chapterNo) {
        // Only the part before the first dot is kept, so "2.1" gives 第2章番外篇 and "3" gives 第3章.
        int dot = chapterNo.indexOf('.');
        if (dot >= 0) {
            return "第" + chapterNo.substring(0, dot) + "章番外篇";
        }
        return "第" + chapterNo + "章";
    }

    /** 本机有该章节的有效购买记录 */
    public static boolean isUnlocked(String chapterId) {
        // Returns true at the first trade for this chapter whose auth passes checkAuth; a null or
        // empty list, or no passing auth, gives false.
        List<TradeTable> trades = DatabaseController.getInstance().queryTradeInfoByStoryid(chapterId);
        if (trades != null) {
            for (TradeTable trade : trades) {
                if (ChapterAuthUtils.checkAuth(trade.getAuth())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按本机的购买记录解锁章节，通知界面刷新章节状态，再回调 listener.unlock()（listener 可为 null）
     */
    public static void notifyUnlock(CallToUnlockEvent listener) {
        List<TradeTable> trades = DatabaseController.getInstance().queryTradeInfoList();
        if (trades != null) {
            for (TradeTable trade : trades) {
                // Each stored trade's product is re-authorised from its auth before the refresh
                // event is posted, so subscribers see the updated states.
                ChapterAuthUtils.checkAuthAndRefreshState(trade.getProductId(), trade.getAuth());
            }
        }
        EventBus.getDefault().post(new CallToRefreshGameStateEvent());
        if (listener != null) {
            listener.unlock();
        }
    }

    /**
     * Both post and unlockChapter below only delegate to notifyUnlock.
     */
    public static void post(CallToUnlockEvent listener) {
        notifyUnlock(listener);
    }

    public static void unlockChapter(CallToUnlockEvent listener) {
        notifyUnlock(listener);
    }

    /**
     * 向服务器取当前账号的投喂（购买）记录，记入本机并解锁对应章节，然后回调 unlock；
     * 请求失败时回调 failToUnlock（listener 可为 null）
     */
    public static void syncFeedRecords(final CallToUnlockEvent listener) {
        RestoreRequest request = new RestoreRequest();
        request.setCallback(new HttpCallback.SimpleCallback() {
            @Override
            public void onFailure(HttpResponse response) {
                Logger.d("syncFeedRecords: 同步投喂记录失败");
                if (listener != null) {
                    listener.failToUnlock();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(HttpResponse response) {
                // The sync flag is set on any successful response, even when it carries no
                // purchase list.
                PreferenceHelper.putBoolean("has_sync", true);
                List<PurchaseInfo> purchases = (List<PurchaseInfo>) response.getData();
                if (purchases != null) {
                    for (PurchaseInfo purchase : purchases) {
                        TradeTable trade = new TradeTable();
                        trade.setProductId(purchase.getProduct_id());
                        // The auth is generated on this device, not taken from the response, and
                        // the channel marks the trade as restored.
                        trade.setAuth(ChapterAuthUtils.auth());
                        trade.setGiftCode(purchase.getPromotion_code_id());
                        trade.setCreatetime(purchase.getPurchase_time());
                        trade.setTradeChannel("恢复内购");
                        trade.setAvatarLevel(DefineMapper.getAvatarLevel(purchase.getProduct_id()));
                        DatabaseController.getInstance().addOrUpdateTradeInfo(trade);
                    }
                }
                // Unlocking runs only after every purchase is stored, so the new trades are part
                // of the pass.
                notifyUnlock(listener);
            }
        });
        request.execute();
    }

    /**
     * registerUnlockListener and refresh below only start a sync.
     */
    public static void registerUnlockListener(CallToUnlockEvent listener) {
        syncFeedRecords(listener);
    }

    public static void refresh(CallToUnlockEvent listener) {
        syncFeedRecords(listener);
    }
}
