package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WeChat message (ShareSDK is not served): the content WeChat hands over.
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
