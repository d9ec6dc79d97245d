package com.branetix.extramessage.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.branetix.extramessage.view.activity.user.PurchaseHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest extends PurchaseTestBase {

    private PurchaseHistoryActivity history() {
        signIn();
        Activity from = from();
        PurchaseHistoryActivity.launch(from);
        return startNext(from, PurchaseHistoryActivity.class);
    }

    @Test
    public void theHistoryPagesThroughThePurchaseRecords() {
        PurchaseHistoryActivity history = history();
        View root = root(history);
        waitForText(root, "第一章 豪华包");
        waitForText(root, "Miko的礼物");
        waitForText(root, "月卡");
        assertTrue(server.requests().contains("GET /api/my/purchase_record?page=1"));
        assertTrue(server.requests().contains("GET /api/my/purchase_record?page=2"));
        waitForText(root, "合计：¥12.00");
        assertNotNull(findText(root, "2019-01-03 10:00:05"));
    }

    @Test
    public void aGiftCodeIsCopiedWithTheShareTemplate() {
        PurchaseHistoryActivity history = history();
        click(root(history), "礼品码");
        Dialog codes = ShadowDialog.getLatestDialog();
        View root = root(codes);
        waitForText(root, "EXM-GOOD-0001");
        assertNotNull(findText(root, "EXM-USED-0002"));
        assertNotNull(findText(root, "已使用"));
        click(root, "复制");

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        waitUntil(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("【"));
        assertEquals("【异次元通讯】送你《异次元通讯 第一章》的礼品码：EXM-GOOD-0001，兑换地址：https://downloads.example/app",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());
    }
}
