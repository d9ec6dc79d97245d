/*
 * Builds a profile header once, in the constructor. It adds a row of clickable topic chips to a
 * flow layout, then fills the avatar, name, age and signature depending on whether the profile is
 * unlocked. The chip texts double as keys into topicMap, so a click finds its topic from the text
 * shown. bind does nothing, so the header does not change with the bound data or position.
 */
package com.branetix.extramessage.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerHolder;
import com.branetix.extramessage.define.AppState;
import com.branetix.extramessage.model.CiyoTopic;
import com.branetix.extramessage.model.SubtitleLine;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.autolayout.FlowLayout;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class UserProfileHolder extends  BaseRecyclerHolder<SubtitleLine> implements View.OnClickListener {

    private Context context;

    FlowLayout topicLayout;
    /**
     * Insertion-ordered, so the chips appear in the order they are put here; the map also turns a
     * clicked chip's text back into its topic.
     */
    private LinkedHashMap<String,CiyoTopic> topicMap = new LinkedHashMap<>();


    public UserProfileHolder(View mItemView, int type) {

        super(mItemView, type);
        context = mItemView.getContext();
        ImageView userAvatarImage = (ImageView) mItemView.findViewById(R.id.iv_avatar);
        topicLayout = (FlowLayout) mItemView.findViewById(R.id.flowlayout);
        topicMap.put("异次元通讯", new CiyoTopic(50194, "异次元通讯"));
        topicMap.put("jk制服"  ,   new CiyoTopic(25337, "jk制服"));
        topicMap.put("腿控"    ,   new CiyoTopic(25218, "腿控"));
        topicMap.put("自拍"    ,   new CiyoTopic(25150, "自拍"));

        // Each chip gets 5 dp padding, 5 dp left, top and bottom margins, and this holder as its
        // click listener.
        for (String s : topicMap.keySet()) {

            TextView textView = new TextView(context);
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_gray_stroke_purple_button));
            int padding = UIHelper.dipToPx(5);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setText(s);
            textView.setOnClickListener(this);
            FlowLayout.LayoutParams flowlayoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            flowlayoutParams.leftMargin = UIHelper.dipToPx(5);
            flowlayoutParams.topMargin = UIHelper.dipToPx(5);
            flowlayoutParams.bottomMargin = UIHelper.dipToPx(5);
            topicLayout.addView(textView, flowlayoutParams);

        }
        TextView userSexTextView = (TextView) mItemView.findViewById(R.id.tv_sex_age);
        // When unlocked, the avatar loads from AppState.avatarUrl and the age line is built from
        // calculateAge. When locked, the name, signature and avatar are replaced with placeholders
        // and the age line is blanked.
        if (AppState.isProfileUnlocked()) {
            ImageLoader.getInstance().displayImage(AppState.avatarUrl, userAvatarImage, true);
            int age = calculateAge();
            userSexTextView.setText("妹子"  + "·" +  age + "岁" );

        } else {
            TextView userNameTextView = (TextView) mItemView.findViewById(R.id.tv_user_name);
            userNameTextView.setText("未知用户");
            userSexTextView.setText("");

            TextView userSignatureTextView = (TextView) mItemView.findViewById(R.id.tv_signture);
            userSignatureTextView.setText("用户未向你开放动态");
            ImageView userAvatar = (ImageView) mItemView.findViewById(R.id.iv_avatar);
            userAvatar.setImageResource(R.drawable.unknow_miko_avatar);
        }

    }

    @Override
    public void bind(SubtitleLine data, int position) {

    }

    @Override
    public void onClick(View v) {

        // Only a non-empty TextView can match a key; any text not in topicMap yields null and the
        // click is ignored.
        if(v instanceof TextView && !TextUtils.isEmpty((((TextView) v).getText())) ) {

            CiyoTopic topic = topicMap.get(((TextView) v).getText().toString());

            if(topic != null ) {
                // The event is recorded before the topic is opened; an exception from either call
                // is printed and swallowed, so a failed open does not crash the click handler.
                try {
                    ToolUtil.visitorUmengEventStatistics(context, "open_topic_"+topic.getTopicId());
                    ToolUtil.openCiyoWithTopicId(context, topic.getTopicId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 16 before a fixed cutoff day in the base year written in the code, and 17 from that
     * day to the end of the base year. In any later year it returns 16 plus the years since the
     * base year plus one, whatever the month: two years after the base year gives 16 + 2 + 1 = 19.
     * The current time comes from the default Calendar, so the result follows the device clock and
     * time zone.
     */
    private int calculateAge() {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int baseAge = 16;
        int age;
        boolean isMikoBirthday = year >= 2017 && month == 4 && day == 6;

        if (isMikoBirthday) {
            age = baseAge + (year - 2017 + 1);
        } else {

            if (year > 2017) {
                age = baseAge + (year - 2017 + 1);
            } else {
                if (year == 2017) {

                    if (month > 4) {
                        age = baseAge + (year - 2017 + 1);
                    } else if (month == 4) {
                        if (day >= 6) {
                            age = baseAge + (year - 2017 + 1);
                        } else {
                            age = baseAge;
                        }
                    } else {
                        age = baseAge;
                    }

                } else {
                    age = baseAge;
                }
            }
        }
        Logger.getInstance().info("Miko年龄  >>>  " + age);
        return age;
    }
}
