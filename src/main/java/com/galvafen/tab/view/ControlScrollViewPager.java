package com.galvafen.tab.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose page changes through setCurrentItem(int) scroll smoothly or jump, as set with
 * setViewPagerSmoothScroll (smooth by default).
 */
public class ControlScrollViewPager extends ViewPager {
    private boolean smoothScroll = true;

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPagerSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, smoothScroll);
    }
}
