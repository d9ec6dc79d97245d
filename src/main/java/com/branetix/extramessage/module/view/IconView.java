/*
 * A popup that uses the popup_icon layout and implements a click handler that does nothing.
 */
package com.branetix.extramessage.module.view;

import android.view.View;
import android.view.animation.Animation;

import com.branetix.extramessage.R;

import razerdp.basepopup.BasePopupWindow;

public class IconView extends BasePopupWindow implements View.OnClickListener {

    /**
     * Protected and given no activity: only subclasses or code in the same package can create it,
     * and null is passed to the superclass.
     */
    protected IconView() {
        super(null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected Animation a() {
        return s();
    }

    @Override
    public View b() {
        return g();
    }

    @Override
    public View c() {
        return b(R.layout.popup_icon);
    }

    @Override
    public View d() {
        return c(R.id.popup_container);
    }
}
