package com.branetix.extramessage.conversation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.BannerRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.entity.response.StoryIntroductionEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;
import com.branetix.extramessage.model.manager.SoundManager;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import gameserver.GameServer;

/** Opens story 1 of the stand-in server in the conversation screen and plays it on the main looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public abstract class ConversationTestBase {
    GameServer server;
    AppContext app;
    StoryIntroductionItemEntity story;
    ActivityController<ConversationActivity> screen;

    @Before
    public void start() throws Exception {
        server = GameServer.start();
        app = BehindLicenceCheck.enter();
        // The process-wide managers outlive a test; the app's own release steps start them afresh.
        ChatArchiveManager.getInstance().release();
        StoryDataManager.getInstance().release();
        SoundManager.release();
        UserManager.getInstance().logout();
        ToastUtils.currentToast = null;
        // Frames wait for the clock instead of moving it on, so it runs only as the wall clock does.
        ShadowChoreographer.setPaused(true);
        final StoryIntroductionEntity[] list = new StoryIntroductionEntity[1];
        BannerRepository.getInstance().fetchStories().subscribe(entity -> list[0] = entity);
        tick(() -> list[0] != null);
        story = list[0].getStory().get(0);
    }

    @After
    public void stop() {
        if (screen != null && !screen.get().isDestroyed()) screen.destroy();
        server.shutdown();
    }

    /** Opens the conversation as the story list does (-1 loads the script) or as the message list does (an npc id). */
    ConversationActivity open(int npcId) {
        screen = Robolectric.buildActivity(ConversationActivity.class, ConversationActivity.createIntent(app, npcId, story)).setup();
        return screen.get();
    }

    /**
     * Runs the main looper's clock as far as the wall clock (which the app reads for display times)
     * goes meanwhile, letting io() work finish, until the condition holds (one minute at most).
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long last = System.currentTimeMillis();
        for (long end = last + 60000; System.currentTimeMillis() < end; ) {
            if (condition.call()) return;
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            idle(now - last);
            last = now;
        }
        fail("timed out");
    }

    /** Runs the main looper's clock alone, 10 ms at a time, until the condition holds. */
    static void tick(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 20000; i++) {
            if (condition.call()) return;
            Thread.sleep(1);
            idle(10);
        }
        fail("timed out");
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void pass(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    void playUntilShown(String text) throws Exception {
        waitFor(() -> find(text) != null);
    }

    View root() {
        return screen.get().getWindow().getDecorView();
    }

    /** The shown text view with exactly this text, in the screen (or in the given root), or null. */
    TextView find(String text) {
        return find(root(), text);
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the message rows, in order (an image row reads "[image]"). */
    List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) ((ViewGroup) screen.get().findViewById(R.id.message_container)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = firstText(list.getChildAt(i));
            rows.add(text == null ? "[image]" : text);
        }
        return rows;
    }

    static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** Loads the script from the story list, leaves, and opens another npc as the message list does. */
    void openOther(int npcId) throws Exception {
        open(-1);
        playUntilShown("Miko 上线了");
        screen.pause().stop().destroy();
        open(npcId);
    }

    /** The text of the latest toast, also of the app's own toasts with a status view. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View status = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_status);
        return status != null ? ((TextView) status).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The header's label that shows another npc's avatar when a message waits for it. */
    View leftLabel() {
        return ((ViewGroup) screen.get().findViewById(R.id.title_text).getParent()).getChildAt(1);
    }

    /** Plays until another npc's queued message is due, then opens that npc as the message list does. */
    void openWhenDue(int npcId) throws Exception {
        waitFor(() -> leftLabel().getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy();
        open(npcId);
    }

    static void click(View root, String text) {
        idle(20);
        find(root, text).performClick();
        idle(20);
    }

    /** The option buttons of the choice panel. */
    TextView option(int index) {
        ViewGroup panel = (ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.option_container)).getChildAt(0);
        return (TextView) panel.getChildAt(index);
    }

    /** Plays story 1 from its start to the first choice. */
    void playToFirstChoice() throws Exception {
        open(-1);
        playUntilShown("我来帮你");
    }

    void tap(String text) throws Exception {
        playUntilShown(text);
        find(text).performClick();
    }
}
