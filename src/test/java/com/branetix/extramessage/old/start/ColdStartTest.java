/*
 * Follows the old cold start from boot() through whatever the splash screen opens next. The steps
 * covered are seeding chapter states, playing the logo video, the version check against the test
 * server with its APK download and install, migrating an old save, and the offer to restore a
 * zipped picture backup. Each test checks the dialogs and toasts by their texts, and the files
 * left on disk. The helpers at the end read chapter state from the database, find a shown dialog
 * by type, poll for a toast, and build the backup archive that the three restore tests share.
 */
package com.branetix.extramessage.old.start;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.VideoView;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.R;
import com.branetix.extramessage.base.SplashScreenActivity;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.db.table.GameStateTable;
import com.branetix.extramessage.helper.DialogActivityHelper;
import com.branetix.extramessage.helper.LoadingDialog;
import com.branetix.extramessage.logo.VideoLogoActivity;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.SaveDataStore;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.services.APKDownLoadService;
import com.branetix.extramessage.util.ActivityLauncher;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The old cold start from the boot broadcast. */
public class ColdStartTest extends OldGeneration {
    /**
     * The restore prompt's message. The backup tests use it to wait for the prompt, to match its
     * text, and to confirm it is absent.
     */
    private static final String ASK_RESTORE = "发现之前保存的图片备份，是否现在恢复？";

    @Test
    public void theBootSeedsTheChaptersOncePlaysTheLogoOnTheFirstRunThenOpensTheChat() {
        SplashScreenActivity splash = boot();
        // Seeded states for chapters 1, 1.1, 4 and 5. A chapter with no row reads as 0 through
        // state().
        assertEquals(asList(16, 19, 19, 21), asList(state("1"), state("1.1"), state("4"), state("5")));
        VideoLogoActivity logo = next(splash, VideoLogoActivity.class);
        VideoView video = logo.findViewById(R.id.video_logo);
        // The logo plays the bundled raw video through an android.resource URI.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.extramsg, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        // Finishing the video moves the start on to the chat.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        next(logo, ChatActivity.class);

        // A row written between boots must keep its value through the second boot. That boot also
        // skips the logo and opens the chat directly.
        DatabaseController.getInstance().saveGameState("2", 16, false);
        next(boot(), ChatActivity.class);
        assertEquals(16, state("2"));
    }

