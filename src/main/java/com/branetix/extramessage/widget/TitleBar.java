/*
 * Inflates view_title_bar into a dark purple bar and caches its left icon, red dot, title and
 * right-side views. It registers itself as click listener on the left container and on all five
 * right-side views. onClick maps the clicked view's id to one of the four TitleBarListener
 * callbacks, so one listener set through setOnTitleBarClickListener receives every click. The
 * remaining setters change only text, images, gravity, background and visibility.
 */
package com.branetix.extramessage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;

/**
 * 自定义标题栏：左侧返回（可换成菜单图标，带小红点），标题，右侧文字/头像/图标/第二个图标。
 * 左侧图标回调 onBackClick，右侧文字（保存、确定）回调 onLeftClick，头像、图标回调 onRightClick，第二个图标回调 onExtraClick
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

    /** 标题栏按钮点击回调 */
    public interface TitleBarListener {
        void onBackClick(View v);

        void onLeftClick(View v);

        void onRightClick(View v);

        void onExtraClick(View v);
    }

    private final ImageView leftIcon;
    private final View leftRedDot;
    private final TextView titleText;
    private final TextView rightText;
    private final RoundedImageView rightRoundImage;
    private final RoundedImageView rightRoundImage2;
    private final ImageView rightIcon;
    private final ImageView rightIcon2;
    private TitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This colour is only the starting background; setTitleBarBackground replaces it.
        setBackgroundColor(0xFF2C1A51);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        FrameLayout leftLayout = (FrameLayout) findViewById(R.id.fl_title_left);
        leftIcon = (ImageView) findViewById(R.id.iv_title_left);
        leftRedDot = findViewById(R.id.v_title_left_dot);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        rightRoundImage = (RoundedImageView) findViewById(R.id.riv_title_right);
        rightRoundImage2 = (RoundedImageView) findViewById(R.id.riv_title_right2);
        rightIcon = (ImageView) findViewById(R.id.iv_title_right);
        rightIcon2 = (ImageView) findViewById(R.id.iv_title_right2);
        // The listener goes on the left container, not on leftIcon, so fl_title_left is the id
        // that onClick checks for the back action.
        leftLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightRoundImage.setOnClickListener(this);
        rightRoundImage2.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightIcon2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped, but the views were made clickable by
        // setOnClickListener and still take the touch.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.fl_title_left) {
            listener.onBackClick(v);
        } else if (id == R.id.tv_title_right) {
            listener.onLeftClick(v);
        } else if (id == R.id.iv_title_right2) {
            listener.onExtraClick(v);
        } else {
            listener.onRightClick(v);
        }
    }

    public void setOnTitleBarClickListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /** 标题的对齐方式，取 Gravity 的值，如 Gravity.CENTER */
    public void setTitleBarMode(int gravity) {
        titleText.setGravity(gravity);
    }

    /** 标题栏背景；0 为透明 */
    public void setTitleBarBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** 左侧图标（默认是返回箭头） */
    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setLeftRedDotShow(boolean show) {
        leftRedDot.setVisibility(show ? VISIBLE : GONE);
    }

    /** 右侧文字；空文字时隐藏 */
    public void setRightText(String text) {
        rightText.setText(text);
        // Null and "" both hide the text, so setting empty text is how the right button is
        // removed.
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightText(int resId) {
        // Goes through the String overload so text from a resource follows the same
        // hide-when-empty rule.
        setRightText(getContext().getString(resId));
    }

    public void setShowRightIcon(boolean show) {
        rightIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowRightIcon2(boolean show) {
        rightIcon2.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightRoundImageViewVisible(boolean visible) {
        rightRoundImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightRoundImageViewVisible2(boolean visible) {
        rightRoundImage2.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Only the first round image is exposed. The second can be shown or hidden but has no getter.
     */
    public RoundedImageView getRightRoundImageView() {
        return rightRoundImage;
    }
}
