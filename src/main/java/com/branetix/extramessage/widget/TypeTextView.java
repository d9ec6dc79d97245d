/*
 * Reveals a string one character at a time with one Runnable posted to the view's own queue.
 * startType resets the state and posts it. Each run shows one more character and reposts itself
 * after 100 ms, and the run that finds nothing left calls onTypeOver. Detaching cancels it.
 */
package com.branetix.extramessage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 打字效果的 TextView：startType 逐字显示文本，开始与打完时通知监听者
 */
public class TypeTextView extends TextView {

    /** 每个字的间隔（毫秒） */
    private static final long TYPE_TIME = 100L;

    private OnTypeViewListener onTypeViewListener;
    private String typeText;
    private int typedCount;

    public interface OnTypeViewListener {
        void onTypeStart();

        void onTypeOver();
    }

    public TypeTextView(Context context) {
        super(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTypeViewListener(OnTypeViewListener listener) {
        this.onTypeViewListener = listener;
    }

    /**
     * 从头逐字打出 text；再次调用会重新开始
     */
    public void startType(String text) {
        // Pending runs are removed first, so an earlier typing pass cannot interleave with the new
        // one.
        removeCallbacks(typeRunnable);
        // Null counts as empty: onTypeStart fires, then the first run immediately reports
        // onTypeOver.
        typeText = text == null ? "" : text;
        typedCount = 0;
        setText("");
        if (onTypeViewListener != null) {
            onTypeViewListener.onTypeStart();
        }
        post(typeRunnable);
    }

    private final Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            // For "abc", runs show "a" at once, "ab" after 100 ms and "abc" after 200 ms; the run
            // at 300 ms finds nothing left and reports the end.
            if (typedCount < typeText.length()) {
                typedCount++;
                setText(typeText.substring(0, typedCount));
                postDelayed(this, TYPE_TIME);
            } else if (onTypeViewListener != null) {
                onTypeViewListener.onTypeOver();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pass cut short by detaching never calls onTypeOver, and reattaching does not resume
        // it.
        removeCallbacks(typeRunnable);
    }
}
