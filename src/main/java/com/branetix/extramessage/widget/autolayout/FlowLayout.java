/*
 * Lays out children in wrapping lines over two passes. onMeasure walks the visible children in
 * order, measures each with margins, and splits them into lines along the main axis (horizontal
 * when orientation is 0), recording each line's length and thickness in three parallel lists.
 * onLayout reuses those lists without measuring again, so it depends on the preceding onMeasure.
 * It shifts each line by the main-axis gravity and stacks lines across the other axis.
 * LayoutConfiguration, read once in the constructor, supplies orientation, gravity and direction.
 */
package com.branetix.extramessage.widget.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签布局：孩子们按方向依次排列，一条线放不下时换到下一条线。
 * 方向、停靠和排列顺序由LayoutConfiguration给出。
 */
public class FlowLayout extends ViewGroup {

    private final LayoutConfiguration config;

    /**
     * 上一次测量得到的各条线，布局时使用。
     */
    private final List<List<View>> lines = new ArrayList<>();
    /**
     * Same index as lines: the margin-inclusive length and the largest child thickness of that
     * line.
     */
    private final List<Integer> lineLengths = new ArrayList<>();
    private final List<Integer> lineThicknesses = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = new LayoutConfiguration(context, attrs);
    }

    private boolean isHorizontal() {
        return config.getOrientation() == 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = isHorizontal();
        int mainSpec = horizontal ? widthMeasureSpec : heightMeasureSpec;
        int padding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int maxLength = MeasureSpec.getSize(mainSpec) - padding;
        // With UNSPECIFIED there is no limit, so every visible child goes on one line.
        boolean limited = MeasureSpec.getMode(mainSpec) != MeasureSpec.UNSPECIFIED;

        lines.clear();
        lineLengths.clear();
        lineThicknesses.clear();
        List<View> line = new ArrayList<>();
        int length = 0;
        int thickness = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole parent spec minus padding and its own
            // margins, not against the space left on the current line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int childLength = mainSize(child, horizontal);
            int childThickness = mainSize(child, !horizontal);
            // The non-empty check puts a child longer than maxLength on a line of its own instead
            // of emitting an empty line. With maxLength 100 and children 40, 50, 30: 40+50=90
            // fits, 90+30=120 does not, giving lines of length 90 and 30.
            if (limited && !line.isEmpty() && length + childLength > maxLength) {
                addLine(line, length, thickness);
                line = new ArrayList<>();
                length = 0;
                thickness = 0;
            }
            line.add(child);
            length += childLength;
            thickness = Math.max(thickness, childThickness);
        }
        if (!line.isEmpty()) {
            addLine(line, length, thickness);
        }

        int contentLength = 0;
        int contentThickness = 0;
        for (int i = 0; i < lines.size(); i++) {
            contentLength = Math.max(contentLength, lineLengths.get(i));
            contentThickness += lineThicknesses.get(i);
        }
        int width = (horizontal ? contentLength : contentThickness) + getPaddingLeft() + getPaddingRight();
        int height = (horizontal ? contentThickness : contentLength) + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the result at an AT_MOST size and takes an EXACTLY size as given.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private void addLine(List<View> line, int length, int thickness) {
        lines.add(line);
        lineLengths.add(length);
        lineThicknesses.add(thickness);
    }

    /**
     * 孩子在主方向（horizontal为true时是横向）上连同外边距所占的长度。
     */
    private static int mainSize(View child, boolean horizontal) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return horizontal
                ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = isHorizontal();
        int gravity = config.getGravity();
        // Space comes from the actual bounds, which can differ from the measured size the lines
        // were split against.
        int available = horizontal
                ? r - l - getPaddingLeft() - getPaddingRight()
                : b - t - getPaddingTop() - getPaddingBottom();
        int lineStart = horizontal ? getPaddingTop() : getPaddingLeft();
        for (int i = 0; i < lines.size(); i++) {
            List<View> line = lines.get(i);
            int free = available - lineLengths.get(i);
            int offset = 0;
            // Only the main-axis part of gravity is used; across a line, each child sits at the
            // line start plus its own margin. START and END mask to LEFT and RIGHT here.
            int axisGravity = horizontal ? gravity & Gravity.HORIZONTAL_GRAVITY_MASK : gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // With available 100 and a line of 70, free is 30: centring gives an offset of 15,
            // right or bottom gives 30, and anything else gives 0.
            if (axisGravity == Gravity.CENTER_HORIZONTAL || axisGravity == Gravity.CENTER_VERTICAL) {
                offset = free / 2;
            } else if (axisGravity == Gravity.RIGHT || axisGravity == Gravity.BOTTOM) {
                offset = free;
            }
            // When a line is longer than the space, free is negative; clamping to 0 keeps the line
            // starting at the padding, so it overflows at the far end.
            int pos = (horizontal ? getPaddingLeft() : getPaddingTop()) + Math.max(offset, 0);
            for (int j = 0; j < line.size(); j++) {
                // 方向为1时同一条线上的孩子倒序排列
                View child = line.get(config.getDirection() == 1 ? line.size() - 1 - j : j);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = horizontal ? pos + lp.leftMargin : lineStart + lp.leftMargin;
                int top = horizontal ? lineStart + lp.topMargin : pos + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                // The full margin-inclusive size is added, so the margins of neighbouring children
                // add up rather than overlap.
                pos += mainSize(child, horizontal);
            }
            // Each line is as thick as its thickest child; shorter children are not stretched or
            // centred in it.
            lineStart += lineThicknesses.get(i);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are passed through generateLayoutParams, which is what lets
        // mainSize and onLayout cast every child's params to MarginLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * 标签布局孩子们的布局参数：宽高和外边距。
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
