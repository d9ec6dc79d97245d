/*
 * Sets up the state the home screen reads and locates the parts of its list. cacheScript must run
 * first: save looks up node types in the script it loads and writes through the archive it
 * initialises. Then comes startHome, whose wait ends only once the card and the continued row are
 * laid out, so storyCard and continuedList are non-null after it. await turns the asynchronous
 * repository calls into plain values for this setup.
 */
package com.branetix.extramessage.home;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.entity.response.save.BaseSaveData;
import com.branetix.extramessage.entity.response.save.ChatSave;
import com.branetix.extramessage.entity.response.save.SaveData;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.view.activity.HomeActivity;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/** The home screen's data as the start screen leaves it, and the parts of the home screen's list. */
public abstract class HomeTestBase extends BehindLicenceCheck {

    /**
     * Subscribes with the same setter for items and errors, so the reference holds either the
     * latest item or the Throwable. A source that completes without emitting leaves it null, so
     * completion alone does not end the wait.
     */
    protected static <T> T await(Observable<T> source) {
        AtomicReference<Object> result = new AtomicReference<>();
        source.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        // An error surfaces as a test failure carrying the Throwable.
        if (result.get() instanceof Throwable) throw new AssertionError(result.get());
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** What the start screen leaves behind: story 1's script and resource version cached, its archive loaded. */
    protected static void cacheScript() {
        await(StoryRepository.getInstance().fetchStoryJson(1));
        JsonCache.put("resource_version", await(StoryRepository.getInstance().fetchResourceVersion(1)));
        // Loads the archive only after the script and version are cached.
        ChatArchiveManager.getInstance().initArchive(false);
    }

    /** A save for the NPC: sent messages, then offline ones due at offlineAt. */
    protected static void save(int npcId, long saveTime, String[] sent, String[] offline, long offlineAt) {
        // The story id is fixed at 1, matching the script that cacheScript fetches.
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
            save.setType(StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get(node).getType());
            // Sent messages get 0 here and offline ones get offlineAt, which decides whether the
            // offline ones are already due.
            save.setDisplayTime(displayTime);
            list.add(save);
        }
        return list;
    }

    protected static ActivityController<HomeActivity> startHome(String storyTitle) {
        // Launched with no intent, as the home screen is reached from the start screen.
        ActivityController<HomeActivity> home = launch(HomeActivity.class, null);
        waitFor(() -> storyCard(home.get()) != null
                && find(storyCard(home.get()), storyTitle) != null && continuedList(home.get()) != null);
        return home;
    }

    protected static RecyclerView storyList(Activity home) {
        return (RecyclerView) home.findViewById(R.id.refresh_layout).findViewById(R.id.recycler_view);
    }

    protected static ViewGroup storyCard(Activity home) {
        RecyclerView list = storyList(home);
        // Counts attached child views, so index 1 is the second row only while the list sits at
        // its top. It returns null until the list has laid out that many rows.
        return list.getChildCount() > 1 ? (ViewGroup) list.getChildAt(1) : null;
    }

    protected static ViewGroup continuedList(Activity home) {
        RecyclerView list = storyList(home);
        return list.getChildCount() > 2 ? (ViewGroup) list.getChildAt(2) : null;
    }

    /** The picture a URL gave, not a placeholder (a colour, or the avatar placeholder). */
    protected static boolean showsPicture(ImageView view) {
        // Comparing constant states tells the placeholder apart even though it may itself be a
        // BitmapDrawable. A colour placeholder already fails the instanceof check.
        Drawable placeholder = view.getResources().getDrawable(R.drawable.ic_avatar_placeholder);
        return view.getDrawable() instanceof BitmapDrawable
                && view.getDrawable().getConstantState() != placeholder.getConstantState();
    }
}
