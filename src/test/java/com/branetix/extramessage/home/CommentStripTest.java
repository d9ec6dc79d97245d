package com.branetix.extramessage.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.view.activity.HomeActivity;

import org.junit.Test;


/** The players' comments on the story card scroll in a loop while the story page is shown. */
public class CommentStripTest extends HomeTestBase {

    private final String[] comments = {"Miko一定要回来！", "出口在哪里？", "等第二章", "支持"};

    private static int top(RecyclerView strip) {
        return ((LinearLayoutManager) strip.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void commentsShowWithAvatarsAndScrollOnlyWhileTheStoryPageIsShown() throws Exception {
        HomeActivity home = startHome("第一章").get();
        ViewGroup container = storyCard(home).findViewById(R.id.comment_container);
        RecyclerView strip = (RecyclerView) container.getChildAt(0);
        assertEquals(Integer.MAX_VALUE, strip.getAdapter().getItemCount());
        // the story's four comments, three rows at a time, each with its writer's avatar
        assertNotNull(find(strip, comments[top(strip) % 4]));
        ImageView avatar = strip.getChildAt(0).findViewById(R.id.iv_avatar);
        waitFor(() -> showsPicture(avatar));

        int first = top(strip);
        waitFor(() -> top(strip) > first);
        assertNotNull(find(strip, comments[(top(strip) + 2) % 4]));

        // another tab pauses the story page, and the strip stops
        ViewGroup drawer = (ViewGroup) ((ViewGroup) home.findViewById(R.id.drawer_layout)).getChildAt(1);
        drawer.getChildAt(1).performClick();
        idle(500);
        int paused = top(strip);
        for (int i = 0; i < 50; i++) {
            idle(100);
            Thread.sleep(60);
        }
        assertEquals(paused, top(strip));
    }
}
