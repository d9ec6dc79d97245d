package com.branetix.extramessage.old.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.branetix.extramessage.R;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.module.HomepageActivity;
import com.branetix.extramessage.network.QqLoginRequest;
import com.branetix.extramessage.players.PlayerInfoEditActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** The player's homepage in the older generation, from the chat's title bar, and logging out from its account row. */
public class HomepageTest extends ModuleScreens {

    private HomepageActivity openHomepage(ChatActivity chat) {
        chat.findViewById(R.id.iv_title_right).performClick();
        return next(chat, HomepageActivity.class);
    }

    /** A guest sees the default header and a login button; once logged in the header shows the player and edits. */
    @Test
    public void homepageShowsGuestThenPlayer() {
        ChatActivity chat = openChat();
        HomepageActivity home = openHomepage(chat);
        List<String> guest = texts(home);
        assertEquals("我的主页", guest.get(0));
        assertTrue(guest.containsAll(Arrays.asList("游客", "这个人很懒，什么都没有留下~", "登录", "账号")));

        click(home, "登录");
        assertTrue(texts(popup()).contains("使用第三方账号登录"));
        popup().findViewById(R.id.login_qq).performClick();
        waitFor(() -> texts(home).contains("保密 · 0岁"));
        assertNull(find(home, "登录"));

        home.findViewById(R.id.iv_avatar).performClick();
        next(home, PlayerInfoEditActivity.class);
    }

    /** Logged in: the account row's popup logs out on the server; the homepage shows the guest again. */
    @Test
    public void logoutFromAccountView() {
        ChatActivity chat = openChat();
        signInOld(chat);
        HomepageActivity home = openHomepage(chat);
        click(home, "账号");
        assertEquals(Arrays.asList("编辑资料", "退出登录"), texts(popup()));
        click(popup(), "退出登录");
        click(dialogWith("退出登录后将重置本机的游戏进度，确定要退出当前账号吗？"), "退出登录");

        waitFor(() -> find(home, "登录") != null);
        assertEquals("已退出登录", toast());
        assertFalse(texts(home).contains("保密 · 0岁"));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /api/login/logout")));
    }

    /** A session that another sign-in of the account has ended: the server refuses the logout, and the player stays signed in with their data. */
    @Test
    public void logoutOfEndedSessionFails() {
        ChatActivity chat = openChat();
        signInOld(chat);
        new QqLoginRequest(ShareSDK.getPlatform(QQ.NAME).getDb().getUserId(), "elsewhere", "7776000").execute();
        waitFor(() -> server.requests().stream().filter(r -> r.startsWith("POST /api/login/qq")).count() == 2);
        HomepageActivity home = openHomepage(chat);
        click(home, "账号");
        click(popup(), "退出登录");
        click(dialogWith("退出登录后将重置本机的游戏进度，确定要退出当前账号吗？"), "退出登录");

        waitFor(() -> "退出登录失败，请稍后再试".equals(toast()));
        assertTrue(GameManager.INSTANCE.getUserInfo().hasLogin());
        assertFalse(TextUtils.isEmpty(GameManager.INSTANCE.getUserInfo().getUserid()));
    }
}
