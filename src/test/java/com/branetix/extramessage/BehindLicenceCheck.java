package com.branetix.extramessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.SoundManager;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.LoginHelper;
import com.branetix.extramessage.view.activity.story.FeedActivity;
import com.branetix.extramessage.view.activity.story.PayStatusActivity;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.sharesdk.tencent.qq.QQ;
import gameserver.GameServer;

/**
 * Tests begin behind the licence check: the Application that Robolectric made from the manifest
 * has refused and queued its exit; {@link #enter()} drops the queued exit and runs the public steps
 * that onCreate takes after the check, and adds nothing of its own. A test class extending this
 * gets the game server's stand-in and the app entered before each test, {@link #leave()} after it,
 * and the shared steps: the app's sign-in, waiting on the main looper, what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BehindLicenceCheck {
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    protected GameServer server;
    protected AppContext app;

    public static AppContext enter() {
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        queue.reset();
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ApiKeyProvider.init();
        app.initDirectories();
        DatabaseController.init();
        return app;
    }

    /** The stand-in server first, as http/ApiClient reads its address once. */
    @Before
    public final void startBehindLicenceCheck() {
        server = GameServer.start();
        app = enter();
    }

    /** Closes the screens left open, lets go of the process-wide state through the app's own steps, stops the server. */
    @After
    public final void leave() {
        for (ActivityController<?> screen : SCREENS) if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        SCREENS.clear();
        UserManager.getInstance().logout();
        StoryDataManager.getInstance().release();
        ChatArchiveManager.getInstance().release();
        SoundManager.release();
        com.alipay.sdk.app.PayTask.paidForTests = false;
        Glide.tearDown();
        server.shutdown();
    }

    /** The app's own sign-in: QQ authorisation (ShareSDK stand-in), POST auth/oauth, the profile stored in UserManager. */
    public static void signIn() {
        LoginHelper.authorizePlatform(QQ.NAME, p -> UserRepository.getInstance().loginWithOAuth(p)
                .subscribe(profile -> UserManager.getInstance().setUser(new User(profile)), Throwable::printStackTrace));
        waitFor(() -> UserManager.getInstance().isLoggedIn() && "qq".equals(UserManager.getInstance().getUserProperty().get().getGrantType()));
    }

    /** Buys the product on the purchase screen with Alipay, its stand-in set to paid (as tests alone may); returns the result screen. */
    public static PayStatusActivity buy(String id, String type) {
        com.alipay.sdk.app.PayTask.paidForTests = true;
        Activity from = host();
        FeedActivity.launch(from, id, type);
        FeedActivity feed = next(from, FeedActivity.class);
        waitFor(() -> texts(feed).toString().contains("合计："));
        click(feed, "支付宝");
        click(feed, "立即支付");
        PayStatusActivity status = next(RuntimeEnvironment.getApplication(), PayStatusActivity.class);
        com.alipay.sdk.app.PayTask.paidForTests = false;
        return status;
    }

    public static String token() {
        return UserManager.getInstance().getServerTokenObservable().get();
    }

    /** Starts the screen as the system would; leave() closes it. */
    public static <A extends Activity> ActivityController<A> launch(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent);
        SCREENS.add(0, screen);
        return screen.setup();
    }

    /** Closes the screen as the system does when it goes: paused, stopped, destroyed. */
    public static void close(Activity screen) {
        for (ActivityController<?> controller : SCREENS) if (controller.get() == screen && !screen.isDestroyed()) controller.pause().stop().destroy();
    }

    /** A plain screen to call the app's launch methods from. */
    public static Activity host() {
        return launch(Activity.class, null).get();
    }

    /** Starts the screen that from (an activity or the application) started last, once it has. */
    public static <A extends Activity> A next(Object from, Class<A> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf((Application) from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        A screen = launch(type, next[0]).get();
        idle();
        return screen;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while Rx work on io threads runs, until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                idle(20);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View root(Object screen) {
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen;
    }

    /** The shown views of the type under the screen, in order. */
    private static <V extends View> List<V> views(Object screen, Class<V> type) {
        List<V> out = new ArrayList<>();
        collect(root(screen), type, out);
        return out;
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) out.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
    }

    /** The shown images that take a tap, in order. */
    public static List<ImageView> images(Object screen) {
        List<ImageView> all = views(screen, ImageView.class);
        all.removeIf(image -> !image.isClickable());
        return all;
    }

    public static <V extends View> V first(Object screen, Class<V> type) {
        List<V> all = views(screen, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The texts that the screen shows, in order: of the shown text views those on the screen (a pager's other pages are not). */
    public static List<String> texts(Object screen) {
        List<String> out = new ArrayList<>();
        for (TextView view : views(screen, TextView.class)) {
            if (!view.isAttachedToWindow() || view.getGlobalVisibleRect(new Rect())) out.add(view.getText().toString());
        }
        return out;
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView find(Object screen, String text) {
        for (TextView view : views(screen, TextView.class)) if (text.contentEquals(view.getText())) return view;
        return null;
    }

    public static TextView waitForText(Object screen, String text) {
        TextView[] found = new TextView[1];
        waitFor(() -> (found[0] = find(screen, text)) != null);
        return found[0];
    }

    /** The view that a tap on the text reaches: the nearest clickable view that holds it (of the first such text). */
    public static View cell(Object screen, String text) {
        waitForText(screen, text);
        for (View view : views(screen, TextView.class)) {
            if (!text.contentEquals(((TextView) view).getText())) continue;
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (view.isClickable()) return view;
        }
        throw new AssertionError(text + " is not clickable");
    }

    /** Taps the text, as a touch would, once pending bindings have run. */
    public static void click(Object screen, String text) {
        idle(20);
        cell(screen, text).performClick();
        idle(20);
    }

    /** The nearest list that holds the view. */
    public static RecyclerView listOf(View view) {
        View parent = (View) view.getParent();
        return parent instanceof RecyclerView ? (RecyclerView) parent : listOf(parent);
    }

    /** A shown dialog that shows the text, or null. */
    public static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing() && texts(dialog).contains(text)) return dialog;
        return null;
    }

    /** The text of the latest toast (the app's toasts carry their text in R.id.tv_status). */
    public static String toast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View status = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_status);
        return status != null ? ((TextView) status).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Draws the screen's window once, as a frame would (true, to draw within a condition). */
    private static boolean drawFrame(Object screen) {
        View window = root(screen);
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** Draws the window for a while, as the screen would: scrolls and animations run to their end. */
    public static void settle(Object screen) {
        for (int i = 0; i < 60; i++) {
            drawFrame(screen);
            idle(16);
        }
    }

    /** Opens a tab of the home screen from its drawer, as a user does: the menu button, the tab, the drawer closes. */
    public static void openTab(Activity home, String tab) {
        View drawer = ((ViewGroup) home.findViewById(R.id.drawer_layout)).getChildAt(1);
        click(home, home.getString(R.string.menu));
        waitFor(() -> drawFrame(home) && find(drawer, tab) != null);
        click(drawer, tab);
        waitFor(() -> drawFrame(home) && !drawer.isShown());
    }

    /**
     * The device's media store as an app of target SDK 28 meets it: it takes a picture by its file
     * path (_data), which Robolectric's FakeMediaProvider refuses. Returns what is inserted.
     */
    public static List<ContentValues> mediaStore() {
        MediaStore28 provider = new MediaStore28();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
        return provider.inserted;
    }

    private static final class MediaStore28 extends ContentProvider {
        final List<ContentValues> inserted = new CopyOnWriteArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { inserted.add(values); return Uri.withAppendedPath(uri, "" + inserted.size()); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
