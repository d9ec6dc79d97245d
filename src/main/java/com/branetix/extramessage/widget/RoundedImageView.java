/*
 * Adds nothing of its own: each constructor passes straight to the library RoundedImageView. That
 * gives layouts, and TitleBar's two round image slots, an app-level class name to refer to.
 */
package com.branetix.extramessage.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角/圆形图片（头像、图鉴缩略图），由 com.makeramen:roundedimageview 实现；
 * 在布局里用 app:riv_corner_radius、app:riv_oval 等属性设置形状
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
