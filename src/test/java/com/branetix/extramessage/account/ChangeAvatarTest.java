/*
 * Drives a signed-in user through replacing the avatar. The profile screen's avatar row opens a
 * choice dialog, and its album option fires a GET_CONTENT request. The test answers that request
 * with a red PNG it writes to the cache directory. The profile screen then starts a crop screen
 * for a result; the test launches that screen itself with the same intent, saves the crop and
 * hands the crop's result code and intent back. Success is judged on the server: the avatar URL
 * must sit under the files path, the app must fetch that file, and an upload request must appear
 * in the log.
 */
package com.branetix.extramessage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.branetix.extramessage.view.activity.user.CropActivity;
import com.branetix.extramessage.view.activity.user.PersonalInfoActivity;
import com.branetix.extramessage.view.dialog.ChoiceDialog;
import com.cropview.CropView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

public class ChangeAvatarTest extends AccountTestBase {

    @Before
    public void setUp() {
        // Each test in this class starts with the storage write permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void changeTheAvatarFromTheAlbum() throws Exception {
        PersonalInfoActivity info = signInAndOpen("个人资料", PersonalInfoActivity.class);
        click(info, "头像");
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof ChoiceDialog);
        click(choice, "从相册选择");
        // the album app answers with a picture
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File photo = new File(info.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The picture is an 80 x 60 ARGB_8888 bitmap filled red; PNG is lossless, so the quality
        // argument of 100 does not change the output.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric only records the album request and runs no album app, so its answer is
        // delivered by hand: RESULT_OK with a file URI for the written picture.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Half a second of looper time lets the profile screen handle the result and start the
        // crop screen before that request is read back.
        idle(500);
        // the crop screen shows it and saves the crop
        ShadowActivity.IntentForResult cropping = shadowOf(info).getNextStartedActivityForResult();
        // The crop request is only recorded too, so the test launches CropActivity itself with the
        // recorded intent.
        final CropActivity crop = launch(CropActivity.class, cropping.intent).get();
        final ImageView cropView = first(crop, CropView.class);
        waitFor(() -> cropView.getDrawable() != null);
        click(crop, "保存");
        waitFor(crop::isFinishing);
        shadowOf(info).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // uploaded, set on the profile and shown in the avatar row
        waitFor(() -> server.profile(token()).get("avatar_url").getAsString().startsWith(server.url().replace("api/", "files/")));
        final String shown = "GET " + new URL(server.profile(token()).get("avatar_url").getAsString()).getPath();
        waitFor(() -> server.requests().contains(shown));
        assertTrue(server.requests().contains("POST /upload/file"));
    }
}
