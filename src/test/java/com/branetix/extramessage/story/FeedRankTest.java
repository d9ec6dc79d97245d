/*
 * Checks the payer rank screen of story 1 against the test server. open() starts the screen on a
 * chosen tab from a host activity, and rankRequests() picks the total-type rank calls out of the
 * server's request log so that a test can count the pages fetched. The tests check the rows shown
 * on each tab, the paging requests, and the crown icon on the second row.
 */
package com.branetix.extramessage.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.view.activity.story.FeedRankActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Who paid most, recently and in all. */
public class FeedRankTest extends BehindLicenceCheck {

    @Before
    public void setUp() {
    }

    /**
     * Starts the rank for story 1 on the given tab index; the tests pass 0 and 1.
     */
    private Activity open(int tab) {
        Activity host = host();
        FeedRankActivity.launch(host, 1, tab);
        return next(host, FeedRankActivity.class);
    }

    private List<String> rankRequests() {
        List<String> out = new ArrayList<>();
        // A request counts only if it contains both the rank path and type=total; every other
        // request in the log is skipped.
        for (String request : server.requests()) if (request.contains("pay_rank") && request.contains("type=total")) out.add(request);
        return out;
    }

    @Test
    public void theRankShowsTheRecentPayersAndOnTheHistoryTabTheRankedTotal() throws Exception {
        Activity rank = open(0);
        waitForText(rank, "新玩家");
        List<String> recent = texts(rank);
        assertTrue(recent.toString(), recent.containsAll(Arrays.asList("投喂榜", "最近", "历史", "新玩家", "路过", "支持")));
        assertFalse(recent.toString(), recent.contains("TCP爱好者"));

        click(rank, "历史");
        settle(rank);
        waitForText(rank, "TCP爱好者");
        List<String> total = texts(rank);
        // rank number, name, member badge, comment; the default comment where the payer left none
        assertEquals(Arrays.asList("1", "紫色信号", "月卡会员", "Miko一定要回来！", "2", "TCP爱好者", "出口在哪里？",
                "3", "Lin的同学", "我投喂了，请问到哪里领老婆？"), total.subList(total.indexOf("1"), total.indexOf("3") + 3));
        // Checks that the first tab's rows were replaced by the ranked ones rather than kept
        // beside them.
        assertFalse(total.toString(), total.contains("新玩家"));
    }

    @Test
    public void theRankAsksForTheNextPageFromTheServersPageNumberAndStopsAtTheLast() throws Exception {
        final Activity rank = open(1);
        waitForText(rank, "异次元旅人");
        final RecyclerView list = listOf(find(rank, "异次元旅人"));
        // The first page yields five rows. Scrolling to the last of them triggers the next fetch,
        // which adds two more rows for seven.
        assertEquals(5, list.getAdapter().getItemCount());

        list.scrollToPosition(4);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        list.scrollToPosition(6);
        waitForText(rank, "7");
        // the last row of the last page is bound: a further request would have gone out by now
        Thread.sleep(300);
        idle();
        // There are two rank requests in all: page 0, then page 2 rather than 1, so the next page
        // is not a plain increment. No request follows once all seven rows are bound.
        assertEquals(Arrays.asList("GET /api/story/pay_rank?id=1&page=0&type=total", "GET /api/story/pay_rank?id=1&page=2&type=total"), rankRequests());
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void onTheHistoryTabTheSecondRowShowsTheSecondPlaceCrown() throws Exception {
        Activity rank = open(1);
        waitForText(rank, "TCP爱好者");
        settle(rank);
        ImageView crown = (ImageView) ((ViewGroup) find(rank, "2").getParent()).getChildAt(0);
        assertEquals(R.drawable.ic_crown_two, shadowOf(crown.getDrawable()).getCreatedFromResId());
    }
}
