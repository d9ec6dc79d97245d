/*
 * Runs the old services the host starts, plus the overlay-permission prompt. RestoreDataService
 * rebuilds the unlocked photos from a restored chat save and diary entries. VideoDownLoadService
 * fetches a video through FileDownloader from a MockWebServer and reports to a static callback.
 * Robolectric only records startService calls, so each service is built from the intent the app
 * queued. startedDownload() skips the queued intents that belong to other services. The work
 * finishes off the test thread, so every outcome is polled with waitFor before it is checked.
 */
package com.branetix.extramessage.old.start;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.helper.DialogActivityHelper;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.SaveDataStore;
import com.branetix.extramessage.model.system.daily.DailyListData;
import com.branetix.extramessage.model.system.daily.DailyListSetData;
import com.branetix.extramessage.module.HomepageActivity;
import com.branetix.extramessage.services.RestoreDataService;
import com.branetix.extramessage.services.VideoDownLoadService;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.MyUtil;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The old services the host runs and the floating-window prompt. */
public class BackgroundServicesTest extends OldGeneration {

    @Test
    public void theGalleryIsRebuiltFromTheDiaryAndTheSavedChat() throws Exception {
        // The save holds three chat messages of different types. Together with the diary below,
        // they decide which photos the rebuilt gallery must contain.
        write(SaveDataStore.getSaveDataFile(), "{\"storyid\":\"1\",\"chat\":[{\"id\":\"S1_5\",\"type\":\"MIKO_TEXT\"},"
                + "{\"id\":\"S1_6\",\"type\":\"MIKO_PHOTO\"},{\"id\":\"S1_7\",\"type\":\"SYSTEM_TIMELINE\"}]}");
        GameManager.setUpdateListener(null); // a fresh process: no chat screen of an earlier test saves its chat
        // Loads that save into GameManager first, so the service works from this chat.
        GameManager.INSTANCE.restore(false, null, null);
        DailyListSetData diary = new DailyListSetData();
        // Entries of types 2 and 3 must unlock their image names, and the video's name counts
        // without its .mp4 extension. The type 1 entry must stay locked.
        diary.getDlsDatas().addAll(asList(entry(2, "d001"), entry(3, "v001.mp4"), entry(1, "t001")));
        // Copied into an ArrayList because a List has no putExtra overload, while ArrayList
        // matches the Serializable one.
        Intent start = new Intent(app, RestoreDataService.class).putExtra("daily", new ArrayList<>(asList(diary)));
        Robolectric.buildService(RestoreDataService.class, start).create().startCommand(0, 1);
        // p002 signals that the background rebuild has finished. The other names are then checked
        // without waiting.
        waitFor(() -> GameManager.INSTANCE.isPhotoUnlocked("p002"));
        for (String photo : asList("d001", "v001", "p001")) assertTrue(photo, GameManager.INSTANCE.isPhotoUnlocked(photo));
        assertFalse(GameManager.INSTANCE.isPhotoUnlocked("t001"));
    }

    @Test
    public void aVideoIsDownloadedWithProgressAndAMissingOneReportsAnError() throws Exception {
        // the device binds FileDownloader's service and has room to store; a video host sends the file slowly
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // The separate-process variant of FileDownloader's service is created in-process. The next
        // line makes any bind to that component receive this service's binder.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // 16384 zero bytes, which is exactly the length the Content-Range header below declares.
        byte[] video = new byte[16384];
        MockWebServer host = new MockWebServer();
        host.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                // Only /v001.mp4 is served, as a 206 covering bytes 0 to 16383. Throttled to 2048
                // bytes every 30 ms, the 8 chunks take about 240 ms, which leaves room for
                // progress callbacks. Every other path gets a 404.
                return !request.getPath().equals("/v001.mp4") ? new MockResponse().setResponseCode(404) : new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes 0-16383/16384").setBody(new Buffer().write(video)).throttleBody(2048, 30, TimeUnit.MILLISECONDS);
            }
        });
        // Callbacks arrive on downloader threads while the test thread reads, so this list
        // tolerates both.
        List<String> events = new CopyOnWriteArrayList<>();
        VideoDownLoadService.setCallback(new VideoDownLoadService.DownloadCallback() {
            public void onPrepare() { events.add("prepare"); }
            public void onProgress(int percent) { events.add("" + percent); }
            public void onComplete(String file) { events.add("complete " + file); }
            public void onError() { events.add("error"); }
        });
        // Only queues the service intent; the next line builds and starts the service from it.
        VideoDownLoadService.startDownload(app, host.url("v001.mp4").toString());
        Robolectric.buildService(VideoDownLoadService.class, startedDownload()).create().startCommand(0, 1);
        // Waiting on either outcome lets a failed download end the wait, and the assertions below
        // then report it.
        waitFor(() -> events.contains("complete v001.mp4") || events.contains("error"));
        assertEquals("prepare", events.get(0));
        assertEquals("complete v001.mp4", events.get(events.size() - 1));
        // More than two events means at least one progress report came between prepare and
        // complete.
        assertTrue(events.size() > 2);
        for (String percent : events.subList(1, events.size() - 1)) assertTrue(percent, Integer.parseInt(percent) > 0 && Integer.parseInt(percent) <= 100);
        // The file is stored under the video path, named after the URL's last segment.
        assertArrayEquals(video, Files.readAllBytes(new File(MyUtil.getVideoPath(), "v001.mp4").toPath()));

        // Cleared so the second download's events are checked on their own.
        events.clear();
        VideoDownLoadService.startDownload(app, host.url("v002.mp4").toString());
        // A new service instance with start id 2 handles the second request.
        Robolectric.buildService(VideoDownLoadService.class, startedDownload()).create().startCommand(0, 2);
        waitFor(() -> events.contains("error"));
        // A 404 answer must end in the error callback and leave no file behind.
        assertFalse(new File(MyUtil.getVideoPath(), "v002.mp4").exists());
        host.shutdown();
    }

    @Test
    public void anOppoPhoneWithoutTheOverlayPermissionIsSentToTheAppSettings() {
        // The manufacturer is set before the home screen opens, and the test then expects the
        // overlay prompt.
        ShadowBuild.setManufacturer("OPPO");
        ActivityLauncher.startToHomepageActivity(app, -1);
        HomepageActivity home = next(app, HomepageActivity.class);
        DialogActivityHelper prompt = next(home, DialogActivityHelper.class);
        // Texts in order: title, message, confirm button, cancel button.
        assertEquals(asList("开启悬浮窗", "开启悬浮窗权限后才能及时收到角色的消息，是否去设置中开启？", "去设置", "取消"), texts(prompt));
        click(prompt, "去设置");
        // The settings page is started from the application context, and its data names this
        // package.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        assertTrue(prompt.isFinishing());
    }

    /** The download service's start (FileDownloader starts its own service too). */
    private Intent startedDownload() {
        Intent start;
        // Pulls queued service intents until one targets VideoDownLoadService. If the queue runs
        // out first, the null intent ends the test with an exception.
        do start = shadowOf(app).getNextStartedService(); while (!start.getComponent().getClassName().equals(VideoDownLoadService.class.getName()));
        return start;
    }

    /**
     * Builds one diary entry from only its type and image name.
     */
    private static DailyListData entry(int type, String image) {
        DailyListData entry = new DailyListData();
        entry.setDailyType(type);
        entry.setImageName(image);
        return entry;
    }
}
