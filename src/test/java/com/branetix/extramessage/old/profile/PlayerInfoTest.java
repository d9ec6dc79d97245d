package com.branetix.extramessage.old.profile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.model.PlayerUserInfo;
import com.branetix.extramessage.photo.CropPhotoActivity;
import com.branetix.extramessage.players.PlayerAgeEditActivity;
import com.branetix.extramessage.players.PlayerGenderEditActivity;
import com.branetix.extramessage.players.PlayerInfoActivity;
import com.branetix.extramessage.players.PlayerInfoEditActivity;
import com.branetix.extramessage.players.PlayerNameEditActivity;
import com.branetix.extramessage.players.PlayerSignatureActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** The older generation's player screen, the edit screens and the avatar. */
public class PlayerInfoTest extends PlayerTestBase {

    private PlayerInfoActivity info;

    /** The edit screen, from the logged-in player's edit icon. */
    private PlayerInfoEditActivity edit() {
        info = loggedIn();
        assertTrue(info.findViewById(R.id.iv_edit).isShown());
        info.findViewById(R.id.iv_edit).performClick();
        return next(info, PlayerInfoEditActivity.class);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A guest sees the guest name and the login button; a player the gender and age, and the edit icon opens the edit screen. */
    @Test
    public void playerScreenShowsTheGuestOrThePlayer() {
        PlayerInfoActivity guest = playerInfo();
        assertEquals("游客", shown(guest, R.id.tv_user_name));
        assertTrue(guest.findViewById(R.id.tv_login).isShown());
        assertFalse(guest.findViewById(R.id.iv_edit).isShown());
        PlayerInfoEditActivity edit = edit();
        assertEquals("保密 · 0岁", shown(info, R.id.tv_sex_age));
        assertEquals(asList("", "保存", "头像", "昵称", "性别", "保密", "年龄", "0", "个性签名"), texts(edit));
    }

    /** An empty nickname is refused; a new one comes back to the edit screen, and saving it shows it on the player's screen. */
    @Test
    public void nicknameIsEditedAndSaved() {
        PlayerInfoEditActivity edit = edit();
        click(edit, "昵称");
        PlayerNameEditActivity name = next(edit, PlayerNameEditActivity.class);
        assertTrue(texts(name).contains("修改昵称"));
        click(name, "保存");
        assertEquals("昵称不能为空", toast());
        ((EditText) name.findViewById(R.id.et_content)).setText("紫色信号");
        click(name, "保存");
        returnTo(edit, name);
        assertEquals("紫色信号", shown(edit, R.id.edit_nick));
        click(edit, "保存");
        waitFor(edit::isFinishing);
        assertEquals("紫色信号", shown(info, R.id.tv_user_name));
    }

    /** The gender screen starts on the player's gender and returns the one tapped when saved; going back keeps the gender. */
    @Test
    public void genderIsChosen() {
        PlayerInfoEditActivity edit = edit();
        click(edit, "性别");
        PlayerGenderEditActivity gender = next(edit, PlayerGenderEditActivity.class);
        click(gender, "女");
        gender.findViewById(R.id.fl_title_left).performClick();
        returnTo(edit, gender);
        assertEquals("保密", shown(edit, R.id.edit_gender));
        click(edit, "性别");
        gender = next(edit, PlayerGenderEditActivity.class);
        assertTrue(gender.findViewById(R.id.iv_unkow_check).isShown());
        click(gender, "女");
        assertFalse(gender.findViewById(R.id.iv_unkow_check).isShown());
        click(gender, "保存");
        returnTo(edit, gender);
        assertEquals("女", shown(edit, R.id.edit_gender));
    }

    /** A birthday in the future is refused; one twenty years ago gives the age 20, and a day earlier, the same age, is kept too. */
    @Test
    public void ageComesFromTheBirthday() {
        PlayerInfoEditActivity edit = edit();
        click(edit, "年龄");
        PlayerAgeEditActivity age = next(edit, PlayerAgeEditActivity.class);
        DatePicker picker = age.findViewById(R.id.dp_birthday);
        Calendar today = Calendar.getInstance();
        picker.updateDate(today.get(Calendar.YEAR) + 1, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        click(age, "保存");
        assertEquals("所选日期无效", toast());
        picker.updateDate(today.get(Calendar.YEAR) - 20, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        click(age, "保存");
        returnTo(edit, age);
        assertEquals("20", shown(edit, R.id.edit_age));

        Calendar dayBefore = Calendar.getInstance();
        dayBefore.add(Calendar.YEAR, -20);
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        click(edit, "年龄");
        age = next(edit, PlayerAgeEditActivity.class);
        ((DatePicker) age.findViewById(R.id.dp_birthday)).updateDate(dayBefore.get(Calendar.YEAR), dayBefore.get(Calendar.MONTH), dayBefore.get(Calendar.DAY_OF_MONTH));
        click(age, "保存");
        returnTo(edit, age);
        click(edit, "年龄");
        picker = next(edit, PlayerAgeEditActivity.class).findViewById(R.id.dp_birthday);
        assertEquals(dayBefore.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
    }

    /** The signature screen shows the signature being edited and returns the new one. */
    @Test
    public void signatureIsEdited() {
        PlayerInfoEditActivity edit = edit();
        click(edit, "个性签名");
        PlayerSignatureActivity signature = next(edit, PlayerSignatureActivity.class);
        ((EditText) signature.findViewById(R.id.et_content)).setText("出口在哪里？");
        click(signature, "保存");
        returnTo(edit, signature);
        assertEquals("出口在哪里？", shown(edit, R.id.tv_signture));
        click(edit, "个性签名");
        signature = next(edit, PlayerSignatureActivity.class);
        assertEquals("出口在哪里？", ((EditText) signature.findViewById(R.id.et_content)).getText().toString());
    }

    /** A picture from the album is cropped, uploaded with the player's session and saved as the avatar. */
    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
        PlayerInfoEditActivity edit = edit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit, "头像");
        assertEquals(asList("拍照", "从相册选择", "取消"), texts(popup()));
        click(popup(), "从相册选择");
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropPhotoActivity crop = next(edit, CropPhotoActivity.class);
        assertTrue(texts(crop).contains("裁剪头像"));
        click(crop, "确定");
        returnTo(edit, crop);
        click(edit, "保存");
        waitFor(edit::isFinishing);
        PlayerUserInfo player = GameManager.INSTANCE.getUserInfo();
        assertTrue(player.getAvatar(), player.getAvatar().startsWith(server.url().replace("api/", "files/avatar/")));
        assertTrue(server.requests().containsAll(asList("GET /api/upload", "POST /upload/file")));
        // the avatar's copy on the device, downloaded from the server
        waitFor(() -> new File(player.getUserAvatarPath()).exists());
    }
}
