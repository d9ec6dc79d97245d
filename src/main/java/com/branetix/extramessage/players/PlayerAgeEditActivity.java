/*
 * Edits a player's birthday with a DatePicker and returns it together with the computed age.
 * onCreate reads the "source_birthday" extra, and initDates splits it on '-' to seed the picker; a
 * missing value or a year of "0" starts the picker on today. The picker's listener keeps the
 * selected fields current, while the original fields always hold today's date by the end of
 * initDates. The left title button computes the age from today minus the selected date, then
 * either shows an invalid-date toast or returns the "age" and "birthday" extras with RESULT_OK.
 */
package com.branetix.extramessage.players;

import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.SwitchActivityTransitionUtil;
import com.branetix.extramessage.util.ToastUtil;

import java.util.Calendar;

public class PlayerAgeEditActivity extends BaseActivity {
    /**
     * onCreate replaces this default with the "source_birthday" extra before anything reads it.
     */
    private String sourceBirthday = "1995-1-1";
    private DatePicker datePicker;
    private int originalYear, selectedYear;
    private int originalMonth, selectedMonth;
    private int originalDay, selectedDay;
    /**
     * Birthday parts as text in year, month, day order; stays null when there is nothing to split.
     */
    String[] birdayStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_age_edit);
        sourceBirthday = getIntent().getStringExtra("source_birthday");
        initTitleBar();
    }

    private void initTitleBar() {
        setTitleMode(19);
        setTitleText(StringUtil.getResourceString(R.string.edit_age));
        titleBar.setShowRightIcon(false);
        titleBar.setRightText(StringUtil.getResourceString(R.string.action_save));
        titleBar.setRightRoundImageViewVisible2(false);
        datePicker = (DatePicker) findViewById(R.id.dp_birthday);
        String birthday = this.sourceBirthday;
        if (StringUtil.noEmpty(birthday)) {
            // For example "1995-1-1" gives {"1995", "1", "1"}.
            birdayStr = birthday.split("-");
        }
        ImageView background = (ImageView) findViewById(R.id.iv_background);
        setAvatarImage(background);
        initDates();
    }

    private void initDates() {
        Calendar calendar = Calendar.getInstance();
        if (birdayStr != null && birdayStr.length > 0) {
            // A year of "0" is handled like a missing birthday, so the picker starts on today.
            if (birdayStr[0].equals("0")) {
                originalYear = selectedYear = calendar.get(Calendar.YEAR);
                originalMonth = selectedMonth = calendar.get(Calendar.MONTH);
                originalDay = selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            } else {
                // The stored month is 1-based while Calendar and DatePicker months are 0-based,
                // hence the -1; "1995-1-1" seeds year 1995, month 0, day 1. Fewer than three
                // parts, or parts that are not numbers, throw here.
                originalYear = selectedYear = Integer.parseInt(birdayStr[0].trim());
                originalMonth = selectedMonth = Integer.parseInt(birdayStr[1].trim()) - 1;
                originalDay = selectedDay = Integer.parseInt(birdayStr[2].trim());
                // The original fields are reset to today, so they serve as the reference date for
                // the age and not as the stored birthday.
                originalYear = calendar.get(Calendar.YEAR);
                originalMonth = calendar.get(Calendar.MONTH);
                originalDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            originalYear = selectedYear = calendar.get(Calendar.YEAR);
            originalMonth = selectedMonth = calendar.get(Calendar.MONTH);
            originalDay = selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Keeps the selected fields in step with the picker, so onLeftClick reads the last date
        // shown.
        datePicker.init(selectedYear, selectedMonth, selectedDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Logger.getInstance().info("onDateChanged", "year:" + String.valueOf(year) + "--monthOfYear:" + String.valueOf(monthOfYear) + "---dayOfMonth:" + String.valueOf(dayOfMonth));
                selectedYear = year;
                selectedMonth = monthOfYear;
                selectedDay = dayOfMonth;
            }
        });
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
    }

    @Override
    public void onLeftClick() {
        // Example: today is month 5 day 10 and the selected year is 20 earlier. Selecting month 6
        // gives month = -1, so age becomes 19; selecting month 5 day 10 leaves month and day at 0,
        // so age stays 20.
        int age = originalYear - selectedYear;
        int month = originalMonth - selectedMonth;
        int day = originalDay - selectedDay;
        // 今年生日还没到则减一岁,结果为负数表示所选日期无效
        if (month <= 0) {
            if (month == 0) {
                // The test is the same as day < 0, so a birthday falling on today counts as
                // already reached.
                if (day <= 0 && day != 0) {
                    age = age - 1;
                }
            } else {
                age = age - 1;
            }
        }
        // A future date gives a negative age; the toast shows and the screen stays open.
        if (age < 0) {
            ToastUtil.showToastShort(R.string.toast_input_time_invalid);
        } else {
            Intent intent = new Intent();
            intent.putExtra("age", String.valueOf(age));
            // The month goes back to 1-based, so the result has the same "y-m-d" form that was
            // read in.
            intent.putExtra("birthday", selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        SwitchActivityTransitionUtil.transitionHorizontalOnFinish(this);
    }
}
