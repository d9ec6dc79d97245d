package com.branetix.extramessage.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View animations shared by the screens.
 */
public class AnimationHelper {

    /**
     * Moves the view vertically from fromY to toY (translation in px) over duration ms; it stays
     * at toY afterwards.
     */
    public static void slideView(View view, float fromY, float toY, long duration) {
        ObjectAnimator.ofFloat(view, "translationY", fromY, toY).setDuration(duration).start();
    }
}
