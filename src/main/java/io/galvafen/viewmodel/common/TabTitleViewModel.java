package io.galvafen.viewmodel.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.galvafen.library.R;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.viewmodel.databinding.ViewTabTitleBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab row of a ViewPager: one title view model per page, side by side; tapping one selects its
 * page, and an indicator line under the titles follows the pager.
 */
public class TabTitleViewModel extends BaseViewModel<ViewInterface<ViewTabTitleBinding>> {
    /** The indicator spans the whole tab. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The indicator is as wide as the title's view. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Builder builder;

    private TabTitleViewModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_tab_title;
    }

    @Override
    public void onViewAttached(View view) {
        final ViewTabTitleBinding binding = getView().getBinding();
        for (int i = 0; i < builder.titles.size(); i++) {
            FrameLayout tab = new FrameLayout(getContext());
            binding.tabContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            ViewModelHelper.bind(tab, this, builder.titles.get(i));
            final int page = i;
            tab.setOnClickListener(v -> builder.viewPager.setCurrentItem(page));
        }
        GradientDrawable line = builder.colors.length > 1
                ? new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, builder.colors) : new GradientDrawable();
        if (builder.colors.length == 1) {
            line.setColor(builder.colors[0]);
        }
        binding.indicator.setBackground(line);
        binding.indicator.getLayoutParams().height = builder.indicatorHeight;
        builder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                moveIndicator(position, offset);
            }
        });
        binding.tabContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                moveIndicator(builder.viewPager.getCurrentItem(), 0));
    }

    /** Places the indicator under the tab at position, offset of the way to the next one. */
    private void moveIndicator(int position, float offset) {
        ViewTabTitleBinding binding = getView().getBinding();
        int count = binding.tabContainer.getChildCount();
        if (count == 0 || position >= count) {
            return;
        }
        View tab = binding.tabContainer.getChildAt(position);
        View next = binding.tabContainer.getChildAt(Math.min(position + 1, count - 1));
        float left = edge(tab, true) + (edge(next, true) - edge(tab, true)) * offset;
        float right = edge(tab, false) + (edge(next, false) - edge(tab, false)) * offset;
        binding.indicator.setTranslationX(left);
        if (binding.indicator.getLayoutParams().width != (int) (right - left)) {
            binding.indicator.getLayoutParams().width = (int) (right - left);
            binding.indicator.requestLayout();
        }
    }

    private float edge(View tab, boolean left) {
        View content = builder.mode == MODE_WRAP_CONTENT && tab instanceof FrameLayout
                && ((FrameLayout) tab).getChildCount() > 0 ? ((FrameLayout) tab).getChildAt(0) : null;
        if (content == null) {
            return left ? tab.getLeft() : tab.getRight();
        }
        return tab.getLeft() + (left ? content.getLeft() : content.getRight());
    }

    public static class Builder {
        private final List<BaseViewModel> titles = new ArrayList<>();
        private int mode = MODE_MATCH_EDGE;
        private int[] colors = new int[0];
        private int indicatorHeight;
        private ViewPager viewPager;

        public Builder(Context context) {
            indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        }

        /** MODE_MATCH_EDGE or MODE_WRAP_CONTENT. */
        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        /** The title of the next page. */
        public Builder addTitle(BaseViewModel title) {
            titles.add(title);
            return this;
        }

        /** One colour, or several for a gradient from left to right. */
        public Builder indicatorColors(int... colors) {
            this.colors = colors;
            return this;
        }

        public Builder indicatorHeight(int px) {
            this.indicatorHeight = px;
            return this;
        }

        public Builder viewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public TabTitleViewModel build() {
            return new TabTitleViewModel(this);
        }
    }
}
