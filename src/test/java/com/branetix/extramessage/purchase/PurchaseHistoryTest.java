package com.branetix.extramessage.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.view.activity.user.PurchaseHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PurchaseHistoryTest extends BehindLicenceCheck {

    private PurchaseHistoryActivity history() {
        signIn();
        Activity from = host();
        PurchaseHistoryActivity.launch(from);
        return next(from, PurchaseHistoryActivity.class);
    }

    @Test
    public void theHistoryPagesThroughThePurchaseRecords() {
        PurchaseHistoryActivity history = history();
        waitForText(history, "第一章 豪华包");
        waitForText(history, "Miko的礼物");
        waitForText(history, "月卡");
        assertTrue(server.requests().contains("GET /api/my/purchase_record?page=1"));
        assertTrue(server.requests().contains("GET /api/my/purchase_record?page=2"));
        waitForText(history, "合计：¥12.00");
        assertNotNull(find(history, "2019-01-03 10:00:05"));
    }

    @Test
    public void aGiftCodeIsCopiedWithTheShareTemplate() {
        PurchaseHistoryActivity history = history();
        click(history, "礼品码");
        Dialog codes = ShadowDialog.getLatestDialog();
        waitForText(codes, "EXM-GOOD-0001");
        assertNotNull(find(codes, "EXM-USED-0002"));
        assertNotNull(find(codes, "已使用"));
        click(codes, "复制");

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("【"));
        assertEquals("【异次元通讯】送你《异次元通讯 第一章》的礼品码：EXM-GOOD-0001，兑换地址：https://downloads.example/app",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());
    }
}
