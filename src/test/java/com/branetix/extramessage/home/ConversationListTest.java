/*
 * Opens the first chapter's message list over saves built with HomeTestBase and watches the NPC
 * rows as an offline message comes due. Rows are found by text through row. row is called again
 * inside each waitFor, because the list rebinds its children as the data changes.
 */
package com.branetix.extramessage.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;
import com.branetix.extramessage.view.activity.story.MessageListActivity;

import org.junit.Test;

/** The conversation list of the current story. */
public class ConversationListTest extends HomeTestBase {

    /**
     * Only laid-out child views are searched, so a row outside the visible list reads as null, the
     * same as a missing one.
     */
    private static ViewGroup row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) return (ViewGroup) list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void eachNpcShowsItsLastMessageAndUnreadCountAndOpensItsConversation() {
        cacheScript();
        long now = System.currentTimeMillis();
        // NPC 5 has three sent nodes and one offline node due an hour from now, so nothing of it
        // is unread yet.
        save(5, now, new String[]{"1", "2", "3"}, new String[]{"4"}, now + 3600000);
        save(6, now, new String[]{"9"}, new String[0], 0);
        // Reloads the archive so the saves just written are read.
        ChatArchiveManager.getInstance().initArchive(false);
        StoryDataManager.getInstance().addActivityNode(5, "7");
        MessageListActivity screen = launch(MessageListActivity.class, MessageListActivity.createIntent(app, "第一章")).get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> row(list, "Lin") != null && row(list, "Miko") != null);
        assertNotNull(find(row(list, "Miko"), "我叫Miko，我被困在异次元了。"));
        // No badge reading 1 yet, because the only unread candidate is still an hour away.
        assertNull(find(row(list, "Miko"), "1"));
        ImageView avatar = row(list, "Lin").findViewById(R.id.iv_avatar);
        waitFor(() -> showsPicture(avatar));

        // Miko's offline photo comes due (its time set to now, as an hour passing would): while the
        // list is shown, her row takes up the question that follows it and counts both unread
        ChatArchiveManager.getInstance().peekOfflineMessages(5).get(0).setDisplayTime(System.currentTimeMillis());
        waitFor(() -> find(row(list, "Miko"), "你能帮我吗？") != null);
        assertNotNull(find(row(list, "Miko"), "2"));
        // Lin waits for an answer to her photo, with nothing unread
        assertNotNull(find(row(list, "Lin"), screen.getString(R.string.str_message_photo)));
        assertNull(find(row(list, "Lin"), "1"));

        row(list, "Miko").performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        // The click opens the conversation for NPC 5, the NPC whose row was tapped.
        assertEquals(5, opened.getIntExtra("npc_id", 0));

        // Back from the list is expected to start HomeActivity.
        screen.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
