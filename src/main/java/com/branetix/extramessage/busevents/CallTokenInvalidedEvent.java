package com.branetix.extramessage.busevents;

/**
 * 登录令牌失效（账号在别处登录或过期）
 */
public class CallTokenInvalidedEvent {
}
