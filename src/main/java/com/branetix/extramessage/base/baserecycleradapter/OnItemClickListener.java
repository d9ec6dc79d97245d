/*
 * Receives the clicked view, the row's current adapter position and the item at that position.
 */
package com.branetix.extramessage.base.baserecycleradapter;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
