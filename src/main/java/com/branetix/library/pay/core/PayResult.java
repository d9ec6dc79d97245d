package com.branetix.library.pay.core;

/**
 * What a pay channel answered: channel ("alipay", "wechat"), payType ("wxpay" for WeChat), the
 * channel's status code, memo and raw result.
 */
public class PayResult {
    public String channel;
    public String payType;
    public String status;
    public String memo;
    public String result;
}
