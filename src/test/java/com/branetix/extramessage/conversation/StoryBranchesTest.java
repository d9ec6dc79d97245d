/*
 * Plays the first chapter's conversation through its branches and checks where each choice leads.
 * A second contact's message is held back until it is due and then shows on that contact's own
 * screen. The first offline tip brings up a guide once. The good ending offers share and chapter
 * change, the bad ending offers a way back to the first day, and going back trims saved progress.
 * Each test starts at the first choice and plays forward until an expected row or condition
 * appears, so the assertions follow the story's order rather than fixed delays.
 */
package com.branetix.extramessage.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.SaveDataManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.story.MessageListActivity;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;
import com.branetix.extramessage.view.dialog.IndexPickerDialog;
import com.branetix.extramessage.view.dialog.TransparentDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class StoryBranchesTest extends ConversationTestBase {

    @Test
    public void anotherNpcsMessageIsQueuedForItAndShownWhenItsTimeComes() throws Exception {
        playToFirstChoice();
        tap("我来帮你");
        playUntilShown("Miko 下线了");
        // The left label stays hidden while no other contact has a message due; the test uses it
        // as the sign that one is waiting.
        assertEquals(View.GONE, leftLabel().getVisibility());
        // Node 9 belongs to Lin (npc 6): it is due 2,000 ms after the offline tip.
        pass(1800);
        // At 1,800 ms the 2,000 ms due time has not been reached, so a visible label here would
        // mean Lin's message came early.
        assertEquals(View.GONE, leftLabel().getVisibility());
        playUntil(() -> leftLabel().getVisibility() == View.VISIBLE);
        // Lin's message is queued for Lin, so it must not appear in Miko's conversation even once
        // the label shows.
        assertNull(find("Miko让我联系你。"));

        // Tapping the label starts the message list screen instead of switching conversations in
        // place.
        leftLabel().performClick();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        // Miko's screen is torn down first, so Lin's queued line is played on a fresh screen
        // opened for npc 6.
        screen.pause().stop().destroy();
        open(6);
        playUntilShown("Miko让我联系你。");
        playUntilShown("一起去找出口");
        // Lin's node offers both branches, and the refusal sits at option(1).
        assertEquals("我不想管了", option(1).getText().toString());
    }

    @Test
    public void theFirstOfflineTipShowsTheGuideOnce() throws Exception {
        playToFirstChoice();
        tap("我来帮你");
        playUntilShown("Miko 下线了");
        // The guide comes some time after the offline tip, so the test waits for it instead of
        // reading the latest dialog at once.
        playUntil(() -> ShadowDialog.getLatestDialog() instanceof TransparentDialog);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The flag is already false while the guide shows, and the default of true means an unset
        // flag would fail this check.
        assertFalse(PreferenceHelper.getBoolean("show_guide", true));
        click(guide, app.getString(R.string.know));
        assertFalse(guide.isShowing());
    }

    @Test
    public void aGoodEndingOffersShareAndChooseChapter() throws Exception {
        playToFirstChoice();
        tap("我来帮你");
        playUntilShown("Miko 下线了");
        // The good ending passes through npc 6 and then npc 7, and each is opened only once its
        // message is due.
        openWhenDue(6);
        tap("一起去找出口");
        openWhenDue(7);
        playUntilShown("跟着TCP信号一起回去吧。");
        playUntilShown(app.getString(R.string.game_success));
        click(screen.get(), app.getString(R.string.share));
        // Share opens an AlertBuilderDialog, which is dismissed so the next click reaches the
        // ending screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertBuilderDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(screen.get(), app.getString(R.string.game_select_change));
        // Choosing another chapter finishes the conversation, starts HomeActivity and saves, which
        // the save_success toast confirms.
        playUntil(() -> screen.get().isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.save_success), toast());
    }

    @Test
    public void aBadEndingGoesBackToTheFirstDay() throws Exception {
        playToFirstChoice();
        // The sceptical answer is the branch that leads to the bad ending.
        tap("这是恶作剧吧");
        playUntilShown("……原来你不相信我。");
        playUntilShown(app.getString(R.string.game_fail));
        click(screen.get(), app.getString(R.string.game_back_to_day));
        // Confirming the picker without scrolling keeps its first entry, so play restarts from the
        // very beginning.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof IndexPickerDialog);
        click(picker, app.getString(R.string.confirm));
        playUntil(() -> rows().equals(Arrays.asList("Miko 上线了")));
        // With only the online tip shown and no choice open, the option container sits shifted
        // down (positive translationY).
        assertTrue(screen.get().findViewById(R.id.option_container).getTranslationY() > 0);
        playUntilShown("你好？有人能看到这条消息吗？");
    }

    @Test
    public void goingBackKeepsExactlyTheNodesUpToTheChosenDayForEveryNpc() throws Exception {
        playToFirstChoice();
        tap("我来帮你");
        playUntilShown("Miko 下线了");
        playUntil(() -> ShadowDialog.getLatestDialog() instanceof TransparentDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Reaching Lin's node wrote a save file for npc 6, and going back to before that node must
        // delete it.
        assertTrue(SaveDataManager.getSaveFile(6).exists());
        ViewGroup header = (ViewGroup) screen.get().findViewById(R.id.menu_anchor).getParent();
        // The header's first child, a sibling of the menu anchor, opens the popup that holds the
        // back-to-day item.
        header.getChildAt(0).performClick();
        click(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.game_back_to_day));
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.wheel_view);
        // One wheel row is taken as 36 sp. The drag from y = 2 rows to y = 1 row moves the wheel
        // up by one row, so the second day is picked instead of the first; with a 36 px row it
        // runs from y 72 to y 36.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36, app.getResources().getDisplayMetrics());
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, row, 0));
        click(picker, app.getString(R.string.confirm));
        // Exactly Miko's rows up to her reply after the choice survive, including the chosen
        // answer and the image placeholder.
        playUntil(() -> rows().equals(Arrays.asList("Miko 上线了", "你好？有人能看到这条消息吗？", "我叫Miko，我被困在异次元了。",
                "[image]", "你能帮我吗？", "我来帮你", "太好了！我去问问Lin。")));
        assertFalse(SaveDataManager.getSaveFile(6).exists());
    }
}
