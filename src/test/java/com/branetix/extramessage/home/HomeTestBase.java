package com.branetix.extramessage.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.entity.response.save.BaseSaveData;
import com.branetix.extramessage.entity.response.save.ChatSave;
import com.branetix.extramessage.entity.response.save.SaveData;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.entity.response.script.ScriptDataEntity;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.view.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/** The stand-in server, the app behind its licence check, and the home screen's data as the start screen leaves it. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {
    protected gameserver.GameServer server;

    @Before
    public void enter() {
        BehindLicenceCheck.enter();
        server = gameserver.GameServer.start();
        // singletons of an earlier test's app
        UserManager.getInstance().logout();
        ChatArchiveManager.getInstance().release();
        StoryDataManager.getInstance().release();
    }

    @After
    public void leave() {
        UserManager.getInstance().logout();
        server.shutdown();
    }

    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T> T await(Observable<T> source) {
        AtomicReference<Object> result = new AtomicReference<>();
        source.subscribe(result::set, result::set);
        waitUntil("a reply", () -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError(result.get());
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** What the start screen leaves behind: story 1's script and resource version cached, its archive loaded. */
    protected static ScriptDataEntity cacheScript() {
        ScriptDataEntity script = await(StoryRepository.getInstance().fetchStoryJson(1));
        JsonCache.put("resource_version", await(StoryRepository.getInstance().fetchResourceVersion(1)));
        ChatArchiveManager.getInstance().initArchive(false);
        return script;
    }

    /** A save for the NPC: sent messages, then offline ones due at offlineAt. */
    protected static void save(int npcId, long saveTime, String[] sent, String[] offline, long offlineAt) {
        SaveData data = new SaveData().setSaveTime(saveTime);
        data.setStoryId(1);
        data.saveChatData(saves(sent, 0));
        data.saveOfflineChatData(saves(offline, offlineAt));
        ChatArchiveManager.getInstance().getArchiveStore().writeSaveData(npcId, data);
    }

    private static List<BaseSaveData> saves(String[] nodes, long displayTime) {
        List<BaseSaveData> list = new ArrayList<>();
        for (String node : nodes) {
            ChatSave save = new ChatSave();
            save.setMessageNodeId(node);
            save.setLanguage(Language.ZH_CN);
            save.setType(StoryDataManager.getInstance().getScriptDataEntity2().getStoryData().get(node).getType());
            save.setDisplayTime(displayTime);
            list.add(save);
        }
        return list;
    }

    protected static ActivityController<HomeActivity> startHome(String storyTitle) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil("the story card", () -> storyCard(home.get()) != null
                && text(storyCard(home.get()), storyTitle) != null && continuedList(home.get()) != null);
        return home;
    }

    protected static RecyclerView storyList(Activity home) {
        return (RecyclerView) home.findViewById(R.id.refresh_layout).findViewById(R.id.recycler_view);
    }

    protected static ViewGroup storyCard(Activity home) {
        RecyclerView list = storyList(home);
        return list.getChildCount() > 1 ? (ViewGroup) list.getChildAt(1) : null;
    }

    protected static ViewGroup continuedList(Activity home) {
        RecyclerView list = storyList(home);
        return list.getChildCount() > 2 ? (ViewGroup) list.getChildAt(2) : null;
    }

    protected static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int c = 0; c < group.getChildCount(); c++) all.add(group.getChildAt(c));
            }
        }
        return all;
    }

    protected static TextView text(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        return null;
    }

    protected static void click(View root, String text) {
        TextView view = text(root, text);
        if (view == null) fail("no \"" + text + "\" shown");
        view.performClick();
    }

    /** The picture a URL gave, not a placeholder (a colour, or the avatar placeholder). */
    protected static boolean showsPicture(ImageView view) {
        Drawable placeholder = view.getResources().getDrawable(R.drawable.ic_avatar_placeholder);
        return view.getDrawable() instanceof BitmapDrawable
                && view.getDrawable().getConstantState() != placeholder.getConstantState();
    }
}
