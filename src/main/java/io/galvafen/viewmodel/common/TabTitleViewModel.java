/*
 * Builds the tab row for a ViewPager. onViewAttached makes one equal-width FrameLayout per title,
 * binds the title view model into it and makes a tap select that page. moveIndicator places the
 * indicator line under the tabs. The pager's onPageScrolled drives it during swipes, and a
 * layout-change listener on the row drives it after each layout. The ViewPager must be set on the
 * Builder before attach, since attach uses it directly.
 */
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
            // Width 0 with weight 1 splits the row equally: 4 tabs on a 400 px row get 100 px
            // each.
            binding.tabContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            ViewModelHelper.bind(tab, this, builder.titles.get(i));
            // Copied to a final local so each lambda keeps its own page index.
            final int page = i;
            tab.setOnClickListener(v -> builder.viewPager.setCurrentItem(page));
        }
        GradientDrawable line = new GradientDrawable();
        // With no colours given, the line gets no fill colour.
        if (builder.colors.length > 0) line.setColor(builder.colors[0]);
        binding.indicator.setBackground(line);
        binding.indicator.getLayoutParams().height = builder.indicatorHeight;
        builder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                moveIndicator(position, offset);
            }
        });
        // Tab edges are only known after layout, so each layout of the row puts the indicator
        // under the current page; offset 0 means no partial scroll.
        binding.tabContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                moveIndicator(builder.viewPager.getCurrentItem(), 0));
    }

    /** Places the indicator under the tab at position, offset of the way to the next one. */
    private void moveIndicator(int position, float offset) {
        ViewTabTitleBinding binding = getView().getBinding();
        int count = binding.tabContainer.getChildCount();
        // Guards an empty row and a pager position with no tab, such as a pager with more pages
        // than titles.
        if (count == 0 || position >= count) {
            return;
        }
        View tab = binding.tabContainer.getChildAt(position);
        // On the last tab, next is the tab itself, so the offset moves nothing.
        View next = binding.tabContainer.getChildAt(Math.min(position + 1, count - 1));
        // Each edge is a linear blend of the two tabs' edges: tabs at 0–100 and 100–200 with
        // offset 0.25 give left 25 and right 125, a width of 100.
        float left = edge(tab, true) + (edge(next, true) - edge(tab, true)) * offset;
        float right = edge(tab, false) + (edge(next, false) - edge(tab, false)) * offset;
        binding.indicator.setTranslationX(left);
        // Only a width change needs a layout pass; translation alone does not, so swiping between
        // equal tabs moves the line without relayouts.
        if (binding.indicator.getLayoutParams().width != (int) (right - left)) {
            binding.indicator.getLayoutParams().width = (int) (right - left);
            binding.indicator.requestLayout();
        }
    }

    private float edge(View tab, boolean left) {
        return left ? tab.getLeft() : tab.getRight();
    }

    public static class Builder {
        private final List<BaseViewModel> titles = new ArrayList<>();
        private int[] colors = new int[0];
        private int indicatorHeight;
        private ViewPager viewPager;

        public Builder(Context context) {
            // The default line height is 2 dp in px: a density of 3 gives 6 px.
            indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        }

        public Builder mode(int mode) {
            return this;
        }

        /** The title of the next page. */
        public Builder addTitle(BaseViewModel title) {
            titles.add(title);
            return this;
        }

        /** The indicator's colour (the first one given). */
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
