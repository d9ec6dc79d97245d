/*
 * Checks the editable fields of the personal-info screen after signing in through the personal
 * centre. Text fields share one path: edit taps the row, takes the screen it starts, types into
 * its first EditText and taps save. savedAs then expects that screen to finish, the server profile
 * to hold the value and the info screen to show it. refused instead expects a toast, an open
 * screen and no profile PUT. Gender is set through a bottom-sheet dialog instead of a screen.
 */
package com.branetix.extramessage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.branetix.extramessage.view.activity.user.AgeActivity;
import com.branetix.extramessage.view.activity.user.NicknameActivity;
import com.branetix.extramessage.view.activity.user.PersonalInfoActivity;
import com.branetix.extramessage.view.activity.user.PersonalSignActivity;
import com.branetix.extramessage.view.dialog.PlainBottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditProfileTest extends AccountTestBase {
    /**
     * Assigned in setUp before each test, so every test starts signed in on a fresh info screen.
     */
    private PersonalInfoActivity info;

    @Before
    public void setUp() throws Exception {
        info = signInAndOpen("个人资料", PersonalInfoActivity.class);
    }

    /** Opens the row's screen, types the value and saves; returns the screen. */
    private <T extends Activity> T edit(String row, Class<T> screen, String value) {
        click(info, row);
        T activity = next(info, screen);
        first(activity, EditText.class).setText(value);
        // Runs 500 ms of main-looper time between typing and tapping save, so anything setText
        // queued runs first.
        idle(500);
        click(activity, "保存");
        return activity;
    }

    /**
     * Waits for the screen to finish before reading the profile field as a string; the info
     * screen's texts go into the failure message so a miss shows what is displayed.
     */
    private void savedAs(final Activity screen, String field, String value) throws Exception {
        waitFor(screen::isFinishing);
        assertEquals(value, server.profile(token()).get(field).getAsString());
        assertTrue(texts(info).toString(), texts(info).contains(value));
    }

    private void refused(Activity screen, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The whole request log is searched as one string, so any PUT to the profile path fails
        // the test.
        assertFalse(server.requests().toString(), server.requests().toString().contains("PUT /api/my/profile"));
    }

    @Test
    public void editNickname() throws Exception {
        savedAs(edit("昵称", NicknameActivity.class, "星之旅人"), "nickname", "星之旅人");
    }

    @Test
    public void emptyNicknameIsRefused() {
        refused(edit("昵称", NicknameActivity.class, ""), "请输入昵称");
    }

    @Test
    public void editAge() throws Exception {
        savedAs(edit("年龄", AgeActivity.class, "19"), "age", "19");
    }

    @Test
    public void emptyAgeIsRefused() {
        refused(edit("年龄", AgeActivity.class, ""), "请输入年龄");
    }

    @Test
    public void editSignature() throws Exception {
        PersonalSignActivity screen = edit("个性签名", PersonalSignActivity.class, "今天也要加油");
        // The counter shows characters typed against the limit: the six-character signature reads
        // 6/200.
        assertTrue(texts(screen).contains("6/200"));
        savedAs(screen, "signature", "今天也要加油");
    }

    @Test
    public void emptySignatureIsRefused() {
        refused(edit("个性签名", PersonalSignActivity.class, ""), "请输入个性签名");
    }

    @Test
    public void editGender() throws Exception {
        click(info, "性别");
        final Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PlainBottomSheetDialog);
        click(sheet, "女");
        waitFor(() -> !sheet.isShowing());
        // Choosing 女 is stored as gender "2" on the server, while the row shows the label itself.
        assertEquals("2", server.profile(token()).get("gender").getAsString());
        assertTrue(texts(info).toString(), texts(info).contains("女"));
    }
}
