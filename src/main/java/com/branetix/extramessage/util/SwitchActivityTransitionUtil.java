/*
 * Plays paired enter and exit animations for Activity switches (horizontal slides, vertical slides
 * or a fade), each through overridePendingTransition, which Android applies only when it is called
 * right after startActivity or finish.
 */
package com.branetix.extramessage.util;

import android.app.Activity;
import android.content.Context;

import com.branetix.extramessage.R;

/**
 * Activity 切换动画。传入的 context 不是 Activity 时（如 Service、Application）不做动画
 */
public class SwitchActivityTransitionUtil {

    /** 新页面从右侧滑入，旧页面向左滑出 */
    public static void transitionHorizontalIn(Context context) {
        override(context, R.anim.anim_right_enter, R.anim.anim_left_exit);
    }

    /** 关闭页面：上一页从左侧滑回，当前页向右滑出 */
    public static void transitionHorizontalOnFinish(Context context) {
        override(context, R.anim.anim_left_enter, R.anim.anim_right_exit);
    }

    /** 新页面从底部升起 */
    public static void transitionVerticalIn(Context context) {
        // A resource id of 0 means that side gets no animation, so the page underneath stays
        // still.
        override(context, R.anim.anim_bottom_enter, 0);
    }

    /** 关闭页面：当前页向底部落下 */
    public static void transitionVerticalOnFinish(Context context) {
        override(context, 0, R.anim.anim_bottom_exit);
    }

    /** 卡片式弹出：淡入淡出 */
    public static void transitionByBye(Context context) {
        override(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private static void override(Context context, int enterAnim, int exitAnim) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
