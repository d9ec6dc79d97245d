/*
 * Plays story 1's script through the conversation screen, timing message arrival on the main
 * looper's clock. The tests cover the order of rows and the branch that a chosen option opens.
 * They also cover an option index and a next node that the script does not have. Two more check
 * that the high-speed flag is turned off on entry and that the background music follows the
 * screen's pause and resume.
 */
package com.branetix.extramessage.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.media.MediaPlayer;

import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.model.manager.SoundManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.util.Arrays;

public class PlayChatScriptTest extends ConversationTestBase {

    @Test
    public void messagesComeOneByOneAndTheChosenOptionLeadsTheStory() throws Exception {
        open(-1);
        // tick moves only the looper clock, so the idle calls that follow measure delays exactly.
        tick(() -> find("Miko 上线了") != null);
        tick(() -> rows().size() == 2);
        // "你好？有人能看到这条消息吗？" types for 14 x 200 ms, then the next node waits its 1,000 ms delay.
        idle(3500);
        // Typing takes 14 x 200 = 2,800 ms and the next node waits 1,000 ms, 3,800 ms in all. At
        // 3,500 ms the second message is still last; after 500 ms more, at 4,000, the third shows.
        assertEquals(2, rows().size());
        idle(500);
        assertEquals(3, rows().size());
        playUntilShown("我来帮你");
        // The sixth row reads empty before any option is chosen; after the tap it holds the chosen
        // text.
        playUntil(() -> rows().equals(Arrays.asList("Miko 上线了", "你好？有人能看到这条消息吗？", "我叫Miko，我被困在异次元了。", "[image]", "你能帮我吗？", "")));
        assertNull(find("太好了！我去问问Lin。"));

        tap("我来帮你");
        playUntilShown("太好了！我去问问Lin。");
        assertEquals("我来帮你", rows().get(5));
        assertNull(find("这是恶作剧吧"));
    }

    @Test
    public void aChoiceIndexPastTheOptionsIsRefusedWithTheToast() throws Exception {
        // Npc 6 is opened after the script loads, and its first choice leads to a node whose
        // second option button is blank.
        openOther(6);
        tap("我不想管了");
        playUntilShown("真的");
        // The blank second button must be refused with the illegal-option toast instead of moving
        // the story on.
        assertEquals("", option(1).getText().toString());
        option(1).performClick();
        assertEquals(app.getString(R.string.illegal_option_param), toast());
        pass(3000);
        // Three seconds of further play show that the refused click did not later turn into a
        // parse failure.
        assertFalse(ShadowToast.showedToast("消息解析失败"));
    }

    @Test
    public void aMissingNextNodeShowsItsToast() throws Exception {
        openOther(6);
        tap("我不想管了");
        tap("真的");
        // Choosing 真的 leads to a node the script lacks, which must surface as the parse-failure
        // toast.
        playUntil(() -> ShadowToast.showedToast("消息解析失败"));
    }

    @Test
    public void highSpeedIsLeftOffAndTextTypesAt200MsACharacter() throws Exception {
        PreferenceHelper.putBoolean("quicksilver", true);
        open(-1);
        // Opening with quicksilver set shows two toasts, the last being low_speed, and clears the
        // preference.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.low_speed), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceHelper.getBoolean("quicksilver", true));
        tick(() -> find("Miko 上线了") != null);
        tick(() -> rows().size() == 2);
        idle(3500);
        assertEquals(2, rows().size());
    }

    @Test
    public void theMusicPlaysWithTheConversationAndPausesWithIt() throws Exception {
        // Every media source reports a 500 ms duration and no preparation delay, so the player can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        open(-1);
        // The player is read by reflection from SoundManager's private field named player.
        Field field = SoundManager.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer music = (MediaPlayer) field.get(SoundManager.getInstance());
        assertTrue(music.isPlaying());
        screen.pause();
        assertFalse(music.isPlaying());
        screen.resume();
        assertTrue(music.isPlaying());
    }
}
