/*
 * Opens story 1's detail page as a signed-in user and walks through its parts in order: the texts
 * and the detail request, the avatar row whose sixth entry opens the payer rank, the producer's
 * note dialog, a package entry at the end of the list, and the subscribe button. Each tap is
 * checked by the intent it starts or the dialog it shows.
 */
package com.branetix.extramessage.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.view.activity.story.ChapterDetailActivity;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.branetix.extramessage.view.activity.story.FeedRankActivity;
import com.branetix.extramessage.view.activity.story.SubscriptionIntroductionActivity;
import com.branetix.extramessage.view.dialog.TextContentDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The story detail page. */
public class StoryDetailTest extends BehindLicenceCheck {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void theDetailPageShowsTheStoryItsTopPayersAndPackages() throws Exception {
        Activity host = host();
        ChapterDetailActivity.launchWithStoryId(host, 1);
        Activity page = next(host, ChapterDetailActivity.class);
        waitForText(page, "第一章异次元的来信");
        List<String> texts = texts(page);
        // The producer's note is expected at index 1 of the page's texts, so any text inserted
        // before it fails the check.
        assertEquals(texts.toString(), 1, texts.indexOf("制作人的话"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("简介", "一条来自异次元的消息，把你和Miko连在了一起。", "投喂",
                "紫色信号", "TCP爱好者", "Lin的同学", "异次元旅人", "夜猫子")));
        assertTrue(server.requests().contains("GET /api/story/story_info?id=1"));

        // the sixth avatar after the five payers opens the whole rank on its second tab
        RecyclerView avatars = listOf(find(page, "夜猫子"));
        assertEquals(6, avatars.getAdapter().getItemCount());
        avatars.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent rank = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(1, rank.getIntExtra("data", 0));
        // With a default of 0, a missing extra fails the check, since both extras are expected to
        // be 1.
        assertEquals(1, rank.getIntExtra("target_tab", 0));

        // the producer's note opens in a web page inside a dialog
        click(page, "制作人的话");
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note instanceof TextContentDialog && note.isShowing());
        // The dialog's web view loads the producer page from the server root, not from under the
        // api path.
        assertEquals(server.url().replace("api/", "pages/producer.html"),
                shadowOf((WebView) note.findViewById(R.id.web_view)).getLastLoadedUrl());
        note.dismiss();

        // The outer list holding the avatar row is scrolled to its last item so that the package
        // row is bound and can be clicked.
        RecyclerView list = listOf(avatars);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForText(page, "第一章 豪华包");
        click(page, "第一章 豪华包");
        Intent feed = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());
        // The package opens the feed screen with its id as a string in data and the flag package.
        assertEquals("202", feed.getStringExtra("data"));
        assertEquals("package", feed.getStringExtra("flag"));

        // The subscribe label is read from the string resources, so the click still matches if
        // that text changes.
        click(page, app.getString(R.string.monthly_subscription_subscribe));
        assertEquals(SubscriptionIntroductionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
