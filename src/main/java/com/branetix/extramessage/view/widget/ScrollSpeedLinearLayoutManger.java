/*
 * A vertical list layout manager that can switch off vertical scrolling and runs smooth scrolls at
 * a speed derived from screen density. Each smoothScrollToPosition builds a LinearSmoothScroller
 * that takes its per-pixel time from speedFactor. When that scroll stops, it notifies the optional
 * listener and resets speedFactor to baseSpeed.
 */
package com.branetix.extramessage.view.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import io.galvafen.utils.util.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private Context context;
    private float speedFactor = 1.3f;
    private float baseSpeed;
    private boolean scrollEnabled = true;
    private ScrollStopListener stopListener;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollSpeedMode { }

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
        // Both fields become density times 2, replacing the 1.3 initializer; on a density 3 screen
        // both are 6.
        baseSpeed = speedFactor = this.context.getResources().getDisplayMetrics().density * 2;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setScrollStopListener(ScrollStopListener stopListener) {
        this.stopListener = stopListener;
    }

    @Override
    public boolean canScrollVertically() {
        // When disabled, the list reports that it cannot scroll vertically, so vertical drags and
        // flings do nothing.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    //每像素滚动耗时，数值越大滚动越慢
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Dividing by density again means that, with speedFactor at its base
                        // value, each pixel takes 2 ms on any screen; a 600 pixel scroll runs for
                        // about 1.2 s.
                        return speedFactor / displayMetrics.density;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        Logger.d("滚动 " + speedFactor);
                        return ScrollSpeedLinearLayoutManger.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected void onStop() {
                        super.onStop();

                        if (stopListener != null) {
                            stopListener.onScrollStopped();
                        }

                        // The reset runs after the listener, so the listener still sees the speed
                        // the scroll used.
                        speedFactor = baseSpeed;
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }



    public interface ScrollStopListener {
        void onScrollStopped();
    }
}
