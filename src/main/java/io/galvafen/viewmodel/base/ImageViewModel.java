/*
 * Shows one image loaded from a url. onViewAttached applies the Builder's size, scale type and
 * click listener to the bound ImageView, then hands the load to PhotoLoader with the placeholder
 * drawable, if one was set. A zero or null Builder value leaves the layout's own setting, except
 * the click listener, which is always set, even to null.
 */
package io.galvafen.viewmodel.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.galvafen.library.R;
import io.galvafen.library.core.image.PhotoLoader;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.viewmodel.databinding.ViewImageBinding;

/** One image loaded from a url, sized and styled by its Builder. */
public class ImageViewModel extends BaseViewModel<ViewInterface<ViewImageBinding>> {
    private final Builder builder;

    private ImageViewModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_image;
    }

    @Override
    public void onViewAttached(View view) {
        ImageView image = getView().getBinding().image;
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // A width or height of 0 counts as unset, so a size of exactly 0 px can't be asked for;
        // the params are only changed when at least one of them is set.
        if (params != null && (builder.width != 0 || builder.height != 0)) {
            if (builder.width != 0) {
                params.width = builder.width;
            }
            if (builder.height != 0) {
                params.height = builder.height;
            }
            // Setting the params back makes the view lay itself out again with the new size.
            image.setLayoutParams(params);
        }
        if (builder.scaleType != null) {
            image.setScaleType(builder.scaleType);
        }
        // Set even when null, which drops any listener set on this view before.
        image.setOnClickListener(builder.clickListener);
        // A placeholder id of 0 means none, and null is passed in place of a drawable.
        PhotoLoader.displayImage(getContext(), image, builder.url,
                builder.placeholder != 0 ? getDrawables(builder.placeholder) : null);
    }

    public static class Builder {
        private String url;
        private int width;
        private int height;
        /**
         * A drawable resource id; 0 means no placeholder.
         */
        private int placeholder;
        private ImageView.ScaleType scaleType;
        private View.OnClickListener clickListener;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** A layout width in px, or MATCH_PARENT (-1) / WRAP_CONTENT (-2). */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /** A layout height in px, or MATCH_PARENT (-1) / WRAP_CONTENT (-2). */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** Shown while loading and when the load fails. */
        public Builder setPlaceholder(int drawableRes) {
            this.placeholder = drawableRes;
            return this;
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public ImageViewModel build() {
            return new ImageViewModel(this);
        }
    }
}
