package com.branetix.extramessage.account;

import static com.branetix.extramessage.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.StartActivity;
import com.branetix.extramessage.view.activity.user.PersonalInfoActivity;
import com.branetix.extramessage.view.dialog.GaussianDialog;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        BehindLicenceCheck.enter();
    }

    @After
    public void tearDown() {
        closeAll();
        UserManager.getInstance().logout();
        Glide.tearDown();
        server.shutdown();
    }

    @Test
    public void personalCentreAsksForLoginThenShowsTheMember() throws Exception {
        HomeActivity home = personalCentre();
        signIn(home, "个人资料");
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("QQ user", "月卡会员", "30.00", "立即开通", "退出登录")));
        final String avatar = "GET " + new URL(server.profile(token()).get("avatar_url").getAsString()).getPath();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests().contains(avatar);
            }
        });
        click(home, "个人资料");
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTouristIsAskedToLogInFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        final StartActivity start = open(StartActivity.class, StartActivity.createIntent(RuntimeEnvironment.getApplication()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog notice : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) {
                    if (notice.isShowing() && texts(notice).contains("知道了")) click(notice, "知道了");
                }
                return texts(start).contains("登录遇到问题？");
            }
        });
        click(start, "登录遇到问题？");
        for (Dialog dialog : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog instanceof GaussianDialog) click(dialog, "确定");
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getInstance().getUserProperty().get().isTourist();
            }
        });
        HomeActivity home = personalCentre();
        assertTrue(texts(home).toString(), texts(home).contains(server.profile(token()).get("nickname").getAsString()));
        assertFalse(texts(home).contains("退出登录"));
        signIn(home, "兑换礼品码");
        assertTrue(texts(home).contains("QQ user"));
    }

    @Test
    public void logOut() throws Exception {
        final HomeActivity home = personalCentre();
        signIn(home, "兑换礼品码");
        File saved = new File(home.getFilesDir(), "archive.json");
        new FileOutputStream(saved).close();
        PreferenceHelper.putInt("story_id", 2);
        click(home, "退出登录");
        click(ShadowDialog.getLatestDialog(), "确定");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.isFinishing();
            }
        });
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(saved.exists());
        assertEquals(1, PreferenceHelper.getInt("story_id", 0));
        assertTrue(PreferenceHelper.getBoolean("first_time", false));
    }
}
