/*
 * Checks how conversation messages reach the notifications. notified scans every posted
 * notification for one whose main text equals the given string. The first test plays until the
 * second row shows, exits, and fires the next scheduled alarm, which must target
 * NotificationReceiver. The notification that results counts the pending messages and opens
 * SplashActivity, flagged as opened from a notification. The second test waits for a notification,
 * closes the conversation and launches the start screen, which must clear every notification.
 */
package com.branetix.extramessage.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.branetix.extramessage.R;
import com.branetix.extramessage.receiver.NotificationReceiver;
import com.branetix.extramessage.view.activity.SplashActivity;
import com.branetix.extramessage.view.activity.StartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends ConversationTestBase {

    private boolean notified(String text) {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // String.valueOf turns a missing text into "null", so a notification without text
            // never matches.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
        }
        return false;
    }

    @Test
    public void aMessageDueWhileAwayBecomesANotification() throws Exception {
        open(-1);
        playUntil(() -> find("Miko 上线了") != null && rows().size() == 2);
        // The app runs in the background here (no task of it on top), so a shown message is notified too.
        assertTrue(notified("你好？有人能看到这条消息吗？"));
        click(screen.get(), app.getString(R.string.conversation_exit));
        playUntil(() -> screen.get().isFinishing());

        // Nodes 3 and 4 would come while away: the alarm is set for the first of them.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Only the earliest alarm is taken and fired; any later ones stay queued.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());
        alarms.fireAlarm(alarm);
        // The expected text is formatted from the resource with a count of 2 and the name p001,
        // one count for each of the two nodes due.
        String text = app.getString(R.string.notification_message_count, 2, "p001");
        playUntil(() -> notified(text));
        // playUntil has already ensured a match exists, so this loop always reaches the intent
        // checks at least once.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                Intent open = shadowOf(n.contentIntent).getSavedIntent();
                assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
                assertTrue(open.getBooleanExtra("isNotificationOpen", false));
            }
        }
    }

    @Test
    public void startingTheAppClearsTheNotifications() throws Exception {
        open(-1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        playUntil(() -> shadowOf(manager).size() > 0);
        screen.pause().stop().destroy();
        // The start screen is launched with these permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        launch(StartActivity.class, null);
        playUntil(() -> shadowOf(manager).size() == 0);
    }
}
