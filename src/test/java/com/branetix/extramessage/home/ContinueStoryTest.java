/*
 * Drives the home screen's story card through its read action and checks which conversation it
 * starts. Each test builds the archive with cacheScript and save before startHome, because the
 * card reads that state when it is shown. read clicks the card's read button and takes the
 * activity it started. assertOpens then checks that activity's class, NPC and chapter.
 */
package com.branetix.extramessage.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.entity.VersionEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;
import com.branetix.extramessage.view.dialog.SubscriptionPackageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "read" on the last story's card, and the rules that pick what it opens. */
public class ContinueStoryTest extends HomeTestBase {
    /**
     * JUnit builds a new test instance for each test method, so this is taken afresh per test and
     * the save times below are offsets from that test's start.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Returns null when the click starts nothing, which is what the toast and subscription tests
     * expect.
     */
    private Intent read(HomeActivity home) {
        click(storyCard(home), home.getString(R.string.read_story));
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(int npcId, Intent intent) {
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(npcId, intent.getIntExtra("npc_id", 0));
        // Every conversation these tests expect to open is for the chapter with id 1, whichever
        // NPC is chosen.
        assertEquals(1, intent.<StoryIntroductionItemEntity>getParcelableExtra("chapter_detail").getId());
    }

    @Test
    public void readOpensTheNpcWithTheNewestSaveOnTheCardWithItsCover() {
        cacheScript();
        // NPC 6's save is 1000 ms old, newer than NPC 7's at 2000 ms and NPC 5's at 3000 ms, so 6
        // is expected to open.
        save(5, now - 3000, new String[]{"1", "2"}, new String[0], 0);
        save(6, now - 1000, new String[]{"9"}, new String[0], 0);
        save(7, now - 2000, new String[]{"11"}, new String[0], 0);
        HomeActivity home = startHome("第一章").get();
        View card = storyCard(home);
        // The card is 291/667 of the list's height with integer division: a 667 px list gives a
        // 291 px card.
        assertEquals(storyList(home).getHeight() * 291 / 667, card.getHeight());
        ImageView cover = card.findViewById(R.id.iv_cover);
        waitFor(() -> showsPicture(cover));

        assertOpens(6, read(home));
        // Reading also stores the story id in preferences.
        assertEquals(1, PreferenceHelper.getInt("story_id", 0));
    }

    @Test
    public void aDueOfflineMessageMakesItsNpcTheNewest() {
        cacheScript();
        // NPC 5 saved 3000 ms ago, but its offline message came due 500 ms ago. That is later than
        // NPC 6's save 1000 ms ago, so the due time makes 5 the newest.
        save(5, now - 3000, new String[]{"1", "2"}, new String[]{"3"}, now - 500);
        save(6, now - 1000, new String[]{"9"}, new String[0], 0);
        assertOpens(5, read(startHome("第一章").get()));
    }

    @Test
    public void withOneSaveOrNoneTheFirstNpcOpens() {
        cacheScript();
        save(7, now, new String[]{"11"}, new String[0], 0);
        assertOpens(5, read(startHome("第一章").get()));
    }

    @Test
    public void savesWithoutATimeShowThatTheNpcCannotBeDetermined() {
        cacheScript();
        // A save time of 0 for both NPCs leaves no order between them, so nothing starts and a
        // toast explains why.
        save(5, 0, new String[]{"1"}, new String[0], 0);
        save(6, 0, new String[]{"9"}, new String[0], 0);
        HomeActivity home = startHome("第一章").get();
        assertNull(read(home));
        assertEquals(home.getString(R.string.error_cannot_determine_last_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACachedScriptTheConversationLoadsItFirst() {
        // With no script cached, the conversation is started with NPC id -1.
        assertOpens(-1, read(startHome("第一章").get()));
    }

    @Test
    public void aStaleScriptIsLoadedAgain() {
        cacheScript();
        VersionEntity newer = JsonCache.get("resource_version", VersionEntity.class);
        // Changing the cached resource version's story version makes read start the conversation
        // with NPC id -2 instead of a real NPC.
        newer.setStoryVersion("2.0");
        JsonCache.put("resource_version", newer);
        assertOpens(-2, read(startHome("第一章").get()));
    }

    @Test
    public void aLockedStoryOffersTheSubscription() {
        cacheScript();
        UserManager.getInstance().setServerToken(server.issueToken());
        // After archive 2 is uploaded under a token the test server issued, the home card is
        // expected to show the second chapter, which startHome waits for.
        await(ChatArchiveManager.getInstance().uploadArchive(2));
        HomeActivity home = startHome("第二章").get();
        assertNull(read(home));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(dialog, home.getString(R.string.monthly_subscription_expired_content)) != null);
        click(dialog, home.getString(R.string.monthly_subscription_expired_feed));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubscriptionPackageDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
