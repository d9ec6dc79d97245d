/*
 * Covers redeeming a gift code from the personal centre. exchange puts the code on the clipboard
 * before the screen opens, so the screen's prefill can be checked, then taps exchange and waits
 * for a toast. The toasts' words are read from the toast's view. The main test first buys a
 * package to get a real code, then logs out so the centre asks for sign-in again. It tries a bad
 * code before the real one.
 */
package com.branetix.extramessage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.user.GiftCodeActivity;
import com.branetix.extramessage.view.activity.user.RedeemRuleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GiftCodeTest extends AccountTestBase {

    /** Copies the code, opens the gift-code screen (prefilled from the clipboard) and exchanges it. */
    private GiftCodeActivity exchange(String code) throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
        GiftCodeActivity screen = signInAndOpen("兑换礼品码", GiftCodeActivity.class);
        assertEquals(code, first(screen, EditText.class).getText().toString());
        click(screen, "兑换");
        // Returns once any toast has appeared, which is the first reply to the exchange.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return screen;
    }

    private static List<String> toastTexts() {
        Toast toast = ShadowToast.getLatestToast();
        // The words are gathered from the views inside the toast's view.
        return texts(toast.getView());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageThenAPaidOrdersCodeIsRedeemed() throws Exception {
        signIn();
        buy("202", "package");
        // The real code is the first code of the first order: orders[0].codes[0].code.
        String code = server.orders(token()).get(0).getAsJsonArray("codes").get(0).getAsJsonObject().get("code").getAsString();
        // Logging out again lets signInAndOpen meet the logged-out centre and its sign-in dialog.
        UserManager.getInstance().logout();

        GiftCodeActivity screen = exchange("EXM-NONE-0000");
        assertEquals("[兑换码无效]", toastTexts().toString());
        // An invalid code also turns the field's text to the e12e2e colour resource.
        assertEquals(screen.getResources().getColor(com.branetix.extramessage.R.color.e12e2e), first(screen, EditText.class).getCurrentTextColor());
        first(screen, EditText.class).setText(code);
        click(screen, "兑换");
        waitFor(() -> "[兑换成功：第一章 豪华包]".equals(toastTexts().toString()));
        // The exchange request carries the code and a fixed channel as query parameters.
        assertTrue(server.requests().contains("GET /api/my/exchange_code?code=" + code + "&channel=branetix"));
    }

    @Test
    public void readTheGiftCodeRules() throws Exception {
        GiftCodeActivity screen = signInAndOpen("兑换礼品码", GiftCodeActivity.class);
        click(screen, "兑换规则");
        RedeemRuleActivity rules = next(screen, RedeemRuleActivity.class);
        List<String> shown = texts(rules);
        assertTrue(shown.toString(), shown.contains("兑换规则") && shown.contains(rules.getString(com.branetix.extramessage.R.string.gift_code_rule_content)));
    }
}
