/*
 * Checks what the story unlocks as it plays and where each unlock shows up. A word in a message
 * opens a dictionary entry, photos and a moment appear in the gallery and the diary, and the
 * notify tip is set. For a signed-in player, the dictionary and diary are uploaded at the next
 * start. diary() flattens DailyManager's list into "type storyID" strings so the assertions
 * compare plain strings, and tip() reads the chat's notify text.
 */
package com.branetix.extramessage.old.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.chat.ChatAdapter;
import com.branetix.extramessage.manager.BackupRestorer;
import com.branetix.extramessage.manager.DailyManager;
import com.branetix.extramessage.manager.DictionaryManager;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.model.system.daily.DailyListData;
import com.branetix.extramessage.module.activity.DataCardActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnlockTest extends ChatTestBase {

    private List<String> diary() {
        List<String> entries = new ArrayList<>();
        // For example, an entry of type 1 for story S2_3 becomes "1 S2_3".
        for (DailyListData entry : DailyManager.getInstance().getDailyList()) entries.add(entry.getDailyType() + " " + entry.getStoryID());
        return entries;
    }

    private String tip() {
        TextView tip = chat.findViewById(R.id.tv_notify_content);
        return tip.getText().toString();
    }

    @Test
    public void aMessagesWordUnlocksItsDictionaryEntryWhichTheChatHighlights() {
        open();
        toChapter2();
        TextView message = waitForText(chat, "这里的人都说我来自异次元。");
        // The diary entry is recorded asynchronously, so the test waits for it before checking the
        // dictionary words.
        waitFor(() -> diary().contains("1 S2_3"));
        assertEquals(Arrays.asList("201"), DictionaryManager.getInstance().getWords());

        Spanned text = (Spanned) message.getText();
        ClickableSpan[] word = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span covers exactly the word 异次元, not the whole message.
        assertEquals("异次元", text.subSequence(text.getSpanStart(word[0]), text.getSpanEnd(word[0])).toString());
        word[0].onClick(message);
        // Tapping the word starts an activity, which the test picks up from Robolectric's queue of
        // started intents.
        Intent card = waitForStart();
        assertEquals(DataCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("异次元", card.getStringExtra("title"));
    }

    private Intent waitForStart() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the polled value is stored
        // in a one-element array, since a lambda can only capture effectively final locals.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aPhotoAndAMomentUnlockInTheGalleryAndTheDiary() {
        open();
        click(chat, "我来帮你");
        waitForText(chat, "Miko更新了动态");
        // The photo adds a type-2 entry for S1_6 and the moment adds a type-3 entry for S1_7.
        waitFor(() -> diary().containsAll(Arrays.asList("2 S1_6", "3 S1_7")));
        assertTrue(GameManager.INSTANCE.isPhotoUnlocked("p001"));
        assertTrue(GameManager.INSTANCE.isPhotoUnlocked("p002"));
        // The file whose path is built from p001 and "_t" exists once the photo is unlocked.
        assertTrue(new File(BackupRestorer.buildPath("p001", "_t")).exists());
        assertEquals("恭喜您解锁新的图鉴", tip());
    }

    @Test
    public void aTipThatComesAfterTheChatClosedDoesNotCrashTheApp() {
        open();
        close(chat);
        // as the background record task tells of a new diary entry
        ChatAdapter.tipListener.onTip(0);
        idle();
        assertEquals("您的主页有新的动态", tip());
    }

    /** What the server holds of the signed-in account under the path, as another device would ask for it. */
    private String record(String path) throws Exception {
        // The server wraps each stored list as a JSON string under "record", so it is compared as
        // raw JSON text.
        return new JSONObject(fromServer(path)).getString("record");
    }

    @Test
    public void aSignedInPlayersDictionaryAndDiaryGoToTheServerAtTheNextStart() throws Exception {
        open();
        signInAtTheEnding();
        click(chat, "下一章");
        waitForDialog("免费试玩结束");
        // The upload happens at the next start, so the chat is reopened after the free-trial
        // dialog.
        reopen();
        waitFor(() -> record("dictionary/list").equals("[\"201\"]"));
        waitFor(() -> record("daily/list").contains("\"storyID\":\"S2_3\""));
        assertEquals(Arrays.asList("201"), DictionaryManager.getInstance().getWords());
        // The diary holds the three chapter-2 entries in type order 0, 1, 2.
        assertEquals(Arrays.asList("0 S2_2", "1 S2_3", "2 S2_4"), diary());
    }
}
