package com.branetix.extramessage.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Waits for the screens of this area and finds what they show. */
final class Screens {
    private Screens() {
    }

    /** A plain screen to call the app's launch methods from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen the intent names, as the system would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (Rx work runs on real threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** Draws the window for a while, as the screen would: scrolls and animations run to their end. */
    static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Shown and on the screen (a pager's other pages are not). */
    static boolean seen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Texts of the seen text views under root, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && seen(root)) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The seen text view with this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && seen(root) && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown images under root that take a tap, in order. */
    static List<ImageView> images(View root) {
        List<ImageView> out = new ArrayList<>();
        if (root instanceof ImageView && root.isClickable() && root.isShown()) out.add((ImageView) root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) out.addAll(images(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** The nearest list that holds the view. */
    static RecyclerView listOf(View view) {
        View parent = (View) view.getParent();
        return parent instanceof RecyclerView ? (RecyclerView) parent : listOf(parent);
    }

    /** Taps the text: the nearest clickable view that holds it takes the click, as a touch would. */
    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
