package com.branetix.extramessage.old.profile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.gift.GiftCodeExchangeActivity;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.LoginManager;
import com.branetix.extramessage.manager.LoginManager.LoginPlatform;
import com.branetix.extramessage.model.PlayerUserInfo;
import com.branetix.extramessage.network.GiftCodeExchangeRequest;
import com.branetix.extramessage.network.QqLoginRequest;
import com.branetix.extramessage.network.UpdateUserInfoRequest;
import com.branetix.extramessage.players.PlayerInfoActivity;
import com.branetix.extramessage.players.PlayerInfoEditActivity;
import com.branetix.extramessage.util.ActivityLauncher;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gameserver.GameServer;

/** The older generation's login popup, linking an account that has purchases, a guest asked to log in. */
public class LoginTest extends PlayerTestBase {

    private List<String> paths() {
        List<String> paths = server.requests();
        paths.replaceAll(request -> request.replaceAll("\\?.*", ""));
        return paths;
    }

    private String sexAge(Activity info) {
        return ((TextView) info.findViewById(R.id.tv_sex_age)).getText().toString();
    }

    /** QQ's sign-in, then POST login/qq; the new account gets the local profile, and a later login adopts it. */
    @Test
    public void qqLoginStoresTheAccountAndAdoptsItsProfile() {
        PlayerInfoActivity info = playerInfo();
        assertTrue(texts(info).contains("游客"));
        click(info, "登录");
        assertEquals(asList("使用第三方账号登录", "QQ", "微信", "微博", "取消"), texts(popup()));
        logIn("QQ");
        PlayerUserInfo player = GameManager.INSTANCE.getUserInfo();
        assertEquals(player.getToken(), PreferenceHelper.getString("player_token", null));
        assertFalse(info.findViewById(R.id.tv_login).isShown());
        assertTrue(info.findViewById(R.id.iv_edit).isShown());
        waitFor(() -> paths().contains("GET /api/login/status"));
        assertTrue(paths().containsAll(asList("POST /api/login/qq", "POST /api/user/update", "GET /api/purchase/list")));
        // the server's empty profile is adopted; the pushed one (QQ's user is male) comes with the next login
        assertEquals("保密 · 0岁", sexAge(info));
        logOut();
        click(info, "登录");
        logIn("QQ");
        assertEquals("男 · 0岁", sexAge(info));
    }

    /** The sign-in's error path: the server can't be reached; the popup offers the platforms again, the player stays a guest. */
    @Test
    public void loginWithoutServerToastsAndOffersThePlatformsAgain() {
        PlayerInfoActivity info = playerInfo();
        click(info, "登录");
        server.shutdown();
        click(popup(), "微信");
        waitFor(() -> "网络连接失败，请稍后重试".equals(toast()));
        assertEquals(asList("使用第三方账号登录", "QQ", "微信", "微博", "取消"), texts(popup()));
        assertFalse(GameManager.INSTANCE.getUserInfo().hasLogin());
        assertTrue(info.findViewById(R.id.tv_login).isShown());
    }

    /** Rule of LoginManager.saveUserData: the platform's "m" is male, any other stated gender female, none is none. */
    @Test
    public void platformGenderBecomesMaleFemaleOrNone() {
        Activity host = host();
        Map<LoginPlatform, String> genders = new LinkedHashMap<>();
        for (LoginPlatform platform : asList(LoginPlatform.QQ, LoginPlatform.WEIBO, LoginPlatform.WECHAT)) {
            LoginManager.INSTANCE.login(host, platform, new LoginManager.AuthCallback() {
                @Override
                public void onAuthorized(String openId, String token, String expired) {
                    genders.put(platform, GameManager.INSTANCE.getUserInfo().getGender());
                }

                @Override
                public void onMessage(String msg) {
                }
            }, null);
            waitFor(() -> genders.containsKey(platform));
        }
        assertEquals("{QQ=male, WEIBO=female, WECHAT=none}", genders.toString());
    }

    /** An account that has an avatar and a purchase from an earlier session, signed out. */
    private PlayerInfoActivity accountWithPurchase() {
        PlayerInfoActivity info = loggedIn();
        String token = GameManager.INSTANCE.getUserInfo().getToken();
        new UpdateUserInfoRequest(token).setAvatar(server.url().replace("api/", "img/me.png")).execute();
        new GiftCodeExchangeRequest("EXO-2-0001").execute();
        waitFor(() -> paths().contains("POST /api/gift_code/exchange") && Collections.frequency(paths(), "POST /api/user/update") == 2);
        logOut();
        click(info, "登录");
        click(popup(), "QQ");
        waitFor(() -> texts(popup()).contains("该账号已有购买记录，是否将本机的游戏进度关联到该账号？"));
        return info;
    }

    /** The server reports a purchase record; confirming pushes the local profile, then the session is checked. */
    @Test
    public void linkingAnAccountWithPurchasesLogsIn() {
        PlayerInfoActivity info = accountWithPurchase();
        View link = popup();
        assertEquals(asList("关联账号", "该账号已有购买记录，是否将本机的游戏进度关联到该账号？", "确定"), texts(link));
        int sent = paths().size();
        click(link, "确定");
        waitFor(() -> "登录成功".equals(toast()));
        waitFor(() -> {
            List<String> paths = paths();
            return paths.subList(sent, paths.size()).containsAll(asList("GET /api/purchase/list", "GET /api/login/status"));
        });
        assertEquals("POST /api/user/update", paths().get(sent));
        assertFalse(link.isShown());
        assertTrue(GameManager.INSTANCE.getUserInfo().hasLogin());
        assertTrue(info.findViewById(R.id.iv_edit).isShown());
    }

    /** The account link's failures: no server gives "link again", which sends again; a refused update clears the player. */
    @Test
    public void failedLinkOffersLinkAgainAndARefusalClearsThePlayer() {
        PlayerInfoActivity info = accountWithPurchase();
        View link = popup();
        server.shutdown();
        click(link, "确定");
        waitForText(link, "重新关联");
        assertTrue(texts(link).contains("关联失败，请重试"));
        // the server is back without the session: the update sent again is refused
        server = GameServer.start();
        click(link, "重新关联");
        waitFor(() -> "commit failed,please retry".equals(toast()));
        assertEquals(asList("POST /api/user/update"), paths());
        assertFalse(GameManager.INSTANCE.getUserInfo().hasLogin());
        assertTrue(info.findViewById(R.id.tv_login).isShown());
    }

    /** A guest's gift-code row asks to log in first and goes on to the exchange; a guest can't edit a profile. */
    @Test
    public void guestLogsInBeforeExchangingAndCannotEdit() {
        PlayerInfoActivity info = playerInfo();
        click(info, "兑换礼品码");
        logIn("微博");
        next(info, GiftCodeExchangeActivity.class);
        logOut();
        ActivityLauncher.startToPlayerInfoEditActivity(info);
        assertTrue(next(info, PlayerInfoEditActivity.class).isFinishing());
    }
}
