/*
 * Starts the home screen, takes the banner pager from the list's first row and opens each of its
 * five pages in turn. For each page it checks the activity and extras the click starts. open moves
 * the pager without animation and waits until that page's image is shown with a loaded picture
 * before clicking it.
 */
package com.branetix.extramessage.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.WebDetailActivity;
import com.branetix.extramessage.view.activity.story.ChapterDetailActivity;
import com.branetix.extramessage.view.activity.story.SubscriptionIntroductionActivity;

import org.junit.Test;

import io.galvafen.library.ui.adapter.ViewModelPagerAdapter;

/** The banner row shows the server's banners and each opens the page its kind names. */
public class OpenBannerTest extends HomeTestBase {

    @Test
    public void bannersShowTheirPicturesAndRouteByKind() {
        HomeActivity home = startHome("第一章").get();
        ViewGroup row = (ViewGroup) storyList(home).getChildAt(0);
        ViewPager banner = row.findViewById(R.id.view_pager);
        // The banner row is 164/667 of the list's height: a 667 px list gives a 164 px row.
        assertEquals(storyList(home).getHeight() * 164 / 667, row.getHeight());
        ViewModelPagerAdapter pages = (ViewModelPagerAdapter) banner.getAdapter();
        assertEquals(5, pages.getCount());
        // Local page URLs are expected under the server's root, which is the API URL with its api/
        // segment removed.
        String base = server.url().replace("api/", "");

        Intent gift = open(home, banner, pages, 0);
        assertEquals(WebDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("gift", gift.getStringExtra("url_type"));
        // The URL itself is the assertion message, so a failure prints what was opened.
        assertTrue(gift.getStringExtra("url_url"), gift.getStringExtra("url_url").contains("Miko的礼物"));

        Intent story = open(home, banner, pages, 1);
        assertEquals(ChapterDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(1, story.getIntExtra("story_id", 0));

        Intent card = open(home, banner, pages, 2);
        assertEquals(SubscriptionIntroductionActivity.class.getName(), card.getComponent().getClassName());

        Intent content = open(home, banner, pages, 3);
        assertEquals("content", content.getStringExtra("url_type"));
        assertEquals(base + "pages/content.html", content.getStringExtra("url_url"));

        Intent url = open(home, banner, pages, 4);
        assertEquals(WebDetailActivity.class.getName(), url.getComponent().getClassName());
        assertEquals("url", url.getStringExtra("url_type"));
        assertEquals(base + "pages/news.html", url.getStringExtra("url_url"));
    }

    private static Intent open(HomeActivity home, ViewPager banner, ViewModelPagerAdapter pages, int page) {
        banner.setCurrentItem(page, false);
        // Each page's root view is the ImageView that takes the click.
        ImageView image = (ImageView) pages.getItems().get(page).getRootView();
        waitFor(() -> image.isShown() && showsPicture(image));
        image.performClick();
        // Taking the intent removes it from the queue, so each call sees only the activity its own
        // click started.
        return shadowOf(home).getNextStartedActivity();
    }
}
