/*
 * Offers two choices for getting a photo, the album or the camera: each hands m() to PhotoUtil to
 * start the matching flow and then calls q().
 */
package com.branetix.extramessage.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.util.PhotoUtil;

import razerdp.basepopup.BasePopupWindow;

public class PopupSelectPhoto extends BasePopupWindow implements View.OnClickListener {
    private TextView takePhotoView = (TextView) c(R.id.take_photo);
    private TextView selectPhotoView = (TextView) c(R.id.select_photo);

    public PopupSelectPhoto(Activity context) {
        super(context);

        a(this, takePhotoView, selectPhotoView);
    }

    @Override
    protected Animation a() {
        // Passes 800, 0, 400 to a(); f() below passes the first two in swapped order with the same
        // 400.
        return a(800, 0, 400);
    }

    @Override
    protected Animation f() {
        return a(0, 800, 400);
    }

    @Override
    public View b() {
        return c(R.id.tv_cancel);
    }

    @Override
    public View c() {
        return b(R.layout.popup_select_photo);
    }

    @Override
    public View d() {
        return c(R.id.popup_content);
    }

    @Override
    public void onClick(View v) {
        // Both branches call q() right after starting the photo flow, so no picked image is
        // handled in this class.
        switch (v.getId()) {
            case R.id.select_photo:
                PhotoUtil.fromAlbum(m());
                q();
                break;
            case R.id.take_photo:
                PhotoUtil.fromCamera(m());
                q();
                break;
        }
    }
}
