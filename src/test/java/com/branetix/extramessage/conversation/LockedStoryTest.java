/*
 * On the home screen, the locked chapter-two card must show its locked label. Clicking it must
 * start ChapterDetailActivity with story_id 2 rather than the conversation.
 */
package com.branetix.extramessage.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.R;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.story.ChapterDetailActivity;

import org.junit.Test;

public class LockedStoryTest extends ConversationTestBase {

    @Test
    public void aLockedStoryOpensItsChapterDetailInsteadOfTheConversation() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null).get();
        // The card text joins chapter number and title with a newline, so the search uses that
        // exact text.
        playUntil(() -> find(home, "第二章\n紫色的天空") != null);
        ViewGroup card = (ViewGroup) find(home, "第二章\n紫色的天空").getParent();
        assertEquals(View.VISIBLE, find(card, app.getString(R.string.story_locked)).getVisibility());
        // The click goes to the card's first child, not to the text view that was found.
        card.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("story_id", -1));
    }
}
