/*
 * Tells a single click from a double click: the first click starts a 250 ms timer, a second click
 * before it fires cancels the timer and reports a double click, and otherwise the timer reports a
 * single click.
 */
package com.branetix.extramessage.base.interfaces;

import android.view.View;

import com.branetix.extramessage.util.WeakHandler;

/**
 * 继承这个类，实现它的抽象方法，就能监听单击和双击事件
 */
public abstract class MultiClickListener implements View.OnClickListener {

    private boolean firstClickPending = false;

    private WeakHandler clickHandler = new WeakHandler();

    private final Runnable resetTask = new Runnable() {

        @Override
        public void run() {
            firstClickPending = false;
            clickHandler.removeCallbacks(this);
            onSingleClick();
        }
    };

    @Override
    public final void onClick(View v) {
        if (firstClickPending) {
            firstClickPending = false;
            clickHandler.removeCallbacks(resetTask);
            onDoubleClick();
        } else {
            firstClickPending = true;
            // A second click must come within 250 ms; one at 300 ms finds the single click already
            // reported and starts a new pair.
            clickHandler.postDelayed(resetTask, 250);
        }
    }

    /** 单击事件的实现监听 */
    public abstract void onSingleClick();

    /** 双击事件的实现监听 */
    public abstract void onDoubleClick();

}
