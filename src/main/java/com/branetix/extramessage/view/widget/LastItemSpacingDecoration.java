/*
 * Adds a right gap of spacing pixels after every RecyclerView item except the adapter's last one;
 * with five items, positions 0 to 3 get the gap and position 4 gets none.
 */
package com.branetix.extramessage.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public LastItemSpacingDecoration setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1 ? spacing : 0;
    }

}
