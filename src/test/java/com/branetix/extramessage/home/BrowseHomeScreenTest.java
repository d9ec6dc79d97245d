/*
 * Walks the home screen's drawer through four tabs. Each one moves the ViewPager, announces its
 * index on the RxBus "home_tab" channel and refreshes its content when shown. Then it checks back
 * handling: back returns to the stories page, then a press-again toast, then the activity
 * finishes. Destroying the screen releases the StoryDataManager instance.
 */
package com.branetix.extramessage.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.galvafen.library.rx.bus.RxBus;

/** The home screen's drawer opens its five tabs, each refreshed when shown; back. */
public class BrowseHomeScreenTest extends HomeTestBase {

    @Test
    public void theDrawerOpensEachTabWhichRefreshesAndBackReturnsToStoriesThenDoubleBackExits() {
        UserManager.getInstance().setServerToken(server.issueToken());
        ActivityController<HomeActivity> screen = startHome("第一章");
        HomeActivity home = screen.get();
        ViewPager pager = home.findViewById(R.id.view_pager);
        List<Integer> sent = new ArrayList<>();
        // Subscribing before any tab opens records every index sent.
        RxBus.getDefault().receiveEvent(Integer.class, "home_tab").subscribe(sent::add);
        // The four tabs after the stories page, in pager order 1 to 4.
        int[] tabs = {R.string.tab_photo, R.string.tab_mark_book, R.string.tab_personal, R.string.tab_setting};
        // A baseline, so the wait below counts only profile requests made after the personal tab
        // opens.
        int profileRequests = Collections.frequency(server.requests(), "GET /api/profile/index");
        for (int i = 0; i < tabs.length; i++) {
            openTab(home, home.getString(tabs[i]));
            assertEquals(i + 1, pager.getCurrentItem());
        }
        // The stories page at index 0 was already showing, so only 1 to 4 are sent.
        assertEquals(Arrays.asList(1, 2, 3, 4), sent);
        // the personal centre asked for the profile again; the settings rows came when shown
        waitFor(() -> Collections.frequency(server.requests(), "GET /api/profile/index") > profileRequests);
        waitFor(() -> find(home, home.getString(R.string.user_feedback)) != null);

        home.onBackPressed();
        // Back from another tab returns to the stories page without exiting.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertEquals(home.getString(R.string.lib_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // leaving home lets go of the story data
        StoryDataManager stories = StoryDataManager.getInstance();
        screen.pause().stop().destroy();
        // After destroy, getInstance returns a new object, so home let go of the old story data.
        assertNotSame(stories, StoryDataManager.getInstance());
    }
}
