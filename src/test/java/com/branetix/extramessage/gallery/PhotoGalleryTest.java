/*
 * Checks the photo gallery against a test server. A picture received in the story is unlocked in
 * the shared PhotoCache, on disk and on the server, and the 相册 tab shows locked and unlocked
 * cells. PhotoPreviewActivity is checked for its toolbar toggle, watermarked save, share and
 * static wallpaper. A live photo must be bought before its video is downloaded, looped and offered
 * as a live wallpaper. setUp gives each test its own token, loadAlbum refreshes the cache and
 * waits for p004, and StoryRepository.fetchPicture unlocks a picture for the account before the
 * album loads. Counts of recorded server requests check that video downloads and album reloads
 * each happen once.
 */
package com.branetix.extramessage.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.PhotoCache;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.activity.StartActivity;
import com.branetix.extramessage.view.activity.photo.PhotoPreviewActivity;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.branetix.extramessage.view.dialog.TextActionDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo gallery, from the story's unlock to the tab, the preview, the wallpaper, the live photo and the sync. */
public class PhotoGalleryTest extends BehindLicenceCheck {
    /**
     * Token of the account under test, replaced when a test moves to a new account.
     */
    private String token;

    @Before
    public void setUp() {
        token = server.issueToken();
        // Stored in UserManager before any refresh, so album loads and uploads run as this
        // account.
        UserManager.getInstance().setServerToken(token);
    }

    private static PhotoCache cache() {
        // The one PhotoCache owned by ChatArchiveManager, shared by the tab, the preview and these
        // tests.
        return ChatArchiveManager.getInstance().getPhotoCache();
    }

    /** Loads the account's album as the login does. */
    private static void loadAlbum() throws Exception {
        cache().refresh();
        // The album arrives in the background, and p004 being present is taken as the sign that
        // loading is done.
        waitFor(() -> cache().getPhoto("p004") != null);
    }

    private HomeActivity galleryTab() throws Exception {
        loadAlbum();
        HomeActivity home = launch(HomeActivity.class, null).get();
        openTab(home, "相册");
        return home;
    }

    private static boolean locked(View tab, String pictureNo) {
        // A cell counts as locked when any text inside it reads 未解锁.
        return texts(cell(tab, pictureNo)).contains("未解锁");
    }

    private void unlockedOnServer(final String pictureNo) throws Exception {
        // Polls the server for the current token, since the upload of an unlock is not done when
        // unlockPhoto returns.
        waitFor(() -> server.unlockedPictures(token).contains(pictureNo));
    }

    /** The app's next start, up to the screen that its Start button opens: it loads what the resource version says has changed. */
    private void startAgain() {
        // Both permissions are granted up front so no permission request interrupts the start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartActivity start = launch(StartActivity.class, StartActivity.createIntent(app)).get();
        View button = start.findViewById(R.id.start_button);
        // A system notice may pop up at any point while loading, so it is dismissed inside the
        // poll until the start button is enabled.
        waitFor(() -> {
            Dialog notice = dialogWith(app.getString(R.string.system_notice));
            if (notice != null) click(notice, app.getString(R.string.know));
            return button.isEnabled();
        });
        button.performClick();
        // The start is over once the start button has launched its next screen.
        waitFor(() -> shadowOf(start).getNextStartedActivity() != null);
    }

    private PhotoPreviewActivity preview(String pictureNo) throws Exception {
        // The picture number travels in the data extra, which the gallery cell also fills.
        Intent intent = new Intent(app, PhotoPreviewActivity.class).putExtra("data", pictureNo);
        final PhotoPreviewActivity preview = launch(PhotoPreviewActivity.class, intent).get();
        // Waits until a real bitmap is shown, because the image arrives in the background.
        waitFor(() -> photo(preview) != null);
        return preview;
    }

