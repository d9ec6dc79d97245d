package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flexbox's FlexboxLayoutManager (Flexbox is not served): a simple RecyclerView
 * layout that puts items in rows left to right, wrapping to a new row when one is full
 * (FlexWrap.WRAP; otherwise one row), places each row at the start or the centre
 * (JustifyContent), stretches items to their row's height (AlignItems.STRETCH) and scrolls
 * vertically. It lays out every item (no recycling), which suits the short lists it is used for.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent = JustifyContent.FLEX_START;
    private int alignItems = AlignItems.STRETCH;
    private int scrollY;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Measures as tall as its rows, so a list that wraps its content shows them. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int top = getPaddingTop();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = childWidth(child);
            if (!row.isEmpty() && flexWrap == FlexWrap.WRAP && rowWidth + w > width) {
                top += layoutRow(row, rowWidth, left, width, top);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += w;
        }
        if (!row.isEmpty()) {
            top += layoutRow(row, rowWidth, left, width, top);
        }
        contentHeight = top + getPaddingBottom();
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollY);
    }

    private int childWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int childHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    /** Lays out one row at top; answers its height. */
    private int layoutRow(List<View> row, int rowWidth, int left, int width, int top) {
        int height = 0;
        for (View child : row) {
            height = Math.max(height, childHeight(child));
        }
        int x = justifyContent == JustifyContent.CENTER ? left + Math.max(0, (width - rowWidth) / 2) : left;
        for (View child : row) {
            int w = childWidth(child);
            int h = childHeight(child);
            if (alignItems == AlignItems.STRETCH && h < height) {
                int inner = getDecoratedMeasuredHeight(child) - child.getMeasuredHeight();
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height - inner - lp.topMargin - lp.bottomMargin, View.MeasureSpec.EXACTLY));
                h = height;
            }
            layoutDecoratedWithMargins(child, x, top, x + w, top + h);
            x += w;
        }
        return height;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        int moved = target - scrollY;
        scrollY = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
