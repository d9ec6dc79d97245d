package com.branetix.extramessage.manager;

import android.text.TextUtils;

import com.branetix.extramessage.db.ChapterAuthUtils;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.db.table.TradeTable;
import com.branetix.extramessage.define.DefineMapper;

import java.util.List;

/**
 * 章节购买的查询：一个故事已购买，当交易表中有它的商品的记录，且记录的授权码在本机验证通过
 */
public class PurchaseManager {

    public static boolean isPurchased(String storyid) {
        List<TradeTable> trades = DatabaseController.getInstance().queryTradeInfoList();
        if (trades != null) {
            for (TradeTable trade : trades) {
                if (TextUtils.equals(DefineMapper.toStoryid(trade.getProductId()), storyid)
                        && ChapterAuthUtils.checkAuth(trade.getAuth())) {
                    return true;
                }
            }
        }
        return false;
    }
}
