/*
 * Lets the player pick male, female or unknown and returns the choice to the caller. onCreate
 * reads "source_gender", and initTitleBar marks it as selected. Taps on the three rows pass
 * through onClick to selectGender, which leaves only one check mark visible and stores the choice
 * in gender. The left title button copies gender into newGender and finishes, and finish returns
 * it under "gender" with RESULT_OK.
 */
package com.branetix.extramessage.players;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.SwitchActivityTransitionUtil;
import com.branetix.extramessage.util.UIHelper;

public class PlayerGenderEditActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout maleLayout;
    private RelativeLayout unknownLayout;
    private RelativeLayout femaleLayout;
    private ImageView maleCheck;
    private ImageView unknownCheck;
    private ImageView femaleCheck;

    /**
     * The current selection; after selectGender has run it is always "male", "female" or "none".
     */
    private String gender;
    private String sourceGender;
    /**
     * Stays null until the save button sets it, and finish uses it to decide whether to set a
     * result.
     */
    private String newGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_gender_edit);
        sourceGender = getIntent().getStringExtra("source_gender");
        initTitleBar();
    }

    private void initTitleBar() {
        setTitleMode(19);
        setTitleText(StringUtil.getResourceString(R.string.edit_gender));
        titleBar.setShowRightIcon(false);
        titleBar.setRightText(StringUtil.getResourceString(R.string.action_save));
        titleBar.setRightRoundImageViewVisible2(false);

        maleLayout = (RelativeLayout) findViewById(R.id.layout_male);
        unknownLayout = (RelativeLayout) findViewById(R.id.layout_unknow);
        femaleLayout = (RelativeLayout) findViewById(R.id.layout_female);
        maleCheck = (ImageView) findViewById(R.id.iv_male_check);
        unknownCheck = (ImageView) findViewById(R.id.iv_unkow_check);
        femaleCheck = (ImageView) findViewById(R.id.iv_female_check);
        ImageView background = (ImageView) findViewById(R.id.iv_background);
        UIHelper.setViewsClickListener(this, maleLayout, unknownLayout, femaleLayout);

        setAvatarImage(background);
        selectGender(sourceGender);
    }

    private void selectGender(String gender) {
        // All three marks are hidden first, so only the matched one ends up visible.
        UIHelper.setViewVisibility(View.INVISIBLE, maleCheck, unknownCheck, femaleCheck);
        if (TextUtils.equals(gender, "male")) {
            this.gender = "male";
            maleCheck.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(gender, "female")) {
            this.gender = "female";
            femaleCheck.setVisibility(View.VISIBLE);
        } else {
            // Any other value, including null or an unrecognised string from the caller, is
            // treated as "none".
            this.gender = "none";
            unknownCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_male:
                selectGender("male");
                break;
            case R.id.layout_unknow:
                selectGender("none");
                break;
            case R.id.layout_female:
                selectGender("female");
                break;
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
    }

    @Override
    public void onLeftClick() {
        // Copying here rather than in onClick means taps alone never produce a result.
        newGender = gender;
        finish();
    }

    @Override
    public void finish() {
        // Only the save button returns the selection; back closes with no result.
        if (StringUtil.noEmpty(newGender)) {
            Intent intent = new Intent();
            intent.putExtra("gender", newGender);
            setResult(RESULT_OK, intent);
        }

        super.finish();
        SwitchActivityTransitionUtil.transitionHorizontalOnFinish(this);
    }
}
