/*
 * An indeterminate platform spinner. Its start and stop methods only switch visibility between
 * VISIBLE and GONE, and start/stop are plain aliases of startLoading/stopLoading.
 */
package com.branetix.extramessage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        // Passing progressBarStyle as the default attribute gives the standard spinner style even
        // when the view is built from code.
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }

    public void start() {
        startLoading();
    }

    public void stop() {
        stopLoading();
    }
}
