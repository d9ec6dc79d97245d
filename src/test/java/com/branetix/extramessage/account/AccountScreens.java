package com.branetix.extramessage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.branetix.extramessage.view.dialog.ShareDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the account screens in tests: the personal centre tab, sign-in through it, views by text. */
final class AccountScreens {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private AccountScreens() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(0, controller);
        return controller.get();
    }

    /** Destroys the screens a test opened, so their view models stop observing the shared user. */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) controller.pause().stop().destroy();
        OPENED.clear();
        idle();
    }

    /** The home screen with its "我的" tab selected from the drawer, as a user does. */
    static HomeActivity personalCentre() {
        HomeActivity home = open(HomeActivity.class, null);
        idle();
        click(home, "菜单");
        find(home.getWindow().getDecorView(), "我的", false).performClick();
        idle();
        return home;
    }

    /** Taps a row of the logged-out centre, checks that login comes first, and signs in with QQ. */
    static void signIn(HomeActivity home, String row) throws Exception {
        click(home, row);
        assertNull(shadowOf(home).getNextStartedActivity());
        final Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof ShareDialog && login.isShowing());
        click(login, "QQ");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getInstance().isLoggedIn() && !login.isShowing();
            }
        });
    }

    /** Signs in from the centre, opens the given row and brings up the screen it starts. */
    static <T extends Activity> T signInAndOpen(String row, Class<T> screen) throws Exception {
        HomeActivity home = personalCentre();
        signIn(home, row);
        click(home, row);
        return next(home, screen);
    }

    static String token() {
        return UserManager.getInstance().getServerTokenObservable().get();
    }

    /** The activity that from started last, created from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = open(screen, intent);
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        idle();
    }

    static View root(Object screen) {
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : (View) screen;
    }

    static List<String> texts(Object screen) {
        List<String> out = new ArrayList<>();
        collect(root(screen), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && (view.isShown() || view.getRootView().getParent() == null && view.getVisibility() == View.VISIBLE)) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static void click(Object screen, String text) {
        View view = find(root(screen), text, true);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    static <V extends View> V first(Object screen, Class<V> type) {
        return first(root(screen), type);
    }

    private static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text, boolean shown) {
        if (view instanceof TextView && (!shown || view.isShown()) && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, shown);
                if (found != null) return found;
            }
        }
        return null;
    }
}
