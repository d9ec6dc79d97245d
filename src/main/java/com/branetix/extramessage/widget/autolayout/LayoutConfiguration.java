/*
 * Holds the layout settings of a flow-style container and its children. They are read once from
 * XML attributes and normalised by each setter, so the getters only return accepted values. The
 * constructor routes the FlowLayout styleable attributes through the same setters, so attribute
 * values pass the same checks as calls from code.
 */
package com.branetix.extramessage.widget.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import com.branetix.extramessage.R;

/**
 * 标签布局配置实体类，用于设置FlowLayout及其孩子们的布局逻辑。
 */
class LayoutConfiguration {

    /**
     * 标签布局的方向。
     */
    private int orientation = 0;

    /**
     * 标签布局是否应该适应内容的大小。
     */
    private boolean fitContent = false;

    /**
     * 标签布局可以纵向或横向拉伸一个孩子的高度或宽度，此因子决定拉伸的比率。
     */
    private float ratio = 0f;

    /**
     * 标签布局如何让一个孩子在高度或宽度大于它所占空间的情况下停靠。
     */
    private int gravity = Gravity.TOP | Gravity.LEFT;

    /**
     * 标签布局的孩子们是如何排列其在同一条线上的顺序。
     */
    private int direction = 0;

    /**
     * 根据AttributeSet构造一个配置实例。
     *
     * @param context 关联所在的上下文
     * @param attrs   标签布局属性集合
     */
    public LayoutConfiguration(Context context, AttributeSet attrs) {
        // Attributes are read by index within the FlowLayout styleable, so these indices must
        // follow the attribute order declared there. The TypedArray is recycled in finally even if
        // a read throws.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            setOrientation(t.getInteger(1, 0));
            setFitContent(t.getBoolean(3, false));
            setRatio(t.getFloat(4, 0f));
            setGravity(t.getInteger(0, 0));
            setDirection(t.getInteger(2, 0));
        } finally {
            t.recycle();
        }
    }

    /**
     * 返回标签布局的方向。
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * 配置标签布局的方向（有效输入为0、1之一，其他值按0处理）。
     */
    public void setOrientation(int orientation) {
        // Only 1 is kept; any other value falls back to 0, so 2 or -1 become 0.
        if (orientation == 1) {
            this.orientation = orientation;
        } else {
            this.orientation = 0;
        }
    }

    /**
     * 返回标签布局是否适应内容的大小。
     */
    public boolean isFitContent() {
        return fitContent;
    }

    /**
     * 配置标签布局是否应该适应内容的大小。
     */
    public void setFitContent(boolean fitContent) {
        this.fitContent = fitContent;
    }

    /**
     * 返回标签布局可以纵向或横向拉伸一个孩子的高度或宽度时使用的比率系数。
     */
    public float getRatio() {
        return ratio;
    }

    /**
     * 配置标签布局可以纵向或横向拉伸一个孩子的高度或宽度时使用的比率系数。
     */
    public void setRatio(float ratio) {
        // Negative ratios are clamped to 0, so -0.5 is stored as 0 and 1.5 stays 1.5.
        this.ratio = Math.max(0, ratio);
    }

    /**
     * 返回标签布局如何让一个孩子在高度或宽度大于它所占空间的情况下停靠。
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * 配置标签布局如何让一个孩子在高度或宽度大于它所占空间的情况下停靠。
     */
    public void setGravity(int gravity) {
        //未配置水平方向时默认为LEFT，未配置竖直方向时默认为TOP。
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            // Each axis is filled in separately. CENTER_VERTICAL alone gains LEFT, and 0, the
            // attribute default, becomes TOP | LEFT.
            gravity |= Gravity.LEFT;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.TOP;
        }
        this.gravity = gravity;
    }

    /**
     * 返回标签布局的孩子们是如何排列其在同一条线上的顺序。
     */
    public int getDirection() {
        return direction;
    }

    /**
     * 配置标签布局的孩子们是如何排列其在同一条线上的顺序。
     */
    public void setDirection(int direction) {
        // As with orientation, only 1 is kept and every other value is stored as 0.
        if (direction == 1) {
            this.direction = direction;
        } else {
            this.direction = 0;
        }
    }
}