    @Test
    public void aNewerVersionIsOfferedThenDownloadedAndInstalledWhileTheStartGoesOn() throws IOException {
        // A newer server version triggers the update dialog, whose title shows the new version
        // name.
        server.setAppVersion(89);
        SplashScreenActivity splash = boot();
        DialogActivityHelper dialog = next(splash, DialogActivityHelper.class);
        assertEquals(asList("发现新版本( 6.1.0 )", "修复了一些已知问题", "立即更新", "取消"), texts(dialog));
        // The back key must not dismiss the update offer.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        // Granting storage beforehand lets the click go straight to the download, without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(dialog, "立即更新");
        assertEquals("快点去更新~\\(≧▽≦)/~啦啦啦", toast());
        assertTrue(dialog.isFinishing());

        // the device runs the download service: OkDownload's provider is up, its storage has room, and
        // FileProvider (a fresh process) keeps no roots of an earlier test's directories
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The first service queued after the click must be the APK download.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(APKDownLoadService.class.getName(), download.getComponent().getClassName());
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        Robolectric.buildService(APKDownLoadService.class, download).create().startCommand(0, 1);
        // A one-element array lets the lambda store the intent it finds, since captured locals
        // must be effectively final.
        Intent[] install = new Intent[1];
        // Polls until the service launches the installer.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(app.getExternalCacheDir(), "extramessage_6.1.0.apk");
        assertTrue(install[0].getData().toString().endsWith(apk.getName()));
        // ISO-8859-1 maps each byte to one char, so the file's first two bytes can be compared as
        // the text "PK".
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.ISO_8859_1).startsWith("PK"));
        // The start keeps going to the logo while the update is handled.
        next(splash, VideoLogoActivity.class);
    }

    @Test
    public void refusingAForcedUpdateOrTheStoragePermissionEndsTheStart() {
        server.setAppVersion(89);
        // With a forced update, cancelling ends the start instead of continuing.
        server.setForceUpdate(true);
        SplashScreenActivity splash = boot();
        click(next(splash, DialogActivityHelper.class), "取消");
        // Finishing happens after the click is handled, so it is polled.
        waitFor(splash::isFinishing);
        assertEquals("需要更新才能进入继续游戏喔!", toast());

        // Because a rationale should be shown, the app first shows its own explanation dialog, and
        // cancelling that also ends the start.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        SplashScreenActivity again = boot();
        click(next(again, DialogActivityHelper.class), "立即更新");
        click(dialogWith("更新需要存储权限，请授予我们存储权限^_^"), "取消");
        waitFor(again::isFinishing);
        assertEquals("拒绝存储权限将不能进行更新", toast());
        // No download service is queued once storage is refused.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anOldSaveIsMigratedBeforeTheStoryGoesOn() throws IOException {
        // An old-format save whose subtitle lines span chapters c1, c2 and c4, one of them
        // carrying text. The migration must turn it into the chat history checked below.
        write(SaveDataStore.getBeginDataFile(), "{\"storyid\":\"1\",\"currentSubtitleLine\":[{\"chapterId\":\"c1\",\"type\":1},"
                + "{\"chapterId\":\"c1\",\"text\":\"我来帮你\",\"type\":3},{\"chapterId\":\"c2\",\"type\":1},{\"chapterId\":\"c4\",\"type\":1}]}");
        // The old photo key P001.png must come out as the unlocked photo p001.
        write(SaveDataStore.getPhotoDataFile(), "{\"photosMap\":{\"P001.png\":{\"chapterId\":\"c2\"}}}");
        VideoLogoActivity logo = next(boot(), VideoLogoActivity.class);
        // The migration's progress dialog is checked after it has run: its text reads 100% and it
        // is hidden.
        Dialog progress = dialogOf(LoadingDialog.class);
        assertEquals(asList("正在升级存档，请稍候…", "100%"), texts(progress));
        assertFalse(progress.isShowing());
        // The old save file is deleted once it has been migrated.
        assertFalse(SaveDataStore.getBeginDataFile().exists());
        assertTrue(GameManager.INSTANCE.isPhotoUnlocked("p001"));
        List<String> chat = new ArrayList<>();
        for (BaseChatMessage message : GameManager.INSTANCE.getChatHistory()) chat.add(message.getId());
        // The expected ids include S1_4 twice.
        assertEquals(asList("S1_1", "S1_2", "S1_3", "S1_4", "S1_4", "S1_5", "S1_6", "S1_7", "S1_8"), chat);

        shadowOf((VideoView) logo.findViewById(R.id.video_logo)).getOnCompletionListener().onCompletion(null);
        ChatActivity chatScreen = next(logo, ChatActivity.class);
        // The migrated text appears in the chat after the logo.
        waitForText(chatScreen, "我来帮你");
    }

    @Test
    public void theImageBackupIsRestoredOnceWhenAccepted() throws IOException {
        backup(false);
        SplashScreenActivity splash = boot();
        // The offer appears some time after boot, so the test waits for the dialog.
        Dialog ask = waitForDialog(ASK_RESTORE);
        assertEquals(asList("恢复图片备份", ASK_RESTORE, "取消", "确定"), texts(ask));
        click(ask, "确定");
        next(splash, VideoLogoActivity.class);
        // The first picture must be extracted byte for byte into the tertiary directory.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(picture("p001.png").toPath()));
        assertTrue(picture("p002.png").isFile());
        assertFalse(dialogOf(LoadingDialog.class).isShowing());

        // After a restore, the backup is not offered again on the next boot.
        next(boot(), VideoLogoActivity.class);
        assertNull(dialogWith(ASK_RESTORE));
    }

    @Test
    public void aDamagedBackupIsUndoneWithAToastAndTheStartGoesOn() throws IOException {
        backup(true);
        SplashScreenActivity splash = boot();
        click(waitForDialog(ASK_RESTORE), "确定");
        // The toast comes from the failed extraction, so it is polled.
        assertEquals("图片备份解压失败", waitForToast());
        // The picture extracted before the broken entry is removed again.
        assertFalse(picture("p001.png").exists());
        next(splash, VideoLogoActivity.class);
    }

    @Test
    public void aRefusedBackupIsDeleted() throws IOException {
        File backup = backup(false);
        SplashScreenActivity splash = boot();
        click(waitForDialog(ASK_RESTORE), "取消");
        next(splash, VideoLogoActivity.class);
        // Refusing deletes the archive and extracts nothing.
        assertFalse(backup.exists());
        assertFalse(picture("p001.png").exists());
    }

    @Test
    public void theLogoReplayOnlyClosesAndAFailedLogoShowsItsErrorImageThenTheChat() {
        // Started with 1, the logo only replays: on completion it closes and opens nothing else.
        ActivityLauncher.startToVideoActivity(host(), 1);
        VideoLogoActivity replay = next(app, VideoLogoActivity.class);
        shadowOf((VideoView) replay.findViewById(R.id.video_logo)).getOnCompletionListener().onCompletion(null);
        waitFor(replay::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());

        VideoLogoActivity logo = next(boot(), VideoLogoActivity.class);
        VideoView video = logo.findViewById(R.id.video_logo);
        // An unknown playback error shows the error image, and after a short wait the start still
        // opens the chat.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idle(200);
        assertEquals(View.VISIBLE, logo.findViewById(R.id.video_error).getVisibility());
        next(logo, ChatActivity.class);
    }

    private static int state(String chapter) {
        // Linear scan of all saved states. A chapter without a row yields 0.
        for (GameStateTable row : DatabaseController.getInstance().queryGameStateList()) if (row.getStoryid().equals(chapter)) return row.getState();
        return 0;
    }

    private static Dialog dialogOf(Class<? extends Dialog> type) {
        // Returns the first shown dialog of the given type, or fails the test if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (type.isInstance(dialog)) return dialog;
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String waitForToast() {
        // Reads the toast a second time once it has appeared.
        waitFor(() -> toast() != null);
        return toast();
    }

    private File picture(String name) {
        // Pictures, whether restored or not, are expected in the tertiary directory.
        return new File(app.getTertiaryDirPath(), name);
    }

    /** backup.zip on the storage root with two pictures; damaged, the second one's data is broken. */
    private File backup(boolean damaged) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Offset in the archive where the second entry's data begins.
        int second;
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("p001.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.putNextEntry(new ZipEntry("p002.png"));
            // Flushing puts the second entry's header into the byte buffer before the offset is
            // read, so the offset points at that entry's first data byte.
            zip.flush();
            second = bytes.size();
            zip.write(new byte[64]);
        }
        byte[] zip = bytes.toByteArray();
        // Overwriting that first data byte leaves the second entry unreadable, while the first
        // entry stays intact.
        if (damaged) zip[second] = (byte) 0xff;
        // The archive is written to the primary directory, where the start looks for backup.zip.
        File backup = new File(app.getPrimaryDirPath(), "backup.zip");
        Files.write(backup.toPath(), zip);
        return backup;
    }
}
