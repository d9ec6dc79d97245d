/*
 * Lists the days of the current chapter, taken from GameManager's day map, up to the day of the
 * current message, inflating one TextView per day and storing that day's map value as its tag.
 * Tapping a day posts a ChangeChapterEvent carrying the tag on EventBus and asks the callback to
 * close the host screen. Every click, on a day row or elsewhere, then ends in the same final call.
 */
package com.branetix.extramessage.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.busevents.ChangeChapterEvent;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 回到某一天：列出当前章节已经到过的天，选一天后聊天从那天的第一条消息重新开始
 * （ChangeChapterEvent，不换章节）；也用来从头重玩章节（换到同一章节）
 */
public class ChatHintPopup extends BasePopupWindow implements View.OnClickListener {

    private GameSelectCallback gameSelectCallback;

    /**
     * 选了一天之后，请打开本弹窗的界面（章节列表）关闭
     */
    public interface GameSelectCallback {
        void onCloseRequest();
    }

    public ChatHintPopup(Activity context) {
        super(context);
        a(this, c(R.id.btn_cancel));
    }

    public void setGameSelectCallback(GameSelectCallback callback) {
        this.gameSelectCallback = callback;
    }

    /**
     * 显示章节已经到过的天
     *
     * @param storyId 章节
     */
    public void showChatHint(String storyId) {
        refresh();
        e();
    }

    /**
     * 按当前章节重新列出天数：从第一天到当前消息所在的那天
     */
    public void refresh() {
        LinearLayout days = (LinearLayout) c(R.id.ll_days);
        // Rows are cleared first, so calling refresh again does not add duplicates.
        days.removeAllViews();
        BaseChatMessage current = GameManager.INSTANCE.getMessageById(GameManager.INSTANCE.getCurrentMessageId());
        int currentDay = 1;
        if (current != null && current.getDay() != null) {
            try {
                // Only digits are kept, so "Day 3" becomes 3. A day label with no digits, or one
                // too large for an int, fails to parse and falls back to day 1.
                currentDay = Integer.parseInt(current.getDay().replaceAll("\\D", ""));
            } catch (NumberFormatException e) {
                currentDay = 1;
            }
        }
        // Breaking at the first larger key relies on getDays() iterating keys in ascending order.
        for (Map.Entry<Integer, String> day : GameManager.INSTANCE.getDays().entrySet()) {
            if (day.getKey() > currentDay) {
                break;
            }
            TextView dayView = (TextView) m().getLayoutInflater().inflate(R.layout.item_chat_hint_day, days, false);
            dayView.setText(StringUtil.getResourceStringAndFormat(R.string.chat_hint_day, new Object[]{day.getKey()}));
            // The tag carries the map's String value for that day; onClick treats any String tag
            // as a day choice.
            dayView.setTag(day.getValue());
            dayView.setOnClickListener(this);
            days.addView(dayView);
        }
    }

    /**
     * 章节从头重玩
     */
    public void restartChapter(String storyId) {
        EventBus.getDefault().post(new ChangeChapterEvent(storyId, true));
    }

    @Override
    public void onClick(View v) {
        // A view without a String tag posts no event and skips the callback.
        if (v.getTag() instanceof String) {
            EventBus.getDefault().post(new ChangeChapterEvent((String) v.getTag()));
            if (gameSelectCallback != null) {
                gameSelectCallback.onCloseRequest();
            }
        }
        j();
    }

    @Override
    protected Animation a() {
        return s();
    }

    @Override
    public View b() {
        return null;
    }

    @Override
    public View c() {
        return b(R.layout.popup_chat_hint);
    }

    @Override
    public View d() {
        return c(R.id.popup_container);
    }
}
