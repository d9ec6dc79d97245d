/*
 * Plays chapter 2 to fill the select screen's collections, then opens the screen on a single tab
 * by code, as the chat's tips do, and checks each collection's cards. playChapter2 is the setup
 * that each collection test runs first. It grants storage before any screen opens, records the
 * chapter 2 purchase and switches to that chapter through the chapter list. openTab starts the
 * screen for a code and settles its layout. The last test opens the screen without the grant and
 * checks the permission request it makes.
 */
package com.branetix.extramessage.old.select;

import static com.branetix.extramessage.old.select.ChapterSelectTest.openSelect;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ImageView;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.R;
import com.branetix.extramessage.chapter.GameSelectActivity;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.manager.DataLoader;
import com.branetix.extramessage.module.HomepageActivity;
import com.branetix.extramessage.module.activity.DataCardActivity;
import com.branetix.extramessage.module.activity.ImageCardActivity;
import com.branetix.extramessage.util.ActivityLauncher;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The story select screen's collections as chapter 2's play fills them, opened on their tab as the chat
 * screen's tips open it (ActivityLauncher.startToChapterSelectActivityByCode); and its storage
 * permission request.
 */
public class CollectionsTest extends OldGeneration {

    /**
     * Chapter 2, bought, chosen in the chapter list and played up to its paywall: a diary entry, a dictionary
     * entry and a photo. Storage was granted, so the screens ask nothing.
     */
    ChatActivity playChapter2() {
        ChatActivity chat = openChat();
        // Granted before the select screen opens; without it the screen asks for storage, as the
        // last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DataLoader.INSTANCE.savePurchase("6", "2", 68);
        click(openSelect(chat), "第2章");
        // Waiting on this line lets the chapter's unlocks happen before any tab is read.
        waitForText(chat, "图书馆的门开了，你要跟我一起进去吗？");
        return chat;
    }

    /** The select screen on the tab of the code, as the chat's tips open it. */
    static GameSelectActivity openTab(ChatActivity chat, int code) {
        // The codes these tests use are 1 for the photo tab, 2 for the dictionary and 3 for the
        // diary.
        ActivityLauncher.startToChapterSelectActivityByCode(chat, code);
        GameSelectActivity select = next(chat, GameSelectActivity.class);
        settle(select);
        return select;
    }

    @Test
    public void aDiarySetOpensItsEntriesOnTheHomepage() {
        GameSelectActivity select = openTab(playChapter2(), 3);
        // The diary card's first three texts: the chapter label twice, then the day's title.
        assertEquals("[第2章, 第2章, 第1天]", texts(waitForText(select, "第1天").getParent()).subList(0, 3).toString());
        click(select, "第1天");
        Activity home = next(select, HomepageActivity.class);
        assertTrue(texts(home).containsAll(Arrays.asList("我的日记", "第1天", "你还记得我吗？我又能连上你了。")));
    }

    @Test
    public void anUnlockedDictionaryEntryOpensItsCard() {
        GameSelectActivity select = openTab(playChapter2(), 2);
        waitForText(select, "异次元");
        // After this play, the dictionary lists a single entry under chapter 2.
        assertEquals("[章节, 相册, 词典, 日志, 第2章, 异次元]", texts(select).toString());
        click(select, "异次元");
        DataCardActivity card = next(select, DataCardActivity.class);
        assertEquals("[异次元, Miko 所在的另一个世界，和我们只隔着一部手机。, 关闭]", texts(card).toString());
        click(card, "关闭");
        assertTrue(card.isFinishing());
    }

    @Test
    public void anUnlockedPhotoOpensItsCardAndALockedOneNothing() {
        GameSelectActivity select = openTab(playChapter2(), 1);
        // A locked label comes before photos 01, 02 and 04; photo 03 has none, so it is the only
        // one unlocked.
        assertEquals("[章节, 相册, 词典, 日志, 未解锁, 01, 未解锁, 02, 03, 未解锁, 04]", texts(select).toString());
        click(select, "01");
        // Tapping a locked photo starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        click(select, "03");
        ImageCardActivity card = next(app, ImageCardActivity.class);
        assertEquals("[p201, 关闭]", texts(card).toString());
        ImageView picture = card.findViewById(R.id.iv_picture);
        // The picture is not set at once, so the test waits for the drawable.
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void theScreenAsksForStorageUntilItIsGranted() {
        ChatActivity chat = openChat();
        GameSelectActivity select = openSelect(chat);
        // The request comes after the screen is shown, so the test waits for it.
        waitFor(() -> shadowOf(select).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(select).getLastRequestedPermission();
        assertEquals(8, request.requestCode);
        // The request asks for external storage write only.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameSelectActivity again = openSelect(chat);
        // Idles long enough that a request would already have been made if the screen still asked.
        idle(500);
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