    /**
     * Returns null while the view holds no drawable or a drawable that is not a BitmapDrawable, so
     * callers can poll it.
     */
    private static Bitmap photo(PhotoPreviewActivity preview) {
        Object shown = ((ImageView) preview.findViewById(R.id.iv_photo)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    /**
     * Counts recorded requests by prefix; for example, two requests beginning "GET /video/" give
     * 2.
     */
    private int requests(String prefix) {
        int n = 0;
        for (String request : server.requests()) if (request.startsWith(prefix)) n++;
        return n;
    }

    @Test
    public void receivingAPhotoInTheStoryUnlocksItOnTheServerInTheCacheAndOnTheTab() throws Exception {
        HomeActivity home = galleryTab();
        View tab = home.getWindow().getDecorView();
        assertTrue(locked(tab, "p002"));

        // what the conversation does for a photo message of picture p002
        assertTrue(cache().getPhoto("p002").isLock());
        // Unlocking in the cache must reach the server, the saved file and the tab.
        cache().unlockPhoto("p002");

        unlockedOnServer("p002");
        // A new PhotoCache reading from disk proves the unlock was written, not only held in
        // memory.
        PhotoCache saved = new PhotoCache();
        assertTrue(saved.loadFromCache());
        assertFalse(saved.getPhoto("p002").isLock());
        // Leaving the tab and coming back makes it show the cache's current state.
        openTab(home, "词典");
        openTab(home, "相册");
        assertFalse(locked(tab, "p002"));
        assertTrue(locked(tab, "p003"));
    }

    @Test
    public void browseTheGalleryAndOpenAnUnlockedPhoto() throws Exception {
        StoryRepository.getInstance().fetchPicture("p001").blockingFirst();
        HomeActivity home = galleryTab();
        final View tab = home.getWindow().getDecorView();
        assertTrue(texts(tab).containsAll(Arrays.asList("p001", "p002", "p003", "p004")));
        assertFalse(locked(tab, "p001"));
        assertTrue(locked(tab, "p004"));
        // Even a locked cell loads its thumbnail as a bitmap.
        waitFor(() -> ((ImageView) cell(tab, "p004").findViewById(R.id.iv_photo)).getDrawable() instanceof BitmapDrawable);

        click(tab, "p001");
        // An unlocked cell starts the preview with its picture number in the data extra.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p001", started.getStringExtra("data"));
    }

    @Test
    public void aLockedPhotoOpensItsHelpNotThePreview() throws Exception {
        HomeActivity home = galleryTab();
        click(home, "p003");
        // A locked photo starts no activity and shows its help instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        assertTrue(texts(dialog).containsAll(Arrays.asList("如何获得照片", "和Lin聊天时获得")));
    }

    @Test
    public void viewAPhotoThenSaveItWithTheWatermarkAndShareIt() throws Exception {
        StoryRepository.getInstance().fetchPicture("p001").blockingFirst();
        loadAlbum();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<ContentValues> inserted = mediaStore();
        PhotoPreviewActivity preview = preview("p001");
        View screen = preview.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(Arrays.asList("p001", "保存", "分享", "设为壁纸")));
        // A reference colour from the photo's middle, compared later with the corner of the saved
        // picture.
        final int colour = photo(preview).getPixel(60, 60);
        View top = preview.findViewById(R.id.ll_top);
        // A zero height would make the translation checks below pass without any movement.
        assertTrue(top.getHeight() > 0);
        // One tap slides the top bar up by its own height and a second tap brings it back; 300 ms
        // of idle lets each slide finish.
        preview.findViewById(R.id.iv_photo).performClick();
        idle(300);
        assertEquals(-top.getHeight(), top.getTranslationY(), 0.5f);
        preview.findViewById(R.id.iv_photo).performClick();
        idle(300);
        assertEquals(0, top.getTranslationY(), 0.5f);

        final File dir = new File(Environment.getExternalStorageDirectory(), "yiciyuan");
        click(screen, "保存");
        // The save runs in the background, so the test waits for the file to appear.
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1);
        assertEquals("保存成功", toast());
        File saved = dir.listFiles()[0];
        byte[] jpeg = java.nio.file.Files.readAllBytes(saved.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved JPEG keeps the 120 px width, and the pixel at (12, 108) near the bottom left
        // differs from the reference colour, showing something was drawn over that corner.
        assertEquals(120, picture.getWidth());
        assertNotEquals(colour, picture.getPixel(12, 120 - 12));
        assertEquals(saved.getAbsolutePath(), inserted.get(0).getAsString(MediaStore.Images.Media.DATA));
        // The first broadcast after the save announces the new picture.
        assertEquals("com.android.camera.NEW_PICTURE", shadowOf(app).getBroadcastIntents().get(0).getAction());

        click(screen, "分享");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertBuilderDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Sharing writes an image of its own, so the folder then holds two files.
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void setAPhotoAsTheWallpaper() throws Exception {
        StoryRepository.getInstance().fetchPicture("p001").blockingFirst();
        loadAlbum();
        PhotoPreviewActivity preview = preview("p001");
        final WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        click(preview, "设为壁纸");
        // The wallpaper is set in the background, so the test polls the system wallpaper.
        waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // The wallpaper bitmap is the full 120 px wide photo.
        assertEquals(120, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void aLivePhotoNotOwnedShowsItsPriceAndLeadsToThePurchase() throws Exception {
        // Live photos are bought with an account, so this test signs in.
        signIn();
        StoryRepository.getInstance().fetchPicture("p002").blockingFirst();
        loadAlbum();
        PhotoPreviewActivity preview = preview("p002");

        click(preview, "动态");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextActionDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("3.00"));
        // The price shown comes from GET /api/purchase_live?id=1.
        assertTrue(server.requests().contains("GET /api/purchase_live?id=1"));

        click(dialog, "确定");
        Intent started = shadowOf(preview).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), started.getComponent().getClassName());
        // Confirming opens FeedActivity for pack 401, the same id the next test buys, and nothing
        // is downloaded before the purchase.
        assertEquals("401", started.getStringExtra("data"));
        assertEquals(0, requests("GET /video/"));
    }

    @Test
    public void anOwnedLivePhotoDownloadsItsVideoOnceAndLoopsIt() throws Exception {
        signIn();
        StoryRepository.getInstance().fetchPicture("p002").blockingFirst();
        // A first start with p002 already unlocked for the account.
        startAgain();
        // the live pack of p002 is bought; the next start brings the album with it from the server
        buy("401", "live");
        // The start after the purchase brings in the album with the live pack.
        startAgain();
        final List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the preview creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        final File video = new File(app.getFilesDir(), "p002.mp4");
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; this one
        // has a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        PhotoPreviewActivity preview = preview("p002");
        View screen = preview.getWindow().getDecorView();
        final SurfaceView surface = preview.findViewById(R.id.sv_video);
        click(screen, "动态");
        waitFor(() -> surface.getVisibility() == View.VISIBLE);
        // The video is downloaded into the app's files directory as p002.mp4.
        assertTrue(video.length() > 0);
        // the device creates the video's surface
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // The test calls surfaceCreated itself, playing the part of the device, and playback
            // starts only after it.
            callback.surfaceCreated(surface.getHolder());
        }
        // Exactly one player is created and it plays in a loop.
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());

