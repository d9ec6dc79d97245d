/*
 * Old save files are written into the places SaveDataStore names, UpdateSaveDataManager migrates
 * them, and each callback is recorded as a string in events. The tests compare that sequence and
 * then read the new save file's JSON. migrate() returns only after a finish event, so every
 * assertion sees the final outcome. A successful run writes the chat, the played chapters, the
 * photo ids and the settings, and removes all three old files. A failed run leaves the old files
 * in place for the next start.
 */
package com.branetix.extramessage.old.start;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.manager.SaveDataStore;
import com.branetix.extramessage.manager.UpdateSaveDataManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules of the old save's migration that the cold start runs. */
public class SaveMigrationTest extends OldGeneration {
    /**
     * Callbacks can be added from the migration's worker while the test thread reads the list in
     * waitFor, so a copy-on-write list gives each read a consistent snapshot.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void theOldSaveIsConvertedThroughTheIdMapAndRemovedOnceTheNewOneIsWritten() throws IOException {
        // Six old lines in chapters c1, c3, c9 and c5, two of them type 3 with text; the
        // eight-entry chat asserted below is what the manager's id map makes of them.
        write(SaveDataStore.getBeginDataFile(), "{\"storyid\":\"1\",\"currentSubtitleLine\":[{\"chapterId\":\"c1\",\"type\":1},"
                + "{\"chapterId\":\"c1\",\"text\":\"这是恶作剧吧\",\"type\":3},{\"chapterId\":\"c3\",\"type\":1},{\"chapterId\":\"c3\",\"text\":\"随便说说\",\"type\":3},"
                + "{\"chapterId\":\"c9\",\"type\":1},{\"chapterId\":\"c5\",\"type\":1}]}");
        // Story 1 has played c1 and c3 with a count of 2; the key spelling compeleteCount is kept
        // because the new save is read back with the same key.
        write(SaveDataStore.getPlayedDataFile(), "{\"playedMap\":{\"1\":{\"playedChapterid\":[\"c1\",\"c3\"],\"compeleteCount\":2}}}");
        // The three keys differ in case and extension, and the check below expects only p001 and
        // p002. Because that check collects into a HashSet, it cannot tell whether p001 appears
        // once or twice in the array.
        write(SaveDataStore.getPhotoDataFile(), "{\"photosMap\":{\"P001.PNG\":{},\"p001\":{},\"P002.jpg\":{}}}");
        // The fast-mode preference is read by the migration and must come out as setting.fastMode,
        // which is checked below.
        PreferenceHelper.putBoolean("fast_mode_on_off", true);
        migrate();
        // The exact list fixes the order of the progress steps, 30, 60, 80, 95 and 100, and
        // requires a single finish with true.
        assertEquals(asList("start", "30", "60", "80", "95", "100", "finish true"), events);
        JsonObject save = new JsonParser().parse(new String(Files.readAllBytes(SaveDataStore.getSaveDataFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> chat = new ArrayList<>();
        for (JsonElement entry : save.getAsJsonArray("chat")) {
            JsonObject line = entry.getAsJsonObject();
            // Each line becomes its id, or id>optionIndex when it has one; the element's JSON text
            // keeps the sign, so -1 reads as S1_8>-1.
            chat.add(line.get("id").getAsString() + (line.has("optionIndex") ? ">" + line.get("optionIndex") : ""));
        }
        assertEquals(asList("S1_1", "S1_2", "S1_3", "S1_4", "S1_4>1", "S1_10", "S1_8", "S1_8>-1"), chat);
        JsonObject played = save.getAsJsonObject("playedMap").getAsJsonObject("1");
        assertEquals(2, played.get("compeleteCount").getAsInt());
        // The played chapters are checked on the array's JSON text: the old id c1 must be gone and
        // the mapped S1_10 present.
        assertFalse(played.get("playedChapterid").toString().contains("c1"));
        assertTrue(played.get("playedChapterid").toString().contains("S1_10"));
        Set<String> photos = new HashSet<>();
        for (JsonElement photo : save.getAsJsonArray("photos")) photos.add(photo.getAsString());
        assertEquals(new HashSet<>(asList("p001", "p002")), photos);
        assertTrue(save.getAsJsonObject("setting").get("fastMode").getAsBoolean());
        // Each old file is deleted once the new save exists.
        for (File old : asList(SaveDataStore.getBeginDataFile(), SaveDataStore.getPlayedDataFile(), SaveDataStore.getPhotoDataFile())) assertFalse(old.exists());
    }

    @Test
    public void anUnreadableOrStorylessOldSaveStaysForTheNextStart() throws IOException {
        // The JSON is cut off after the key, so parsing fails and only finish false is reported,
        // without onStart.
        write(SaveDataStore.getBeginDataFile(), "{\"storyid\":\"1\",\"currentSubtitleLine\":");
        write(SaveDataStore.getPhotoDataFile(), "{\"photosMap\":{}}");
        migrate();
        assertEquals(asList("finish false"), events);

        // migrate() stops waiting on any event that contains finish, so the earlier finish false
        // must be cleared or the next call would return at once.
        events.clear();
        write(SaveDataStore.getBeginDataFile(), "{\"storyid\":\"\",\"currentSubtitleLine\":[{\"chapterId\":\"c1\",\"type\":1}]}");
        migrate();
        // A readable save with an empty storyid still reports start, but it fails before anything
        // is written.
        assertEquals(asList("start", "finish false"), events);
        assertFalse(SaveDataStore.getSaveDataFile().exists());
        assertTrue(SaveDataStore.getPhotoDataFile().exists());
        // The old photo file is still there and the manager still reports a migration as needed,
        // so the next cold start tries again.
        assertTrue(UpdateSaveDataManager.needsMigration());
    }

    @Test
    public void anOldSaveWithoutLinesFinishesUnsuccessfullyOnce() throws Exception {
        write(SaveDataStore.getBeginDataFile(), "{\"storyid\":\"1\",\"currentSubtitleLine\":[]}");
        migrate();
        // the migration's worker has run its task to the end once this later task runs
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        done.await();
        // Any second finish from the worker would be in the list by now, so the exact match checks
        // that the failure is reported only once.
        assertEquals(asList("start", "finish false"), events);
    }

    private void migrate() {
        new UpdateSaveDataManager(new SaveDataStore(), new UpdateSaveDataManager.TransformCallback() {
            public void onStart() { events.add("start"); }
            public void onProgress(int progress) { events.add("" + progress); }
            public void onFinish(boolean success) { events.add("finish " + success); }
        }).startTransform();
        // The wait matches the text of the whole list, so it ends on finish true and on finish
        // false alike.
        waitFor(() -> events.toString().contains("finish"));
    }
}
