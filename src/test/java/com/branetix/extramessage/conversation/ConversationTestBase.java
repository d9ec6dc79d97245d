package com.branetix.extramessage.conversation;

import static org.junit.Assert.fail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.BannerRepository;
import com.branetix.extramessage.entity.response.StoryIntroductionEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Opens story 1 of the stand-in server in the conversation screen and plays it on the main looper's clock. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class ConversationTestBase extends BehindLicenceCheck {
    StoryIntroductionItemEntity story;
    ActivityController<ConversationActivity> screen;

    @Before
    public void fetchStory() throws Exception {
        // Frames wait for the clock instead of moving it on, so it runs only as the wall clock does.
        ShadowChoreographer.setPaused(true);
        final StoryIntroductionEntity[] list = new StoryIntroductionEntity[1];
        BannerRepository.getInstance().fetchStories().subscribe(entity -> list[0] = entity);
        tick(() -> list[0] != null);
        story = list[0].getStory().get(0);
    }

    /** Opens the conversation as the story list does (-1 loads the script) or as the message list does (an npc id). */
    ConversationActivity open(int npcId) {
        screen = launch(ConversationActivity.class, ConversationActivity.createIntent(app, npcId, story));
        return screen.get();
    }

    /**
     * Runs the main looper's clock as far as the wall clock (which the app reads for display times)
     * goes meanwhile, letting io() work finish, until the condition holds (one minute at most).
     */
    static void playUntil(Callable<Boolean> condition) throws Exception {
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

    static void pass(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        playUntil(() -> System.currentTimeMillis() >= end);
    }

    void playUntilShown(String text) throws Exception {
        playUntil(() -> find(text) != null);
    }

    /** The shown text view with exactly this text in the screen, or null. */
    TextView find(String text) {
        return find(screen.get(), text);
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

    /** The header's label that shows another npc's avatar when a message waits for it. */
    View leftLabel() {
        return ((ViewGroup) screen.get().findViewById(R.id.title_text).getParent()).getChildAt(1);
    }

    /** Plays until another npc's queued message is due, then opens that npc as the message list does. */
    void openWhenDue(int npcId) throws Exception {
        playUntil(() -> leftLabel().getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy();
        open(npcId);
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
