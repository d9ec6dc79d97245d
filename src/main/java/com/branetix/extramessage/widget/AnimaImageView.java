/*
 * Fades the view in over 300 ms whenever a different non-null drawable is set, by dropping alpha
 * to zero and animating it back to one.
 */
package com.branetix.extramessage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 换图时淡入的 ImageView（聊天里的头像）
 */
public class AnimaImageView extends ImageView {

    private static final long FADE_TIME = 300L;

    public AnimaImageView(Context context) {
        super(context);
    }

    public AnimaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // This is an identity check made before super replaces the drawable, so setting the same
        // object again, or null, leaves alpha unchanged.
        boolean changed = drawable != getDrawable();
        super.setImageDrawable(drawable);
        if (changed && drawable != null) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_TIME).start();
        }
    }
}
