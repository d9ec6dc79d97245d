/*
 * Lets a pull-to-refresh container yield horizontal drags to its children. It records where a
 * touch starts. Once a move drifts sideways past the system touch slop plus 50 pixels, it stops
 * intercepting that event so the child receives it; otherwise the normal refresh interception
 * decides.
 */
package com.branetix.extramessage.view.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * X of the latest ACTION_DOWN; every later move is measured against it.
     */
    private float mStartX;
    private int mTouchSlop;


    public VerticalSwipeRefreshLayout(@NonNull Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mStartX);
                if (xDiff > mTouchSlop + 50) {    //mTouchSlop为系统自带的偏移量   +50可以理解为用户自己定义的偏移量
                    //当左右滑动大于mTouchSlop+50 时不拦截该事件，交给childView处理
                    return false;
                }
            default:
                break;
        }
        // Down events and moves inside the limit still reach the base class, so vertical pulls
        // keep starting a refresh.
        return super.onInterceptTouchEvent(event);
    }


}
