/*
 * Builds the header bar's state. ToolbarBuilder collects the title, texts, icon resource ids,
 * click actions and the layout to inflate. build hands them to the private constructor, which
 * turns icon ids into drawables. After building, setTitle and setRightAction change the title and
 * the right action, and clicks run whatever actions are stored at that moment.
 */
package com.branetix.extramessage.viewmodel.share;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.branetix.extramessage.R;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;

import java.lang.ref.WeakReference;

public class ToolbarViewModel extends BaseViewModel<ViewInterface<ViewDataBinding>> {
    public ObservableField<String>   title = new ObservableField<>("");
    public ObservableField<Drawable> leftIcon = new ObservableField<>();
    public ObservableField<Drawable> rightIcon = new ObservableField<>();
    public ObservableField<String>   leftText = new ObservableField<>("");
    public ObservableField<String>   rightText = new ObservableField<>("");
    public Action0                   leftAction;
    public Action0                   rightAction;
    public ObservableBoolean         showBack = new ObservableBoolean(false);
    /**
     * Layout resource id taken from the builder and returned by getItemLayoutId, so each toolbar
     * may inflate a different layout, view_header by default.
     */
    private int layoutId;

    private ToolbarViewModel(ToolbarBuilder builder) {
        this.title.set(builder.title);
        this.leftText.set(builder.leftText);
        this.rightText.set(builder.rightText);
        this.leftAction = builder.leftAction;
        this.rightAction = builder.rightAction;

        // Icon ids default to -1, so this check leaves the icon field empty unless a positive
        // resource id was set.
        if (builder.leftIconRes > 0) {
            this.leftIcon.set(ResHelper.getDrawable(builder.leftIconRes));
        }

        if (builder.rightIconRes > 0) {
            this.rightIcon.set(ResHelper.getDrawable(builder.rightIconRes));
        }

        this.layoutId = builder.layoutRes;
    }

    public ToolbarViewModel setRightAction(Action0 rightAction) {
        this.rightAction = rightAction;
        return this;
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    @Override
    public void onViewAttached(View view) {

    }

    public void onLeftClick(View view) {
        // Called without a null check, so a left action has to be set before the layout sends left
        // clicks here; the same holds for onRightClick.
        leftAction.call();
    }

    public void onRightClick(View view) {
        rightAction.call();
    }

    @Override
    public int getItemLayoutId() {
        return layoutId;
    }

    public static class ToolbarBuilder {
        /**
         * -1 marks no icon, and the constructor only loads ids above zero.
         */
        private int    leftIconRes  = -1;
        private int    rightIconRes = -1;
        private String leftText     = "";
        private String title        = "";
        private String rightText    = "";
        private int layoutRes = R.layout.view_header;
        private Action0 leftAction;
        private Action0 rightAction;

        /**
         * Held weakly, so the back action stored in the builder does not keep the activity from
         * being collected.
         */
        private WeakReference<Activity> activity;


        public ToolbarBuilder setLeftIcon(@DrawableRes int icon) {
            this.leftIconRes = icon;
            return this;
        }

        public ToolbarBuilder bindActivity(Activity binding) {
            this.activity = new WeakReference<>(binding);
            // Installs the back icon and a left action that finishes the bound activity. Calling
            // setLeftIcon or setLeftAction afterwards overrides these, because the last call wins.
            return setLeftIcon(R.drawable.ic_back).setLeftAction(new Action0() {
                @Override
                public void call() {
                    activity.get().finish();
                }
            });
        }
        public ToolbarBuilder setLeftAction(Action0 action) {
            this.leftAction = action;
            return this;
        }
        public ToolbarBuilder setBackAction(Action0 action) {
            // Sets the same back icon as bindActivity, but with a caller-supplied action instead
            // of finishing an activity.
            return setLeftIcon(R.drawable.ic_back).setLeftAction(action);
        }

        public ToolbarBuilder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public ToolbarBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ToolbarViewModel build() {
            return new ToolbarViewModel(this);
        }

        public ToolbarBuilder setRightIcon(@DrawableRes int icon) {
            this.rightIconRes = icon;
            return this;
        }

        public ToolbarBuilder setRightAction(Action0 action) {
            this.rightAction = action;
            return this;
        }

        public ToolbarBuilder setRightText(String text) {
            this.rightText = text;

            return this;
        }

    }
}
