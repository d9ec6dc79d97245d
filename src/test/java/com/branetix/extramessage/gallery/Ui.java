package com.branetix.extramessage.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.branetix.extramessage.R;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Small helpers of this package's screen tests: waiting on the main looper, finding and clicking views. */
final class Ui {
    private Ui() {
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static List<TextView> find(View view, String text) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(find(((ViewGroup) view).getChildAt(i), text));
        }
        return out;
    }

    /** Clicks the first view showing the text that takes clicks, itself or through an ancestor. */
    static void click(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        cell(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens a home tab from the drawer; Robolectric draws no frames, so the drawer opens without its slide. */
    static void openTab(Activity home, String tab) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        click(home.getWindow().getDecorView(), tab);
    }

    /** The view that takes the clicks for the text: the text itself or its nearest clickable ancestor. */
    static View cell(View root, String text) {
        for (View view : find(root, text)) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
            if (view.hasOnClickListeners()) return view;
        }
        throw new AssertionError("nothing to click shows " + text);
    }

    /** The text of the latest toast: the app's toasts show it in their own view (R.id.tv_status). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * The device's media store as an app of target SDK 28 meets it: it takes a picture by its file
     * path (_data), which Robolectric's FakeMediaProvider refuses. Registered for the test.
     */
    static final class MediaStoreOfTarget28 extends ContentProvider {
        final List<ContentValues> inserted = new ArrayList<>();

        static MediaStoreOfTarget28 register() {
            MediaStoreOfTarget28 provider = new MediaStoreOfTarget28();
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
            return provider;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
