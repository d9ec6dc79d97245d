/*
 * history() opens the purchase history screen. code() reads a gift code from the first order that
 * the server holds for the current token. One test buys three products and checks that all three
 * titles appear, that the list asks for pages 1 and 2, and that it shows a total and a pay time.
 * The other redeems one of two gift codes as another user would. It then checks the codes dialog
 * and the exact share text copied to the clipboard.
 */
package com.branetix.extramessage.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.view.activity.user.PurchaseHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PurchaseHistoryTest extends BehindLicenceCheck {

    private PurchaseHistoryActivity history() {
        Activity from = host();
        PurchaseHistoryActivity.launch(from);
        return next(from, PurchaseHistoryActivity.class);
    }

    /**
     * The index picks a code in the codes array of order 0; the call throws when the token has no
     * order or that index is missing.
     */
    private String code(int index) {
        return server.orders(token()).get(0).getAsJsonArray("codes").get(index).getAsJsonObject().get("code").getAsString();
    }

    @Test
    public void theHistoryPagesThroughThePurchaseRecords() {
        signIn();
        // buy is called once per product, each with its order type; the titles asserted below come
        // from these three orders.
        buy("201", "package");
        buy("211", "package");
        buy("203", "month_card");
        PurchaseHistoryActivity history = history();
        waitForText(history, "第一章 支持包");
        waitForText(history, "第二章 解锁包");
        waitForText(history, "月卡");
        // Requests for both pages show that the records span more than one page and that the
        // screen loads the next page.
        assertTrue(server.requests().contains("GET /api/my/purchase_record?page=1"));
        assertTrue(server.requests().contains("GET /api/my/purchase_record?page=2"));
        waitForText(history, "合计：¥12.00");
        // The pay time of the server's second order must appear verbatim as the text of some view.
        assertNotNull(find(history, server.orders(token()).get(1).get("pay_time").getAsString()));
    }

    @Test
    public void aGiftCodeIsCopiedWithTheShareTemplate() {
        signIn();
        buy("202", "package");
        // a friend redeems the second code
        boolean[] redeemed = {false};
        // Redeeming through the repository marks code 1 as used before the history loads, so the
        // dialog shows one used and one unused code.
        UserRepository.getInstance().redeemExchangeCode(code(1)).subscribe(r -> redeemed[0] = true);
        waitFor(() -> redeemed[0]);
        PurchaseHistoryActivity history = history();
        click(history, "礼品码");
        Dialog codes = ShadowDialog.getLatestDialog();
        waitForText(codes, code(0));
        assertNotNull(find(codes, code(1)));
        assertNotNull(find(codes, "已使用"));
        click(codes, "复制");

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The wait ends only once the clip holds the template's opening bracket, so the check
        // below does not read an earlier clip.
        waitFor(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("【"));
        // The copied text joins the app's name, the story title, code 0 and the download address
        // in one fixed template.
        assertEquals("【异次元通讯】送你《异次元通讯 第一章》的礼品码：" + code(0) + "，兑换地址：https://downloads.example/app",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());
    }
}
