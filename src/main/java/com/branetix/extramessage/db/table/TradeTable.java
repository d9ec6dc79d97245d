package com.branetix.extramessage.db.table;

import android.text.TextUtils;

import com.branetix.extramessage.define.DefineMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A purchased chapter: the product, its story, and the device-bound auth string.
 */
@DatabaseTable(tableName = "trade")
public class TradeTable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "productId")
    private String productId;
    @DatabaseField(columnName = "story_id")
    private String storyId;
    @DatabaseField(columnName = "auth")
    private String auth;
    @DatabaseField(columnName = "create_time")
    private long createtime;
    @DatabaseField(columnName = "gift_code")
    private String giftCode;
    @DatabaseField(columnName = "trade_channel")
    private String tradeChannel;
    @DatabaseField(columnName = "avatar_level")
    private String avatarLevel;

    /** A row needs its product and its auth string. */
    public boolean checkValided() {
        return !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(auth);
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
        this.storyId = DefineMapper.toStoryid(productId);
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    /** The gift code that came with the purchase. */
    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    /** How the purchase was made or recovered, e.g. "恢复内购". */
    public void setTradeChannel(String tradeChannel) {
        this.tradeChannel = tradeChannel;
    }

    /** The feed avatar level the purchase unlocks (DefineMapper.getAvatarLevel). */
    public void setAvatarLevel(String avatarLevel) {
        this.avatarLevel = avatarLevel;
    }
}
