/*
 * Screen helpers built on the shared UIHelper: dp and pixel sizes, screen and status-bar measures,
 * batch changes on several views, a larger touch area for a small view, and showing or hiding a
 * dialog only while its Activity is alive. Conversions use the application context.
 */
package com.branetix.extramessage.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branetix.extramessage.base.EXmsgApp;

import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Systems;

/**
 * 界面工具：尺寸换算、屏幕尺寸、批量设置 View、对话框的安全开关。
 * 继承主线的 io.galvafen.utils.common.UIHelper（snackBar），两代共用一个界面工具。
 */
public class UIHelper extends io.galvafen.utils.common.UIHelper {

    public static int dipToPx(float dip) {
        return Systems.dpToPx(EXmsgApp.getAppContext(), dip);
    }

    public static int getResourceColor(int colorResId) {
        return ResHelper.getColor(colorResId);
    }

    public static int getScreenWidthPix(Context context) {
        return Systems.getScreenWidth(context);
    }

    public static int getScreenHeightPix(Context context) {
        return Systems.getScreenHeight(context);
    }

    /** 状态栏高度（像素），取系统的 status_bar_height */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The id is looked up by name in the android package; 0 means the dimension was not found,
        // and the height is then reported as 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** 淡入淡出的页面切换；context 不是 Activity 时不做动画 */
    public static void overridePendingTransitionWithAlpha(Context context) {
        SwitchActivityTransitionUtil.transitionByBye(context);
    }

    /** 打开或关闭对话框；所属 Activity 已结束时什么也不做 */
    public static void safeOpenOrDismissDialog(Dialog dialog, boolean open) {
        if (dialog == null) {
            return;
        }
        Context context = dialog.getContext();
        // A dialog's context is often a wrapper such as a ContextThemeWrapper; unwrapping base
        // contexts until an Activity appears finds the owning screen, and a chain without one
        // skips the check.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // The window of a finishing Activity can no longer take a dialog, so both showing and
        // dismissing stop here.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (open && !dialog.isShowing()) {
            dialog.show();
        } else if (!open && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet added to a parent has no layout params, so plain ViewGroup.LayoutParams
        // are made; sizes are pixels or MATCH_PARENT/WRAP_CONTENT.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setViewVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setViewsClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * 扩大 view 的点击区域（单位 dp），由父 View 的 TouchDelegate 转交
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom,
                                               final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posting defers the work so that getHitRect reads the view's bounds after it has been
        // placed, rather than an empty rectangle.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                // Each side grows by its dp converted to pixels: top 10 at density 3 moves the top
                // edge up by 30 px.
                bounds.top -= dipToPx(top);
                bounds.bottom += dipToPx(bottom);
                bounds.left -= dipToPx(left);
                bounds.right += dipToPx(right);
                // A parent holds one TouchDelegate, so enlarging a second child of the same parent
                // replaces the first child's delegate.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /** Android 5.0 起帧动画不会自动播放，这里手动启动 ImageView 的帧动画 */
    public static void startAnimaListOverAndroid5(ImageView imageView) {
        if (imageView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
