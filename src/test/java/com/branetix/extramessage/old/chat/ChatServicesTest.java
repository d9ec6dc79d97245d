/*
 * Checks what runs alongside the chat screen: the menu's first-tap dot, the services the app
 * starts, the purchase-sync alarm and the background music. Robolectric does not run started
 * services by itself, so the tests run them through ChatTestBase's started, which takes the app's
 * queued start intent. Other devices are played by sending requests straight to the test server
 * through send. The music tests first give every media source a 60-second duration so the shadow
 * player can prepare it.
 */
package com.branetix.extramessage.old.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.chapter.GameSelectActivity;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.http.HttpRequest;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.manager.DailyManager;
import com.branetix.extramessage.manager.DictionaryManager;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.MusicManager;
import com.branetix.extramessage.manager.PurchaseManager;
import com.branetix.extramessage.network.GiftCodeExchangeRequest;
import com.branetix.extramessage.network.QqLoginRequest;
import com.branetix.extramessage.services.CheckBuyService;
import com.branetix.extramessage.services.CheckDeviceService;
import com.branetix.extramessage.services.CheckStateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** What the chat screen starts and what runs beside it: its services, the alarm, the music, the menu's red dot. */
public class ChatServicesTest extends ChatTestBase {

    /** Sends the request as another device would, and waits for its answer. */
    private static void send(HttpRequest request) {
        // A one-element array lets the anonymous callback set the flag, which it could not do to a
        // captured local boolean.
        boolean[] answered = new boolean[1];
        request.setCallback(new HttpCallback.SimpleCallback() {
            @Override public void onSuccess(HttpResponse response) { answered[0] = true; }
            @Override public void onFailure(HttpResponse response) { answered[0] = true; }
        });
        request.execute();
        // Either answer ends the wait, so a failed request does not stall here; each test checks
        // the outcome through the app's state.
        waitFor(() -> answered[0]);
    }

    @Test
    public void theMenusRedDotShowsUntilItsFirstTap() {
        open();
        assertTrue(chat.findViewById(R.id.v_title_left_dot).isShown());
        tapTitle(false);
        assertFalse(chat.findViewById(R.id.v_title_left_dot).isShown());
        // The tap on the menu also starts the chapter list.
        assertEquals(GameSelectActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // The dot stays hidden on the next run, so the first tap is remembered across a restart.
        reopen();
        assertFalse(chat.findViewById(R.id.v_title_left_dot).isShown());
    }

    @Test
    public void anAccountSignedInElsewhereGetsTheReloginDialogWhichClearsThePlayersData() {
        open();
        started(CheckDeviceService.class);
        signInAtTheEnding();
        click(chat, "下一章");
        waitForDialog("免费试玩结束");
        // Three daily entries exist before the logout, so the later empty list shows the relogin
        // cleared them.
        assertEquals(3, DailyManager.getInstance().getDailyList().size());
        // The same user id signs in from another client; the next run's device check is expected
        // to catch this.
        send(new QqLoginRequest(GameManager.INSTANCE.getUserInfo().getUserid(), "elsewhere", "7776000"));

        reopen();
        Dialog dialog = waitForDialog("登录已失效");
        assertFalse(GameManager.INSTANCE.getUserInfo().hasLogin());
        click(dialog, "重新登录");
        assertFalse(dialog.isShowing());
        // The clearing is awaited because it is only expected to finish some time after the dialog
        // closes.
        waitFor(() -> DailyManager.getInstance().getDailyList().isEmpty());
        assertTrue(DictionaryManager.getInstance().getWords().isEmpty());
    }

    @Test
    public void theAlarmStartsThePurchaseSyncAgainAndItBringsInPurchasesMadeElsewhere() {
        open();
        started(CheckBuyService.class);
        signInAtTheEnding();
        // Lets the sync the service started finish first, so the purchase below can only arrive
        // through the alarm's later run.
        waitForRequestsToStop();
        // Redeems a gift code through the server outside this device's own flow, so locally
        // chapter 2 is still not bought.
        send(new GiftCodeExchangeRequest("EXO-2-0001"));
        assertFalse(PurchaseManager.isPurchased("2"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // The alarm is due about 15 minutes (900000 ms) from now, with one minute of tolerance
        // either way.
        assertEquals(15 * 60 * 1000, alarm.triggerAtTime - SystemClock.elapsedRealtime(), 60 * 1000);
        alarms.fireAlarm(alarm);
        // Firing sends the alarm's pending intent, and idling lets it run so the service start is
        // queued before started takes it.
        idle();
        started(CheckBuyService.class);
        waitFor(() -> PurchaseManager.isPurchased("2"));
        // The service's second run schedules a fresh alarm later than the one just fired.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > alarm.triggerAtTime);
    }

    @Test
    public void theMusicPlaysOnALaterRunAndTheHomeKeyOrLeavingTheChatStopsIt() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        open();
        // Music plays only from the second run on, hence the reopen.
        reopen();
        waitFor(() -> MusicManager.INSTANCE.isPlaying());
        // The home-key receiver is a private field of the app, read by reflection so the broadcast
        // can be handed to it directly.
        Field field = EXmsgApp.class.getDeclaredField("closeDialogReceiver");
        field.setAccessible(true);
        ((BroadcastReceiver) field.get(app)).onReceive(app, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertFalse(MusicManager.INSTANCE.isPlaying());
        // Restarts the music so that closing the chat is seen to stop it on its own.
        MusicManager.INSTANCE.play();
        close(chat);
        assertFalse(MusicManager.INSTANCE.isPlaying());
    }

    @Test
    public void theStateServicePausesTheMusicWhenTheScreenGoesOffAndMarksTheHomeKey() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        open();
        reopen();
        waitFor(() -> MusicManager.INSTANCE.isPlaying());
        // The broadcasts below are only expected to reach the service after it has been created
        // and started here.
        Robolectric.buildService(CheckStateService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(MusicManager.INSTANCE.isPlaying());
        // The false default makes this check fail unless turning the screen off while music played
        // wrote true.
        assertTrue(PreferenceHelper.getBoolean("background_music_on_lock", false));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        // The true default means this only passes if unlocking wrote the flag back as false.
        assertFalse(PreferenceHelper.getBoolean("background_music_on_lock", true));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        // The true default means this only passes if the home-key close wrote isFirstResume as
        // false.
        assertFalse(PreferenceHelper.getBoolean("isFirstResume", true));
    }

    @Test
    public void theStateServiceStartedAgainAfterItWasDestroyedStillPausesTheMusicWhenTheScreenGoesOff() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        open();
        reopen();
        waitFor(() -> MusicManager.INSTANCE.isPlaying());
        // The first instance is destroyed before a second one starts, so the pause below must come
        // from the new instance.
        Robolectric.buildService(CheckStateService.class).create().startCommand(0, 1).destroy();
        ServiceController<CheckStateService> again = Robolectric.buildService(CheckStateService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(MusicManager.INSTANCE.isPlaying());
        again.destroy();
    }
}
