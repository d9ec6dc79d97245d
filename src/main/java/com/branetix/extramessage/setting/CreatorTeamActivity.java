/*
 * Shows a screen with a centered title and the activity_creator layout, and fills its background
 * image from the game that GameManager currently reports.
 */
package com.branetix.extramessage.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.helper.ImageHelper;
import com.branetix.extramessage.manager.GameManager;

public class CreatorTeamActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creator);
        setTitle(R.string.game_project);
        setTitleMode(Gravity.CENTER);

        ImageView backgroundView = (ImageView) findViewById(R.id.iv_background);
        // The background depends on the current game, so it is set here in code each time the
        // screen is created rather than fixed in the layout.
        ImageHelper.setImage(backgroundView, GameManager.INSTANCE.getCurrentGame());
    }
}
