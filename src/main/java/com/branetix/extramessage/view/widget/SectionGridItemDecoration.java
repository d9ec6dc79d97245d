/*
 * Spaces grid items evenly within sections separated by title rows, which are detected by a view
 * type equal to a layout resource id. Title rows get no offset. Every other item's column is
 * counted from the nearest title above it.
 */
package com.branetix.extramessage.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branetix.extramessage.R;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;

public class SectionGridItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private final int columns;

    public SectionGridItemDecoration(int spacing, int columns) {
        this.spacing = spacing;
        this.columns = columns;
    }

    private void applyGridOffsets(Rect outRect, RecyclerView parent, int childAdapterPosition) {
        ViewModelAdapter adapter = (ViewModelAdapter) parent.getAdapter();
        // Walks back to the nearest title; with a title at 4, position 9 becomes index 4 in its
        // section. With no title above, the adapter position is used unchanged.
        for (int i = childAdapterPosition - 1; i >= 0; i--) {
            if (adapter.getItemViewType(i) == R.layout.item_divider_title) {
                childAdapterPosition = childAdapterPosition - i - 1;
                break;
            }
        }
        int column = childAdapterPosition % columns; // item column
        outRect.top = 0;
        outRect.bottom = spacing;
        // Splits spacing so that all columns keep equal width; with spacing 30 and 3 columns, the
        // left/right pairs are 0/20, 10/10 and 20/0.
        outRect.left = spacing * column / columns;
        outRect.right = spacing - (column + 1) * spacing / columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        final int childAdapterPosition = parent.getChildAdapterPosition(view);
        ViewModelAdapter adapter = (ViewModelAdapter) parent.getAdapter();
        if (adapter.getItemViewType(childAdapterPosition) == R.layout.item_divider_title) {
            outRect.set(0, 0, 0, 0);
        } else {
            applyGridOffsets(outRect, parent, childAdapterPosition);
        }
    }
}
