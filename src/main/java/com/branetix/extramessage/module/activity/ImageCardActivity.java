package com.branetix.extramessage.module.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.manager.BackupRestorer;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;

/**
 * A picture card: shows the photo named by the "imageName" extra (a photo id, or the picture name
 * the gallery gives), full size from the picture folder, with its name under it. The close button
 * or back leaves it.
 */
public class ImageCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_card);
        String name = GameManager.INSTANCE.getPhotoPath(getImageName());
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ImageLoader.getInstance().displayImage(BackupRestorer.buildPath(name, ""), (ImageView) findViewById(R.id.iv_picture));
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The photo to show, as the launcher hands it over. */
    protected String getImageName() {
        return getIntent().getStringExtra("imageName");
    }
}
