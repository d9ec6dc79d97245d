/*
 * Wraps a callback and a fixed position into a view click listener, so one callback can serve many
 * items and learn which one was clicked.
 */
package com.branetix.extramessage.listener;

import android.view.View;

/**
 * 回调的点击事件监听，能获得点击的元素
 */
public final class ClickListener implements View.OnClickListener {

    final ItemClickCallback callback;

    final int position;

    /**
     * The position is captured when the listener is created, so a moved item needs a new listener.
     */
    public ClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    public interface ItemClickCallback {
        /**
         * item点击事件
         *
         * @param position 点击位置,position
         * @param view     点击元素
         */
        void onItemClick(int position, View view);
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(position, view);
    }
}
