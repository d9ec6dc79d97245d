package com.branetix.extramessage.old.profile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.branetix.extramessage.R;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.gift.GiftCodeActivity;
import com.branetix.extramessage.gift.GiftCodeExchangeActivity;
import com.branetix.extramessage.gift.GiftCodeRuleActivity;
import com.branetix.extramessage.players.PlayerInfoActivity;
import com.branetix.extramessage.util.ActivityLauncher;

import org.junit.Test;

/** The older generation's gift codes: the chapter's, redeeming one, the rules. */
public class GiftCodeScreensTest extends PlayerTestBase {

    /** The exchange screen, from the logged-in player's gift-code row. */
    private GiftCodeExchangeActivity exchangeScreen() {
        PlayerInfoActivity info = loggedIn();
        click(info, "兑换礼品码");
        return next(info, GiftCodeExchangeActivity.class);
    }

    /** Types the code and taps 兑换; returns what the result popup says. */
    private String exchange(GiftCodeExchangeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.ed_input)).setText(code);
        click(screen, "兑换");
        waitFor(() -> screen.findViewById(R.id.tv_exchange_code).isShown());
        return texts(popup()).get(1);
    }

    /** GET gift_code/list for the chapter; used codes are marked, an unused one is copied as a message to give away. */
    @Test
    public void chapterCodesAreListedAndAnUnusedOneIsCopied() {
        Activity host = host();
        ActivityLauncher.startToGiftCodeActivity(host, "2");
        GiftCodeActivity codes = next(host, GiftCodeActivity.class);
        waitForText(codes, "礼品码：EXO-2-0002（已使用）");
        assertTrue(texts(codes).containsAll(asList("第二章·礼品码", "礼品码：EXO-2-0001")));
        click(codes, "礼品码：EXO-2-0001");
        String message = "赠送价值￥6元的异次元通讯[第2章]的章节给您，兑换礼品码是：EXO-2-0001 。\n免费兑换地址：http://gamestudio.example/";
        assertNotNull(dialogWith(message));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** POST gift_code/exchange; the result popup names the chapter, which is marked to be restored. */
    @Test
    public void validCodeUnlocksItsChapter() {
        GiftCodeExchangeActivity screen = exchangeScreen();
        assertTrue(texts(screen).contains("兑换礼品码"));
        assertEquals("兑换成功：第三章", exchange(screen, "EXO-3-0001"));
        assertTrue(PreferenceHelper.get("needRestoreByTicket", false));
    }

    /** Rule: an empty code sends nothing, an unknown or used code is refused with the server's reason. */
    @Test
    public void wrongCodesAreRefused() {
        GiftCodeExchangeActivity screen = exchangeScreen();
        click(screen, "兑换");
        assertEquals("请输入礼品码", toast());
        assertEquals("兑换码无效", exchange(screen, "EXO-9-0001"));
        assertEquals("该兑换码已被使用", exchange(screen, "EXO-2-0002"));
        assertEquals(false, PreferenceHelper.get("needRestoreByTicket", false));
    }

    /** The exchange screen's rules link opens the static rules. */
    @Test
    public void rulesAreShown() {
        Activity host = host();
        ActivityLauncher.startToGiftCodeExchangeActivity(host);
        GiftCodeExchangeActivity screen = next(host, GiftCodeExchangeActivity.class);
        click(screen, "兑换规则");
        GiftCodeRuleActivity rules = next(screen, GiftCodeRuleActivity.class);
        assertEquals(asList("兑换规则", rules.getString(R.string.gift_code_rule_content)), texts(rules));
    }
}
