package com.branetix.extramessage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.branetix.extramessage.base.SplashScreenActivity;
import com.branetix.extramessage.busevents.CallLoginOutEvent;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.http.HttpInitializer;
import com.branetix.extramessage.logo.VideoLogoActivity;
import com.branetix.extramessage.manager.AppStateManager;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.util.Constant;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older generation as the host reaches it, behind the licence check as {@link BehindLicenceCheck}
 * begins: the boot broadcast makes the manifest's BootBroadcastReceiver start the old splash, which goes
 * on (the logo video on the first run) to the chat screen. Before each test it runs the public steps of
 * EXmsgApp.onCreate after the check that the old screens use, and adds nothing of its own.
 */
public abstract class OldGeneration extends BehindLicenceCheck {

    @Before
    public final void enterOldGeneration() {
        FileDownloader.setup(app);
        HttpInitializer.init(app);
    }

    /**
     * The process and the card's download folder (Constant's paths, fixed in the first test) outlive a
     * test here. After the test's background work, the app's own clearing (the diary and the unlocked
     * words, through the chat screen where one is open) and its wipe at a logout (the trades and chapter
     * states, the player, the save, the loaded chapters) let go of it; the folder is emptied as on a new
     * device, and skip mode is off and no state service has registered, as in a new process.
     */
    @After
    public final void leaveOldGeneration() throws IOException {
        CountDownLatch cleared = new CountDownLatch(1);
        AppStateManager.clearAppData(cleared::countDown);
        waitFor(() -> cleared.getCount() == 0);
        idle();
        new CallLoginOutEvent();
        ApiKeyProvider.skipDelay = false;
        Constant.isRegister = false;
        Path card = Paths.get(Constant.DOWNLOAD_DIR);
        if (Files.exists(card)) {
            try (Stream<Path> files = Files.walk(card)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
    }

    /** Waits until the requests that the app sends from its worker threads after a step (a login's) stop coming. */
    public void waitForRequestsToStop() {
        int[] seen = {-1};
        waitFor(() -> {
            idle(500);
            Thread.sleep(300);
            int now = server.requests().size();
            boolean steady = now == seen[0];
            seen[0] = now;
            return steady;
        });
    }

    /** The data of the server's reply to the GET of the path, asked with the signed-in player's token as another device would. */
    public String fromServer(String path) throws IOException {
        String url = server.url() + path + "?access_token=" + GameManager.INSTANCE.getUserInfo().getToken();
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JsonParser().parse(reply.body().string()).getAsJsonObject().get("data").toString();
        }
    }

    /** The system's boot broadcast; returns the old splash that it starts. */
    public SplashScreenActivity boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        return next(app, SplashScreenActivity.class);
    }

    /** From the boot to the chat screen: on the first run the logo video plays to its end first. */
    public ChatActivity openChat() {
        VideoLogoActivity logo = next(boot(), VideoLogoActivity.class);
        VideoView video = logo.findViewById(R.id.video_logo);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return next(logo, ChatActivity.class);
    }

    /** The view of the popup window shown last (the old screens' popups are PopupWindows over the screen). */
    public View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The dialog that shows the text, once it is shown. */
    public static Dialog waitForDialog(String text) {
        Dialog[] shown = new Dialog[1];
        waitFor(() -> (shown[0] = dialogWith(text)) != null);
        return shown[0];
    }

    /** Writes the text (UTF-8) to the file, its folder made first. */
    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
