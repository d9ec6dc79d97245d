/*
 * Builds one styled TextView from a Builder. onViewAttached sets the text, then each style the
 * Builder holds, then padding, margins and size. Dimension fields are dimen ids turned into px
 * through px(); colours are colour ids read with getColors. The width is the exception: it is
 * taken as a raw layout value.
 */
package io.galvafen.viewmodel.common;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.galvafen.library.R;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.viewmodel.databinding.ViewTextBinding;

/**
 * One text, styled by its Builder. Sizes given as resources are dimen ids, colours colour ids;
 * an unset value (0) keeps the layout's default.
 */
public class TextViewModel extends BaseViewModel<ViewInterface<ViewTextBinding>> {
    private final Builder builder;

    private TextViewModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_text;
    }

    @Override
    public void onViewAttached(View view) {
        Builder b = builder;
        TextView text = getView().getBinding().text;
        // Set even when null, which leaves the view empty.
        text.setText(b.content);
        if (b.textSize != 0) {
            // getDimension already returns px, so the unit is COMPLEX_UNIT_PX; the default sp unit
            // would scale the size a second time.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(b.textSize));
        }
        if (b.textColor != 0) {
            text.setTextColor(getColors(b.textColor));
        }
        if (b.gravity != 0) {
            text.setGravity(b.gravity);
        }
        // The drawable is applied before the colour, so when both are set the colour replaces it.
        if (b.background != 0) {
            text.setBackgroundResource(b.background);
        }
        if (b.backgroundColor != 0) {
            text.setBackgroundColor(getColors(b.backgroundColor));
        }
        // A value of 0 or less leaves the layout's line limit.
        if (b.maxLines > 0) {
            text.setMaxLines(b.maxLines);
        }
        // Padding is always set: any side left unset gets 0 px, replacing the layout's padding on
        // that side.
        text.setPadding(px(b.paddingLeft), px(b.paddingTop), px(b.paddingRight), px(b.paddingBottom));
        text.setOnClickListener(b.clickListener);
        // Clickable follows the listener, so a text with no listener takes no taps and shows no
        // pressed state.
        text.setClickable(b.clickListener != null);
        ViewGroup.LayoutParams params = text.getLayoutParams();
        if (params != null) {
            // The width is used as given (px, MATCH_PARENT or WRAP_CONTENT), while the height
            // below is a dimen id turned into px.
            if (b.width != 0) {
                params.width = b.width;
            }
            if (b.height != 0) {
                params.height = px(b.height);
            }
            // Margins are only set when the parent's params carry them; unset sides become 0 px,
            // and the bottom margin is always 0.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMargins(px(b.marginLeft), px(b.marginTop), px(b.marginRight), 0);
            }
            // Setting the params back makes the view lay out again with the new size and margins.
            text.setLayoutParams(params);
        }
    }

    private int px(int dimenRes) {
        // 0 stands for unset and gives 0 px without a lookup, which Resources would reject for id
        // 0.
        return dimenRes == 0 ? 0 : getResources().getDimensionPixelSize(dimenRes);
    }

    public static class Builder {
        private String content;
        private int width;
        /**
         * A dimen id, unlike width, which is a raw value.
         */
        private int height;
        private int textSize;
        private int textColor;
        private int backgroundColor;
        private int background;
        private int paddingLeft;
        private int paddingRight;
        private int paddingTop;
        private int paddingBottom;
        private int marginLeft;
        private int marginTop;
        private int marginRight;
        /**
         * A value of 0 or less means unset.
         */
        private int maxLines;
        private int gravity;
        private View.OnClickListener clickListener;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /** A layout width in px, or MATCH_PARENT (-1) / WRAP_CONTENT (-2). */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int dimenRes) {
            this.height = dimenRes;
            return this;
        }

        public Builder textSize(int dimenRes) {
            this.textSize = dimenRes;
            return this;
        }

        public Builder textColor(int colorRes) {
            this.textColor = colorRes;
            return this;
        }

        public Builder backgroundColor(int colorRes) {
            this.backgroundColor = colorRes;
            return this;
        }

        public Builder background(int drawableRes) {
            this.background = drawableRes;
            return this;
        }

        public Builder paddingLeft(int dimenRes) {
            this.paddingLeft = dimenRes;
            return this;
        }

        public Builder paddingRight(int dimenRes) {
            this.paddingRight = dimenRes;
            return this;
        }

        public Builder paddingTop(int dimenRes) {
            this.paddingTop = dimenRes;
            return this;
        }

        public Builder paddingBottom(int dimenRes) {
            this.paddingBottom = dimenRes;
            return this;
        }

        public Builder marginLeft(int dimenRes) {
            this.marginLeft = dimenRes;
            return this;
        }

        public Builder marginTop(int dimenRes) {
            this.marginTop = dimenRes;
            return this;
        }

        public Builder marginRight(int dimenRes) {
            this.marginRight = dimenRes;
            return this;
        }

        public Builder maxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        /** A Gravity value for the text. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder onClick(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public TextViewModel build() {
            return new TextViewModel(this);
        }
    }
}
