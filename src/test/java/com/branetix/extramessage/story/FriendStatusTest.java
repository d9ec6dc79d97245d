/*
 * Checks the profile screen of NPC 5, with a server token set and story 1's script loaded before
 * each test. Without a recorded activity node, the NPC stays unknown. After addActivityNode, the
 * posts, the link and the photos appear, and each tap starts the expected screen with the expected
 * extras. Other tests cover the cached posts shown once the server is down, and a failed script
 * fetch that keeps the held script.
 */
package com.branetix.extramessage.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.entity.response.script.ScriptDataEntity;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.WebDetailActivity;
import com.branetix.extramessage.view.activity.photo.PhotoPreviewActivity;
import com.branetix.extramessage.view.activity.story.ActivityPhotoPreviewActivity;
import com.branetix.extramessage.view.activity.story.FriendStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** An NPC's profile and moments. */
@Config(qualifiers = "h1400dp")
public class FriendStatusTest extends BehindLicenceCheck {
    private String base;

    @Before
    public void setUp() {
        // Stripping the api segment gives the server root, which the page and image addresses in
        // the extras are built from.
        base = server.url().replace("api/", "");
        UserManager.getInstance().setServerToken(server.issueToken());
        // Fetches story 1's script synchronously so it is in place before any screen opens;
        // blockingFirst rethrows a failure here.
        StoryRepository.getInstance().fetchStoryJson(1).blockingFirst();
    }

    /**
     * Waits until the given text appears, since the profile fills in asynchronously, then settles
     * the screen before the caller reads it.
     */
    private Activity open(String shown) throws Exception {
        Activity host = host();
        FriendStatusActivity.launch(host, 5);
        Activity status = next(host, FriendStatusActivity.class);
        waitForText(status, shown);
        settle(status);
        return status;
    }

    /**
     * Clicks the first image inside the parent view of the given text and returns the intent that
     * click started, or null if it started none.
     */
    private static Intent clickImage(Activity status, String nextTo) {
        images((View) find(status, nextTo).getParent()).get(0).performClick();
        return shadowOf(status).getNextStartedActivity();
    }

    @Test
    public void whileTheArchiveIsNewTheNpcStaysUnknownWithoutSignatureTagsAndPosts() throws Exception {
        Activity status = open("未知角色");
        assertEquals(Arrays.asList("未知角色"), texts(status));
        assertTrue(server.requests().contains("GET /api/lives?npc_id=5"));
    }

    @Test
    public void theStatusShowsTheNpcsPostsThenTheTimelinePhotosOfTheArchive() throws Exception {
        StoryDataManager.getInstance().addActivityNode(5, "7");
        Activity status = open("今天的天空是紫色的。");
        List<String> texts = texts(status);
        // The first ten texts cover the header and the first two posts, in order; the remaining
        // six are compared after the link and grid taps.
        assertEquals(Arrays.asList("Miko", "想回到原来的世界", "异次元通讯", "jk制服", "自拍",
                "Miko", "我发现了一个网页", "异次元生存指南", "Miko", "今天拍的照片"), texts.subList(0, 10));

        click(status, "异次元生存指南");
        Intent link = shadowOf(status).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("content", link.getStringExtra("url_type"));
        // The link opens in the web screen as the content type, with its page path resolved
        // against the server root.
        assertEquals(base + "pages/miko_link.html", link.getStringExtra("url_url"));

        Intent grid = clickImage(status, "今天拍的照片");
        assertEquals(ActivityPhotoPreviewActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(base + "img/live_5_1.png", grid.getStringExtra("data"));
        Activity preview = launch(ActivityPhotoPreviewActivity.class, grid).get();
        assertEquals(Arrays.asList("保存", "分享"), texts(preview));

        assertEquals(Arrays.asList("Miko", "紫色的天空", "Miko", "有人在吗？", "Miko", "今天的天空是紫色的。"), texts.subList(10, texts.size()));
        Intent single = clickImage(status, "紫色的天空");
        assertEquals(ActivityPhotoPreviewActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(base + "img/live_5_3.png", single.getStringExtra("data"));
        // This last post's image opens the plain photo preview instead, carrying the key p002
        // rather than an address.
        Intent photo = clickImage(status, "今天的天空是紫色的。");
        assertEquals(PhotoPreviewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("p002", photo.getStringExtra("data"));
    }

    @Test
    public void theStatusFallsBackToItsCachedPostsWhenTheServerFails() throws Exception {
        StoryDataManager.getInstance().addActivityNode(5, "7");
        // The first open fills the cache while the server is up; only after shutdown does the
        // second open have to rely on that cache.
        open("今天拍的照片").finish();
        server.shutdown();
        Activity status = open("今天拍的照片");
        List<String> texts = texts(status);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("想回到原来的世界", "jk制服", "我发现了一个网页", "今天拍的照片")));
    }

    @Test
    public void aScriptRequestForAStoryTheServerLacksFailsWithItsErrorAndKeepsTheHeldScript() throws Exception {
        StoryDataManager.getInstance().addActivityNode(5, "7");
        ScriptDataEntity held = StoryDataManager.getInstance().getScriptDataEntity();
        // Story 99 is unknown to the server, and the server's error message reaches the caller as
        // the RuntimeException message.
        RuntimeException error = assertThrows(RuntimeException.class, () -> StoryRepository.getInstance().fetchStoryJson(99).blockingFirst());
        assertEquals("剧本不存在", error.getMessage());
        // The failed fetch must not replace the held script: the same object remains, and the
        // profile still shows its last post.
        assertSame(held, StoryDataManager.getInstance().getScriptDataEntity());
        open("今天的天空是紫色的。");
    }
}
