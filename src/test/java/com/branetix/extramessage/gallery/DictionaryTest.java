package com.branetix.extramessage.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.DictionaryCache;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;
import com.branetix.extramessage.view.dialog.DictionaryItemDialog;
import com.branetix.extramessage.view.dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import gameserver.GameServer;

/** Jobs E1-E4: the dictionary, from the story's unlock to the tab, the card and the sync. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    private GameServer server;
    private AppContext app;
    private String token;

    @Before
    public void setUp() {
        server = GameServer.start();
        app = BehindLicenceCheck.enter();
        token = server.issueToken();
        UserManager.getInstance().setServerToken(token);
    }

    @After
    public void tearDown() {
        ChatArchiveManager.getInstance().release();
        UserManager.getInstance().logout();
        server.shutdown();
    }

    private static DictionaryCache cache() {
        return ChatArchiveManager.getInstance().getDictionaryCache();
    }

    /** Loads the account's dictionary as the login does, then opens the home screen's dictionary tab. */
    private HomeActivity dictionaryTab() throws Exception {
        cache().refresh();
        Ui.waitFor(() -> cache().getDictionaryItem(1, 101) != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.openTab(home, "词典");
        return home;
    }

    private static boolean locked(View tab, String title) {
        return Ui.texts(Ui.cell(tab, title)).contains("未解锁");
    }

    private void unlockedOnServer(final int id) throws Exception {
        Ui.waitFor(() -> server.unlockedDictionaries(token).contains(id));
    }

    @Test
    public void meetingAnEntryInTheStoryUnlocksItOnTheServerInTheCacheAndOnTheTab() throws Exception {
        HomeActivity home = dictionaryTab();
        View tab = home.getWindow().getDecorView();
        assertTrue(locked(tab, "异次元"));

        // what the conversation does for a message carrying dictionary id 101 of story 1
        assertTrue(cache().getDictionaryItem(1, 101).isLock());
        cache().unlockDictionaryItem(1, 101);

        unlockedOnServer(101);
        DictionaryCache saved = new DictionaryCache();
        assertTrue(saved.loadFromCache());
        assertFalse(saved.getDictionaryItem(1, 101).isLock());
        Ui.openTab(home, "相册");
        Ui.openTab(home, "词典");
        assertFalse(locked(tab, "异次元"));
        assertTrue(locked(tab, "TCP"));
    }

    @Test
    public void browseTheDictionaryAndReadAnEntry() throws Exception {
        StoryRepository.getInstance().fetchDictionary(101).blockingFirst();
        HomeActivity home = dictionaryTab();
        View tab = home.getWindow().getDecorView();
        List<String> shown = Ui.texts(tab);
        assertTrue(shown.containsAll(Arrays.asList("第一章", "异次元", "TCP", "紫色天空")));
        assertFalse(locked(tab, "异次元"));
        assertTrue(locked(tab, "紫色天空"));

        Ui.click(tab, "异次元");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DictionaryItemDialog);
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList(
                "异次元", "第一章 异次元", "与我们的世界平行的另一个空间，只能通过信号联系。")));
    }

    @Test
    public void aLockedEntryOpensItsHelpNotTheEntry() throws Exception {
        HomeActivity home = dictionaryTab();
        View tab = home.getWindow().getDecorView();
        Ui.click(tab, "TCP");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("如何获得词条", "和Chen聊天时解锁")));
    }

    @Test
    public void saveTheCardAsAPictureAndShareIt() throws Exception {
        StoryRepository.getInstance().fetchDictionary(101).blockingFirst();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.MediaStoreOfTarget28 mediaStore = Ui.MediaStoreOfTarget28.register();
        Ui.click(dictionaryTab().getWindow().getDecorView(), "异次元");
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        Ui.click(card, "保存");
        assertEquals("保存成功", Ui.toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "yiciyuan").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals(saved[0].getAbsolutePath(), mediaStore.inserted.get(0).getAsString(MediaStore.Images.Media.DATA));

        Ui.click(card, "预览");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof AlertBuilderDialog);
        assertTrue(share.isShowing());
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "yiciyuan").listFiles().length);
    }

    @Test
    public void aSyncBringsInWhatTheServerUnlocked() throws Exception {
        HomeActivity home = dictionaryTab();
        View tab = home.getWindow().getDecorView();
        assertTrue(locked(tab, "TCP"));
        // the account met TCP on another device
        StoryRepository.getInstance().fetchDictionary(102).blockingFirst();

        cache().refresh();
        Ui.waitFor(() -> !cache().getDictionaryItem(1, 102).isLock());
        Ui.openTab(home, "相册");
        Ui.openTab(home, "词典");
        assertFalse(locked(tab, "TCP"));
    }

    @Test
    public void aSyncUploadsWhatIsUnlockedHereButLockedOnTheServer() throws Exception {
        cache().refresh();
        Ui.waitFor(() -> cache().getDictionaryItem(1, 102) != null);
        cache().unlockDictionaryItem(1, 102);
        unlockedOnServer(102);

        // the same device signs in to a new account, where nothing is unlocked yet
        token = server.issueToken();
        UserManager.getInstance().setServerToken(token);
        cache().refresh();
        unlockedOnServer(102);
        assertEquals(1, server.unlockedDictionaries(token).size());
        assertTrue(server.requests().contains("POST /api/fetch_dictionaries"));
        assertFalse(cache().getDictionaryItem(1, 102).isLock());
    }
}
