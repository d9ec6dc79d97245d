/*
 * Loads a chapter's script, saving its dictionary and index files once per chapter, and marks it
 * current or not in GameManager's state; it also turns a payment into a local trade with
 * authorisation, or into an upload to the server.
 */
package com.branetix.extramessage.manager;

import android.content.Context;

import com.branetix.extramessage.db.ChapterAuthUtils;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.db.table.TradeTable;
import com.branetix.extramessage.define.DefineMapper;
import com.branetix.extramessage.network.PurchaseUploadRequest;
import com.branetix.extramessage.newmodel.StoryData;

import java.util.HashSet;
import java.util.Set;

/**
 * 章节数据：读入章节的剧本（StoryDataRepository）并存下它的词典，记下正在玩的章节
 * （第二个参数 "1" 表示是当前章节），记录购买
 */
public enum DataLoader {
    INSTANCE;

    /** 剧本与词典已读入的章节 */
    private final Set<String> loaded = new HashSet<>();

    /**
     * 读入正在玩的章节
     */
    public void load() {
        loadChapter(GameManager.INSTANCE.getStoryId(), "1");
    }

    /**
     * 读入章节的剧本，第一次读入时把它的词典存入词典目录；current 为 "1" 时它是正在玩的章节
     */
    public synchronized void loadChapter(String storyId, String current) {
        StoryData story = StoryDataRepository.INSTANCE.getStory(storyId);
        // loaded.add is false for a chapter seen before, so its dictionary is written once until
        // clearCache; a null story is not recorded and is tried again next time.
        if (story != null && loaded.add(storyId)) {
            DictionaryManager.getInstance().saveDictionary(storyId, story.getDds());
            DictionaryManager.getInstance().saveDictionaryIndex(storyId, story.getDds());
            // Dropping the cached dictionaries and words makes the next lookup reread the folder,
            // including the file just written.
            DictionaryManager.release();
        }
        // The state is set even when the script could not be read.
        updateChapterState(storyId, current);
    }

    /**
     * 读入消息所在的章节：消息 id 的前缀是章节，"S2_120" 为第 2 章，"E1_5" 为第 1 章的番外 "1.1"
     */
    public void loadChapterFor(Context context, String messageId) {
        int cut = messageId == null ? -1 : messageId.indexOf('_');
        // A cut below 2 covers a null id, no underscore or no chapter digits, e.g. "S_5"; such ids
        // load nothing.
        if (cut < 2) {
            return;
        }
        String chapter = messageId.substring(1, cut);
        // The first letter picks the form: "E1_5" gives "1.1", "S2_120" gives "2".
        loadChapter(messageId.charAt(0) == 'E' ? chapter + ".1" : chapter, "1");
    }

    /**
     * 章节的状态（是否当前章节）写入状态表
     */
    public void saveChapterState(String storyId, String current) {
        updateChapterState(storyId, current);
        GameManager.INSTANCE.saveStates();
    }

    /**
     * 改变章节的状态（是否当前章节），下次存状态表时写入
     */
    public void updateChapterState(String storyId, String current) {
        // Only the exact string "1" marks the chapter current; anything else, null included,
        // clears it.
        GameManager.INSTANCE.setCurrent(storyId, "1".equals(current));
    }

    public synchronized void clearCache() {
        loaded.clear();
        DictionaryManager.release();
    }

    /**
     * 支付成功：记下购买（本机授权的交易记录），解锁章节
     *
     * @param price   价格（元）
     * @param payType 64 微信，68 支付宝，76 QQ 钱包
     */
    public void savePurchase(String price, String storyId, int payType) {
        String productId = DefineMapper.getProductId(storyId, price);
        TradeTable trade = new TradeTable();
        trade.setCreatetime(System.currentTimeMillis());
        trade.setProductId(productId);
        trade.setAuth(ChapterAuthUtils.auth());
        // Any code other than 64 or 68 is recorded as QQ钱包.
        trade.setTradeChannel(payType == 64 ? "微信" : payType == 68 ? "支付宝" : "QQ钱包");
        DatabaseController.getInstance().addOrUpdateTradeInfo(trade);
        ChapterAuthUtils.authGame(productId);
    }

    /**
     * 支付成功：把购买记入服务器上当前账号的购买记录（恢复购买从那里取回）；
     * 本机的交易记录由购买弹窗自己写
     */
    public void recordPurchase(String price, String storyId, int payType) {
        new PurchaseUploadRequest(DefineMapper.getProductId(storyId, price), payType).send();
    }
}
