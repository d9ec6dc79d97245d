/*
 * An ImageView that flips its selected state on each click, tells the BooleanChangeListener the
 * new value, then runs the normal click handling.
 */
package com.branetix.extramessage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.branetix.extramessage.base.interfaces.BooleanChangeListener;

/**
 * 图片开关：点击在选中与未选中之间切换（图片由 state_selected 选择器给出），并把新状态告诉监听者。
 * setSelected 只改状态，不通知监听者。
 */
public class ToggleImageView extends ImageView {
    private BooleanChangeListener selectListener;

    public ToggleImageView(Context context) {
        this(context, null);
    }

    public ToggleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable from the start, so a tap reaches performClick without the layout having to set
        // clickable.
        setClickable(true);
    }

    public void setSelectListener(BooleanChangeListener listener) {
        this.selectListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener and before super.performClick, so both the
        // listener and any OnClickListener already read the new value.
        setSelected(!isSelected());
        if (selectListener != null) {
            selectListener.onChanged(isSelected());
        }
        return super.performClick();
    }
}
