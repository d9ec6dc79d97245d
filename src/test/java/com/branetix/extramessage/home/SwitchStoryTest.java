/*
 * Covers the continued-stories row under the home card. Clicking the first card's cover either
 * switches to that story after a confirmation dialog, or opens the story's detail page when it is
 * locked. firstCard reads the nested list inside the row found by continuedList, so it needs
 * startHome to have returned first.
 */
package com.branetix.extramessage.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.SaveDataManager;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;
import com.branetix.extramessage.view.activity.story.ChapterDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The "continued stories" row under the last story's card. */
public class SwitchStoryTest extends HomeTestBase {

    private static View firstCard(HomeActivity home) {
        ViewGroup list = continuedList(home).findViewById(R.id.recycler_view);
        return list.getChildAt(0);
    }

    @Test
    public void anUnlockedStoryAsksThenClearsTheArchiveAndStartsThatStory() {
        cacheScript();
        // Gives NPC 5 a save, so the switch has an archive to clear.
        save(5, System.currentTimeMillis(), new String[]{"1", "2"}, new String[0], 0);
        // These preferences supply the title and description that the confirmation dialog quotes.
        PreferenceHelper.putString("story_title", "第二章");
        PreferenceHelper.putString("story_description", "紫色的天空");
        UserManager.getInstance().setServerToken(server.issueToken());
        await(ChatArchiveManager.getInstance().uploadArchive(2));
        HomeActivity home = startHome("第二章").get();
        // The row is 212/667 of the list's height: a 667 px list gives a 212 px row.
        assertEquals(storyList(home).getHeight() * 212 / 667, continuedList(home).getHeight());
        ImageView cover = firstCard(home).findViewById(R.id.iv_cover);
        waitFor(() -> showsPicture(cover));

        cover.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "切换故事会清空当前故事《第二章 紫色的天空》的聊天记录，确定切换吗？"));
        click(dialog, home.getString(R.string.confirm));
        // The conversation does not start at once on confirming, so the test polls with peek. peek
        // leaves the intent queued for the next line to take.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        // The switched-to story opens with NPC id -1 in chapter 1.
        assertEquals(-1, started.getIntExtra("npc_id", 0));
        assertEquals(1, started.<StoryIntroductionItemEntity>getParcelableExtra("chapter_detail").getId());
        // Both the save file on disk and the in-memory save map are emptied.
        assertFalse(SaveDataManager.getSaveFile(5).exists());
        assertTrue(ChatArchiveManager.getInstance().getArchiveStore().getSaveDataMap().isEmpty());
    }

    @Test
    public void aLockedStoryOpensItsDetail() {
        // Without cacheScript or an upload, the first continued card is expected to be locked and
        // to lead to story 2.
        HomeActivity home = startHome("第一章").get();
        View card = firstCard(home);
        assertNotNull(find(card, home.getString(R.string.story_locked)));
        card.findViewById(R.id.iv_cover).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("story_id", 0));
    }
}
