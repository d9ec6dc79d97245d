package com.branetix.library.pay.wxpay;

import com.google.gson.annotations.SerializedName;

/**
 * The server's WeChat order (JSON, WeChat's APP-pay field names), turned into a PayReq.
 */
public class WXPayData {
    @SerializedName("appid")
    public String appId;
    @SerializedName("partnerid")
    public String partnerId;
    @SerializedName("prepayid")
    public String prepayId;
    @SerializedName("package")
    public String packageValue;
    @SerializedName("noncestr")
    public String nonceStr;
    @SerializedName("timestamp")
    public String timeStamp;
    @SerializedName("sign")
    public String sign;
}
