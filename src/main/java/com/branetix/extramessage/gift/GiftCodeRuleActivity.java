/*
 * Displays the gift code rules, opened from the rule buttons on the list and exchange screens; it
 * only inflates its layout and sets a centered title.
 */
package com.branetix.extramessage.gift;

import android.os.Bundle;
import android.view.Gravity;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.util.StringUtil;

public class GiftCodeRuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcode_rule);

        setTitleText(StringUtil.getResourceString(R.string.gift_code_rule_title));
        setTitleMode(Gravity.CENTER);
    }
}