        click(screen, "设为壁纸");
        Intent started = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        // For a live photo, set-as-wallpaper opens the live wallpaper chooser and stores the
        // video's path.
        assertEquals(video.getAbsolutePath(), PreferenceHelper.getString("live_wallpaper_file_path", ""));

        click(screen, "相册");
        // Going back to the still photo hides the video surface and pauses playback.
        assertEquals(View.GONE, surface.getVisibility());
        assertFalse(players.get(0).isPlaying());
        click(screen, "动态");
        waitFor(() -> surface.getVisibility() == View.VISIBLE);
        // Showing the live photo again reuses the downloaded file, so the video is requested only
        // once.
        assertEquals(1, requests("GET /video/"));
    }

    @Test
    public void aSyncBringsInWhatTheServerUnlocked() throws Exception {
        HomeActivity home = galleryTab();
        View tab = home.getWindow().getDecorView();
        // p003 starts locked for this account.
        assertTrue(locked(tab, "p003"));
        // the account received p003 on another device
        StoryRepository.getInstance().fetchPicture("p003").blockingFirst();

        cache().refresh();
        // The refresh brings p003's unlock in from the server, and the test waits because the
        // refresh finishes in the background.
        waitFor(() -> !cache().getPhoto("p003").isLock());
        openTab(home, "词典");
        openTab(home, "相册");
        assertFalse(locked(tab, "p003"));
    }

    @Test
    public void aSyncUploadsWhatIsUnlockedHereButLockedOnTheServer() throws Exception {
        loadAlbum();
        // Unlocked only through the cache, then uploaded to the first account.
        cache().unlockPhoto("p003");
        unlockedOnServer("p003");

        // the same device signs in to a new account, where nothing is unlocked yet
        token = server.issueToken();
        // The cache still holds p003 unlocked from the previous account.
        UserManager.getInstance().setServerToken(token);
        cache().refresh();
        unlockedOnServer("p003");
        // The new account gets exactly the one picture unlocked locally, through POST
        // /api/fetch_pictures.
        assertEquals(1, server.unlockedPictures(token).size());
        assertTrue(server.requests().contains("POST /api/fetch_pictures"));
        assertFalse(cache().getPhoto("p003").isLock());
    }

    @Test
    public void aPhotoMissingFromTheCacheReloadsTheAlbumOnce() throws Exception {
        // Without a loaded album the preview fetches it itself, and only once.
        StoryRepository.getInstance().fetchPicture("p001").blockingFirst();
        PhotoPreviewActivity preview = preview("p001");
        assertEquals(1, requests("GET /api/my/pictures"));
        assertTrue(texts(preview).contains("p001"));
        assertFalse(cache().getPhoto("p001").isLock());
    }

    @Test
    public void aPhotoTheFetchedAlbumDoesNotHoldClosesThePreviewAfterOneFetch() throws Exception {
        // p999 is not in the album the server returns.
        Intent intent = new Intent(app, PhotoPreviewActivity.class).putExtra("data", "p999");
        PhotoPreviewActivity preview = launch(PhotoPreviewActivity.class, intent).get();
        waitFor(preview::isFinishing);
        // The preview closes after one album fetch instead of fetching again.
        assertEquals(1, requests("GET /api/my/pictures"));
    }
}
