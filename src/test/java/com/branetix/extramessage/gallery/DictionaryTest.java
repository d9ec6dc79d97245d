/*
 * Checks the story dictionary end to end against a test server. An entry met in the conversation
 * is unlocked in the shared DictionaryCache, on disk and on the server. The 词典 tab shows locked
 * and unlocked cells, opens an entry card or, for a locked entry, its help, and the card can be
 * saved as a picture. Syncs are checked in both directions. setUp gives each test its own token,
 * and dictionaryTab refreshes the cache and waits for entry 101 of story 1 before building the
 * tab. Per the tests' own comments, StoryRepository.fetchDictionary marks an entry as met for the
 * account on the server before the cache loads it.
 */
package com.branetix.extramessage.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.DictionaryCache;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;
import com.branetix.extramessage.view.dialog.DictionaryItemDialog;
import com.branetix.extramessage.view.dialog.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The dictionary, from the story's unlock to the tab, the card and the sync. */
public class DictionaryTest extends BehindLicenceCheck {
    /**
     * Token of the account under test; reassigned when a test switches accounts, so
     * unlockedOnServer always asks about the current one.
     */
    private String token;

    @Before
    public void setUp() {
        // Each test issues its own token and hands it to UserManager before any cache refresh
        // runs.
        token = server.issueToken();
        UserManager.getInstance().setServerToken(token);
    }

    /**
     * The one cache owned by ChatArchiveManager, so the tab and these assertions read the same
     * object.
     */
    private static DictionaryCache cache() {
        return ChatArchiveManager.getInstance().getDictionaryCache();
    }

    /** Loads the account's dictionary as the login does, then opens the home screen's dictionary tab. */
    private HomeActivity dictionaryTab() throws Exception {
        cache().refresh();
        // The cache fills in the background, so waiting for entry 101 guarantees the tab is built
        // from loaded data.
        waitFor(() -> cache().getDictionaryItem(1, 101) != null);
        HomeActivity home = launch(HomeActivity.class, null).get();
        openTab(home, "词典");
        return home;
    }

    private static boolean locked(View tab, String title) {
        // A cell counts as locked when any text inside it reads 未解锁.
        return texts(cell(tab, title)).contains("未解锁");
    }

    private void unlockedOnServer(final int id) throws Exception {
        // Polls the server for the current token, since the upload of an unlock is not finished
        // when unlockDictionaryItem returns.
        waitFor(() -> server.unlockedDictionaries(token).contains(id));
    }

    @Test
    public void meetingAnEntryInTheStoryUnlocksItOnTheServerInTheCacheAndOnTheTab() throws Exception {
        HomeActivity home = dictionaryTab();
        View tab = home.getWindow().getDecorView();
        assertTrue(locked(tab, "异次元"));

        // what the conversation does for a message carrying dictionary id 101 of story 1
        assertTrue(cache().getDictionaryItem(1, 101).isLock());
        // One call in the cache must lead to three effects: the server record, the saved file and
        // the tab.
        cache().unlockDictionaryItem(1, 101);

        unlockedOnServer(101);
        // A new DictionaryCache reading from disk proves the unlock was saved, not only held in
        // memory.
        DictionaryCache saved = new DictionaryCache();
        assertTrue(saved.loadFromCache());
        assertFalse(saved.getDictionaryItem(1, 101).isLock());
        // Leaving the tab and coming back makes it show the cache's current state.
        openTab(home, "相册");
        openTab(home, "词典");
        assertFalse(locked(tab, "异次元"));
        // Only the entry that was unlocked changes; TCP stays locked.
        assertTrue(locked(tab, "TCP"));
    }

    @Test
    public void browseTheDictionaryAndReadAnEntry() throws Exception {
        // Marks entry 101 as met on the server first, so the cache loads it already unlocked.
        StoryRepository.getInstance().fetchDictionary(101).blockingFirst();
        HomeActivity home = dictionaryTab();
        View tab = home.getWindow().getDecorView();
        List<String> shown = texts(tab);
        // The tab lists the chapter heading as well as every entry title, locked or not.
        assertTrue(shown.containsAll(Arrays.asList("第一章", "异次元", "TCP", "紫色天空")));
        assertFalse(locked(tab, "异次元"));
        assertTrue(locked(tab, "紫色天空"));

        click(tab, "异次元");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DictionaryItemDialog);
        // The card shows the title, the chapter with the title, and the entry's description.
        assertTrue(texts(dialog).containsAll(Arrays.asList(
                "异次元", "第一章 异次元", "与我们的世界平行的另一个空间，只能通过信号联系。")));
    }

    @Test
    public void aLockedEntryOpensItsHelpNotTheEntry() throws Exception {
        HomeActivity home = dictionaryTab();
        View tab = home.getWindow().getDecorView();
        click(tab, "TCP");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        // A locked entry opens a MessageDialog with how to get it, not the card.
        assertTrue(texts(dialog).containsAll(Arrays.asList("如何获得词条", "和Chen聊天时解锁")));
    }

    @Test
    public void saveTheCardAsAPictureAndShareIt() throws Exception {
        StoryRepository.getInstance().fetchDictionary(101).blockingFirst();
        // Writing the picture into external storage needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<ContentValues> inserted = mediaStore();
        click(dictionaryTab(), "异次元");
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        click(card, "保存");
        assertEquals("保存成功", toast());
        // The card is written as a JPEG into the yiciyuan folder of external storage, and one save
        // makes exactly one file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "yiciyuan").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        // The MediaStore row points at the same file, so the system gallery can list it.
        assertEquals(saved[0].getAbsolutePath(), inserted.get(0).getAsString(MediaStore.Images.Media.DATA));

        click(card, "预览");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof AlertBuilderDialog);
        assertTrue(share.isShowing());
        // Preview writes an image of its own, so after a save and a preview the folder holds two
        // files.
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "yiciyuan").listFiles().length);
    }

    @Test
    public void aSyncBringsInWhatTheServerUnlocked() throws Exception {
        HomeActivity home = dictionaryTab();
        View tab = home.getWindow().getDecorView();
        assertTrue(locked(tab, "TCP"));
        // the account met TCP on another device
        StoryRepository.getInstance().fetchDictionary(102).blockingFirst();

        // The refresh pulls entry 102's unlock from the server into the local cache.
        cache().refresh();
        waitFor(() -> !cache().getDictionaryItem(1, 102).isLock());
        openTab(home, "相册");
        openTab(home, "词典");
        assertFalse(locked(tab, "TCP"));
    }

    @Test
    public void aSyncUploadsWhatIsUnlockedHereButLockedOnTheServer() throws Exception {
        cache().refresh();
        waitFor(() -> cache().getDictionaryItem(1, 102) != null);
        cache().unlockDictionaryItem(1, 102);
        unlockedOnServer(102);

        // the same device signs in to a new account, where nothing is unlocked yet
        token = server.issueToken();
        // The cache still holds 102 unlocked from the previous account.
        UserManager.getInstance().setServerToken(token);
        cache().refresh();
        unlockedOnServer(102);
        // The new account gets exactly one entry, the one unlocked locally, through POST
        // /api/fetch_dictionaries.
        assertEquals(1, server.unlockedDictionaries(token).size());
        assertTrue(server.requests().contains("POST /api/fetch_dictionaries"));
        assertFalse(cache().getDictionaryItem(1, 102).isLock());
    }
}
