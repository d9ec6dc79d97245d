package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

/**
 * Stand-in for ShareSDK's WechatHandlerActivity (ShareSDK is not served): the screen WeChat opens
 * as <package>.wxapi.WXEntryActivity. It reads WeChat's request from the intent with the served
 * WeChat SDK, hands its message to the callbacks and closes.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int command = extras == null ? 0 : extras.getInt("_wxapi_command_type");
        if (command == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(new WXMediaMessage());
        } else if (command == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            com.tencent.mm.opensdk.modelmsg.WXMediaMessage message = new ShowMessageFromWX.Req(extras).message;
            WXMediaMessage msg = null;
            if (message != null) {
                msg = new WXMediaMessage();
                if (message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
                    WXAppExtendObject object = new WXAppExtendObject();
                    object.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) message.mediaObject).extInfo;
                    msg.mediaObject = object;
                }
            }
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    /** WeChat asks this app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message this app sent. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
