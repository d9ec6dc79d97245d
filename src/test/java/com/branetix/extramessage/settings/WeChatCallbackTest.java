/*
 * Each test builds a WeChat SDK request and writes it into intent extras. fromWeChat checks that
 * the manifest resolves the package-derived class name and then launches WXEntryActivity with that
 * intent. A message request starts SplashActivity. A shown app message with extension info makes
 * that info appear as a toast.
 */
package com.branetix.extramessage.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.view.activity.SplashActivity;
import com.branetix.extramessage.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** WeChat opens <package>.wxapi.WXEntryActivity, found through the manifest, with its request. */
public class WeChatCallbackTest extends BehindLicenceCheck {
    @Test
    public void aMessageFromWeChatOpensTheApp() {
        fromWeChat(new GetMessageFromWX.Req());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAppMessageShownInWeChatToastsItsInfo() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        // WXAppExtendObject has one constructor taking a String path and one taking a byte array,
        // so the cast picks the String one for null.
        req.message = new WXMediaMessage(new WXAppExtendObject("第三章见", (String) null));
        fromWeChat(req);
        assertEquals("第三章见", ShadowToast.getTextOfLatestToast());
    }

    private void fromWeChat(BaseReq req) {
        Bundle extras = new Bundle();
        // toBundle writes the request's type and fields into the extras from which the entry
        // activity rebuilds it.
        req.toBundle(extras);
        Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity").putExtras(extras);
        // Resolving by name checks that the manifest declares the activity where WeChat looks for
        // it, not only that the class exists.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        launch(WXEntryActivity.class, intent);
    }
}
