/*
 * Builds a page carousel from a Builder. onViewAttached puts the pages into the ViewPager through
 * a ViewModelPagerAdapter and adds one dot per page when there are two or more. It then starts the
 * timer if running is set. The page-change listener recolours the dots, and each timer tick moves
 * the pager one page forward, wrapping to the first. The running flag, set by onResume and cleared
 * by onPause, decides whether an attach starts the timer. The subscription kept in timer is
 * disposed before every restart.
 */
package io.galvafen.viewmodel.base;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import io.galvafen.library.R;
import io.galvafen.library.rx.RxHelper;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.ui.adapter.ViewModelPagerAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.viewmodel.databinding.ViewBannerBinding;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A carousel: pages of view models that turn every 3 s while it runs (onResume / onPause; it runs
 * from the start), with a dot for each page that marks the current one. It stops for good when
 * the view model that shows it is destroyed.
 */
public class BannerViewModel extends BaseViewModel<ViewInterface<ViewBannerBinding>> {
    /**
     * Used both as the delay before the first tick and as the period between ticks.
     */
    private static final long INTERVAL_SECONDS = 3;
    private final Builder builder;
    /**
     * True from construction, so the first attach starts the timer without waiting for onResume.
     */
    private boolean running = true;
    /**
     * The current tick subscription, or null before the first start; it is disposed before each
     * new one is made, so only one ticker drives the pager at a time.
     */
    private Disposable timer;

    private BannerViewModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_banner;
    }

    @Override
    public void onViewAttached(View view) {
        ViewBannerBinding binding = getView().getBinding();
        // A height of 0, the default, keeps the layout's own height.
        if (builder.height > 0 && view.getLayoutParams() != null) {
            view.getLayoutParams().height = builder.height;
        }
        binding.viewPager.setAdapter(new ViewModelPagerAdapter(this, builder.pages));
        // Cleared first so that a second attach does not add a second row of dots.
        binding.indicatorContainer.removeAllViews();
        // An unset dimen id (0) gives 0 px without a resource lookup; the same holds for the
        // margin below.
        int size = builder.indicatorSize == 0 ? 0 : getResources().getDimensionPixelSize(builder.indicatorSize);
        int margin = builder.indicatorMargin == 0 ? 0 : getResources().getDimensionPixelSize(builder.indicatorMargin);
        // The size check gives a single page, or none, no dots at all.
        for (int i = 0; i < builder.pages.size() && builder.pages.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            binding.indicatorContainer.addView(dot, params);
        }
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // Colours the dots for the page already shown, because onPageSelected only fires on later
        // changes.
        selectDot(binding.viewPager.getCurrentItem());
        if (running) {
            startTimer();
        }
    }

    private void selectDot(int position) {
        LinearLayout dots = getView().getBinding().indicatorContainer;
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white; the others are white at half alpha (0x80).
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    private void startTimer() {
        RxHelper.safeDispose(timer);
        // With fewer than two pages there is nothing to turn to, so no timer is made; the dispose
        // above has still stopped any older one.
        if (builder.pages.size() < 2) {
            return;
        }
        timer = Observable.interval(INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(builder.parent))
                .compose(RxVMLifecycle.bindViewModel(this))
                .subscribe(tick -> {
                    ViewPager pager = getView().getBinding().viewPager;
                    // Wraps with modulo: with 3 pages, item 2 goes to (2 + 1) % 3 = 0.
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % builder.pages.size());
                });
    }

    @Override
    public void onResume() {
        running = true;
        // Only starts once attached, because the tick reads the bound ViewPager; an unattached
        // banner starts on its next onViewAttached, since running is now true.
        if (isAttach()) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        running = false;
        // Stops the ticks at once; with running false, a later attach does not restart them until
        // onResume.
        RxHelper.safeDispose(timer);
    }

    public static class Builder {
        private final BaseViewModel parent;
        private final List<BaseViewModel> pages = new ArrayList<>();
        private int height;
        private int indicatorSize;
        private int indicatorMargin;

        /** parent: the view model that shows the banner; the banner stops when it is destroyed. */
        public Builder(BaseViewModel parent) {
            this.parent = parent;
        }

        /** The banner's height in px. */
        public Builder height(int px) {
            this.height = px;
            return this;
        }

        /** The diameter of a page dot. */
        public Builder indicatorSize(int dimenRes) {
            this.indicatorSize = dimenRes;
            return this;
        }

        /** The space around a page dot. */
        public Builder indicatorMargin(int dimenRes) {
            this.indicatorMargin = dimenRes;
            return this;
        }

        public Builder addPage(BaseViewModel page) {
            pages.add(page);
            return this;
        }

        public BannerViewModel build() {
            return new BannerViewModel(this);
        }
    }
}
