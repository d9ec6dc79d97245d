/*
 * A LinearLayoutManager whose smooth scrolls take a tunable time per pixel. The speed field
 * divided by screen density becomes LinearSmoothScroller's milliseconds per pixel, setSpeedLevel
 * changes it for the next scroll, and each finished scroll notifies the optional listener and
 * resets speed to the constructor value.
 */
package com.branetix.extramessage.chat;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.branetix.extramessage.util.Logger;

/**
 * 滚动速度可控的LinearLayoutManager
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private Context context;

    // 默认速度
    private float speed = 1.3f;

    //初始速度
    private float defaultSpeed;

    private ScrollFinishListener scrollFinishListener;

    public interface ScrollFinishListener {
        void onScrollFinished();
    }

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
        // Replaces the 1.3f initializer; after division by density this gives 2 ms per pixel on
        // any screen, e.g. density 3 gives speed 6 and 6/3 = 2.
        speed = 2 * this.context.getResources().getDisplayMetrics().density;
        defaultSpeed = speed;
    }

    /**
     * A larger speed means a slower scroll. Levels 16 and 17 give 0.0003 and 0.03 ms per pixel, 18
     * multiplies the current value by 4 (two calls make scrolls 16 times slower), 19 restores the
     * default, and other levels are ignored.
     */
    public void setSpeedLevel(int level) {
        switch (level) {
            case 16:
                speed = 0.0003f * context.getResources().getDisplayMetrics().density;
                break;
            case 17:
                speed = 0.03f * context.getResources().getDisplayMetrics().density;
                break;
            case 18:
                speed = speed * 4;
                break;
            case 19:
                speed = defaultSpeed;
                break;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        Logger.getInstance().debug("scroll", "" + speed);
                        return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return speed / displayMetrics.density;
                    }

                    @Override
                    protected void onStop() {
                        super.onStop();
                        if (scrollFinishListener != null) {
                            scrollFinishListener.onScrollFinished();
                        }
                        // Runs after the listener, so a speed level lasts for a single scroll
                        // only.
                        speed = defaultSpeed;
                    }
                };
        //设置滚动到指定位置
        linearSmoothScroller.setTargetPosition(position);
        //开始滚动.
        startSmoothScroll(linearSmoothScroller);
    }

    public void setScrollFinishListener(ScrollFinishListener listener) {
        this.scrollFinishListener = listener;
    }
}
