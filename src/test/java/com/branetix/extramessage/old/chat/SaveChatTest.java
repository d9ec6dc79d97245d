/*
 * Checks that chat progress survives leaving the chat screen, both when it is reopened and when
 * the player saves through the back-button dialog. It also shows that a failed save leaves the
 * chat open and does not block a later save.
 */
package com.branetix.extramessage.old.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.branetix.extramessage.manager.SaveDataStore;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SaveChatTest extends ChatTestBase {

    @Test
    public void leavingTheChatSavesTheChoiceAndTheRestartGoesOnAlongItsBranch() {
        open();
        click(chat, "我来帮你");
        waitForText(chat, "太好了！我拍张照片给你看。");
        // Reopening after a choice keeps the chosen branch and goes on from it, rather than
        // offering the options again.
        reopen();
        assertEquals(Arrays.asList("Miko 上线了", "你好？有人能看到这条消息吗？", "我叫Miko，我被困在异次元了。", "我来帮你", "太好了！我拍张照片给你看。"), rows().subList(0, 5));
        waitForText(chat, "一起去找出口");
        assertFalse(rows().contains("不是恶作剧……求你相信我。"));
    }

    @Test
    public void backAsksToSaveAndTheSavedChatReloadsToTheSamePlace() {
        open();
        click(chat, "这是恶作剧吧");
        waitForText(chat, "不是恶作剧……求你相信我。");
        chat.onBackPressed();
        click(dialogWith("要保存进度并退出吗？"), "保存并退出");
        Dialog saved = waitForDialog("保存成功");
        // The rows are read while the success dialog is still up, before the activity finishes, so
        // they can be compared after the reload.
        List<String> rows = rows();
        click(saved, "确定");
        assertTrue(chat.isFinishing());

        reopen();
        // The reloaded chat shows exactly the rows it had when saved, then continues toward the
        // branch's next message.
        assertEquals(rows, rows());
        waitForText(chat, "一起去找出口");
    }

    @Test
    public void aSaveOnExitThatFailsClosesTheSavingDialogAndTheNextSaveStillRuns() {
        open();
        click(chat, "这是恶作剧吧");
        waitForText(chat, "不是恶作剧……求你相信我。");
        // a folder in the save file's place: the write fails
        File save = SaveDataStore.getSaveDataFile();
        save.delete();
        assertTrue(save.mkdirs());
        chat.onBackPressed();
        click(dialogWith("要保存进度并退出吗？"), "保存并退出");
        waitFor(() -> "保存失败，请稍后再试".equals(toast()));
        // The failure closes the saving dialog instead of leaving it spinning.
        assertNull(dialogWith("正在保存…"));
        // The chat stays open after a failed save, so the player can try again.
        assertFalse(chat.isFinishing());

        // Removing the blocking folder lets the second attempt write the save file and finish the
        // activity.
        assertTrue(save.delete());
        chat.onBackPressed();
        click(dialogWith("要保存进度并退出吗？"), "保存并退出");
        click(waitForDialog("保存成功"), "确定");
        assertTrue(chat.isFinishing());
    }
}
