package com.branetix.extramessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.define.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {

    /** Turns System.exit into an exception, so that the refused app's exit can be watched. */
    private static class ExitTrap extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void theAppRefusesItsCopyShowsTheToastAndExitsWithNothingSetUp() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertNull(app.getPrimaryDirPath());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(ShadowToast.getLatestToast());

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            fail("the app did not exit");
        } catch (Throwable thrown) {
            Throwable cause = thrown;
            while (!(cause instanceof SecurityException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals("exit 0", cause.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(app.getString(R.string.toast_not_auth_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void behindTheCheckTheStepsMakeTheFoldersAndTheGameStateTable() {
        AppContext app = BehindLicenceCheck.enter();
        assertTrue(new File(app.getPrimaryDirPath()).isDirectory());
        assertTrue(new File(app.getSyncDirPath()).isDirectory());

        DatabaseController database = DatabaseController.getInstance();
        database.resetState(false);
        assertEquals("1", database.getCurrentStoryid());
        assertEquals(7, database.queryGameStateList().size());
        database.saveGameState("2", 16, true);
        database.saveGameState("1", 20, false);
        // seeded once: a second reset without force leaves the states alone
        database.resetState(false);
        assertEquals("2", database.getCurrentStoryid());
    }

    @Test
    public void anUpgradeResetsTheSharedFlagAndADowngradeChangesNothing() throws Exception {
        BehindLicenceCheck.enter();
        Method checkVersionUpgrade = EXmsgApp.class.getDeclaredMethod("checkVersionUpgrade");
        checkVersionUpgrade.setAccessible(true);
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();

        PreferenceHelper.putInt("version", 87);
        PreferenceHelper.putBoolean("hasShare", true);
        checkVersionUpgrade.invoke(app);
        assertFalse(PreferenceHelper.getBoolean("hasShare", true));
        assertEquals(88, PreferenceHelper.getInt("version", 0));

        PreferenceHelper.putInt("version", 90);
        PreferenceHelper.putBoolean("hasShare", true);
        checkVersionUpgrade.invoke(app);
        assertTrue(PreferenceHelper.getBoolean("hasShare", false));
        assertEquals(90, PreferenceHelper.getInt("version", 0));
    }
}
