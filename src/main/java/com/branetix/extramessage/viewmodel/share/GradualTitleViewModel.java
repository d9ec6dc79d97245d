/*
 * Supplies a title bar with configurable gravity, an icon and optional left and right actions
 * through chainable setters. The left control's visibility flag follows whether a left action is
 * set. The right action may stay null because its click handler checks for it.
 */
package com.branetix.extramessage.viewmodel.share;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.GradualTitleBinding;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;

public class GradualTitleViewModel extends BaseViewModel<ViewInterface<GradualTitleBinding>> {
    public ObservableField<String>  title = new ObservableField<>();
    public ObservableInt            gravity = new ObservableInt(Gravity.CENTER);
    public Action0                  leftAction;
    public ObservableBoolean        leftVisible = new ObservableBoolean(false);
    /**
     * Starts with a drawable made from the a16102e colour resource until setIcon replaces it.
     */
    public ObservableField<Drawable> icon = new ObservableField<Drawable>(ResHelper.getDrawable(R.color.a16102e));
    public Action0 rightAction;

    public GradualTitleViewModel(String title) {
        this.title.set(title);
    }

    public GradualTitleViewModel setGravity(int gravity) {
        this.gravity.set(gravity);
        return this;
    }
    public GradualTitleViewModel setIcon(Drawable drawable) {
        this.icon.set(drawable);
        return this;
    }
    public GradualTitleViewModel setLeftAction(Action0 leftAction) {
        this.leftAction = leftAction;
        // Passing null clears leftVisible, so the flag and the action stay in step.
        leftVisible.set(this.leftAction != null);
        return this;
    }

    public void onLeftClick(View view) {
        // No null check here, so leftAction must have been set through setLeftAction before a left
        // click arrives.
        leftAction.call();
    }


    public GradualTitleViewModel  setRightAction(Action0 rightAction) {
        this.rightAction = rightAction;
        return this;
    }

    public void onRightClick(View view) {
        // A null rightAction makes the click a no-op.
        if (rightAction != null) {
            rightAction.call();
        }
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_gradual_title;
    }
}
