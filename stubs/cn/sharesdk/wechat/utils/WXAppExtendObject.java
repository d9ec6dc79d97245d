package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WeChat app message content: the app's own info riding on the message.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
