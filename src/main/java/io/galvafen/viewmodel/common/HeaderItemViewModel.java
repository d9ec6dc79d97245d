/*
 * Builds one item of a title bar from a Builder. onViewAttached shows the icon and the title when
 * they are set and pads the item evenly. When an activity was given, it makes the whole item a
 * close button. The public constructor takes the activity; the package-private one, reached
 * through TitleItem, takes a title and no activity, so title items have no click action.
 */
package io.galvafen.viewmodel.common;

import android.app.Activity;
import android.view.View;

import io.galvafen.library.R;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.viewmodel.databinding.ViewHeaderItemBinding;

/**
 * An item of a HeaderViewModel: an icon or a title. An item built for an activity closes that
 * activity when tapped.
 */
public class HeaderItemViewModel extends BaseViewModel<ViewInterface<ViewHeaderItemBinding>> {
    private final Builder builder;

    private HeaderItemViewModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_header_item;
    }

    @Override
    public void onViewAttached(View view) {
        ViewHeaderItemBinding binding = getView().getBinding();
        // The icon and title views are only made visible when set; an item with neither keeps the
        // layout's visibility for both.
        if (builder.icon != 0) {
            binding.icon.setImageResource(builder.icon);
            binding.icon.setVisibility(View.VISIBLE);
        }
        if (builder.title != null) {
            binding.title.setText(builder.title);
            binding.title.setVisibility(View.VISIBLE);
        }
        // Padding is always applied: an unset id (0) gives 0 px on every side instead of keeping
        // the layout's padding.
        int padding = builder.padding == 0 ? 0 : getResources().getDimensionPixelSize(builder.padding);
        view.setPadding(padding, padding, padding, padding);
        if (builder.activity != null) {
            // The listener is on the item's root view, so the whole padded item is the touch
            // target.
            view.setOnClickListener(v -> builder.activity.finish());
        }
    }

    public static class Builder {
        private final Activity activity;
        private int icon;
        private int padding;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Package-private, so outside the package a title item can only be made through TitleItem.
         */
        Builder(String title) {
            this.activity = null;
            this.title = title;
        }

        public Builder icon(int drawableRes) {
            this.icon = drawableRes;
            return this;
        }

        public Builder padding(int dimenRes) {
            this.padding = dimenRes;
            return this;
        }

        public HeaderItemViewModel build() {
            return new HeaderItemViewModel(this);
        }
    }

    /** A title item. */
    public static class TitleItem extends Builder {
        public TitleItem(String title) {
            super(title);
        }
    }
}
