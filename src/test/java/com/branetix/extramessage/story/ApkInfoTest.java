/*
 * Checks that the build information screen is exported in the manifest and that, launched by an
 * explicit component intent, it shows exactly the expected ordered list of texts, whose SDK,
 * release and model lines are built from the running Build values.
 */
package com.branetix.extramessage.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.view.activity.ApkInfoActivity;

import org.junit.Test;

import java.util.Arrays;

/** The build and package info screen, which only the host starts. */
public class ApkInfoTest extends BehindLicenceCheck {

    @Test
    public void theHostCanStartTheScreenAndItListsTheBuild() throws Exception {
        ComponentName name = new ComponentName(app, ApkInfoActivity.class);
        ActivityInfo info = app.getPackageManager().getActivityInfo(name, 0);
        assertTrue(info.exported);

        Activity screen = launch(ApkInfoActivity.class, new Intent().setComponent(name)).get();
        // The order matters: list equality compares element by element, so a missing, extra or
        // reordered label fails the test.
        assertEquals(Arrays.asList("安装包信息", "打包信息", "打包环境：studio", "接口地址：https://api.app.example/api/",
                "打包时间：2018-11-13 20:49:04", "SDK版本：" + Build.VERSION.SDK_INT, "系统版本：" + Build.VERSION.RELEASE,
                "设备型号：" + Build.MODEL, "版本名：6.0.9", "版本号：88"), texts(screen));
    }
}
