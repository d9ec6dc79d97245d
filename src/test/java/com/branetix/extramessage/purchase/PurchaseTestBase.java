package com.branetix.extramessage.purchase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.sharesdk.tencent.qq.QQ;
import gameserver.GameServer;
import io.galvafen.library.AppManager;

/** Behind the licence check, against the game server's stand-in, billing unpaid unless a test says. */
public abstract class PurchaseTestBase {
    protected AppContext app;
    protected GameServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void enter() {
        server = GameServer.start();
        app = BehindLicenceCheck.enter();
        UserManager.getInstance().logout();
        com.alipay.sdk.app.PayTask.paidForTests = false;
    }

    @After
    public void leave() {
        com.alipay.sdk.app.PayTask.paidForTests = false;
        for (ActivityController<?> c : started) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        AppManager.finishAllActivity();
        server.shutdown();
    }

    /** The app's own sign-in steps: QQ authorisation (ShareSDK stand-in), POST auth/oauth, the profile stored in UserManager. */
    protected void signIn() {
        LoginHelper.authorizePlatform(QQ.NAME, p -> UserRepository.getInstance().loginWithOAuth(p)
                .subscribe(profile -> UserManager.getInstance().setUser(new User(profile)), Throwable::printStackTrace));
        waitUntil(() -> UserManager.getInstance().isLoggedIn() && "qq".equals(UserManager.getInstance().getUserProperty().get().getGrantType()));
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    /** Starts the activity that the given one started last, with the intent it built. */
    protected <A extends Activity> A startNext(Activity from, Class<A> type) {
        Intent next = waitForNext(from);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        return start(type, next);
    }

    protected Intent waitForNext(Context from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf((Application) from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while Rx work on io threads runs, until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast (the app's toasts carry their text in R.id.tv_status). */
    protected static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View status = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_status);
        return status != null ? ((TextView) status).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A plain activity to launch screens from, as the app's launchers take a Context. */
    protected Activity from() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        started.add(c);
        return c.get();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The shown TextView whose text is exactly the given one, or null. */
    protected static TextView findText(View view, String text) {
        List<TextView> all = new ArrayList<>();
        collect(view, text, all);
        return all.isEmpty() ? null : all.get(0);
    }

    private static void collect(View view, String text, List<TextView> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, into);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return (V) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static TextView waitForText(View root, String text) {
        TextView[] found = new TextView[1];
        waitUntil(() -> (found[0] = findText(root, text)) != null);
        return found[0];
    }

    /** Clicks the text, or the nearest clickable row around it. */
    protected static void click(View root, String text) {
        waitForText(root, text);
        List<TextView> all = new ArrayList<>();
        collect(root, text, all);
        for (View view : all) {
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (view.isClickable()) {
                assertTrue(view.performClick());
                idle();
                return;
            }
        }
        throw new AssertionError(text + " is not clickable");
    }
}
