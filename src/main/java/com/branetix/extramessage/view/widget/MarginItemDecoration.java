/*
 * Gives every RecyclerView item the same fixed offsets, set fluently through the setters before
 * the decoration is added.
 */
package com.branetix.extramessage.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only right and bottom have setters, so left and top stay 0 and those sides get no offset.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;

    public MarginItemDecoration setRight(int right) {
        this.right = right;
        return this;
    }

    public MarginItemDecoration setBottom(int bottom) {
        this.bottom = bottom;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.top = top;
        outRect.bottom = bottom;
    }

}
