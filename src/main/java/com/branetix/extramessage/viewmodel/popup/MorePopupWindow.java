/*
 * Shows a small drop-down menu with two actions. The dialog_more layout is inflated with this
 * object as its view model, so the layout's click bindings call onPrimaryClick or
 * onSecondaryClick, which forward to the listener and then close the popup.
 */
package com.branetix.extramessage.viewmodel.popup;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.DialogMoreBinding;

import io.galvafen.utils.common.ResHelper;

public class MorePopupWindow {
    private PopupWindow popupWindow;
    private MorePopupWindow.OnMoreClickListener listener;

    public MorePopupWindow(Context context, MorePopupWindow.OnMoreClickListener listener) {
        // The listener is assigned after the popup is built and must be non-null, since both click
        // handlers call it without a check.
        setupPopup(context);
        this.listener = listener;
    }

    private void setupPopup(Context context) {
        DialogMoreBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_more, null, false);
        binding.setViewModel(this);
        popupWindow = new PopupWindow(binding.getRoot(), ResHelper.getDimensionPixelOffsets(R.dimen.dp_84), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a background drawable lets a tap outside or
        // the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ResHelper.getDrawable(R.color.transparent));
    }

    public void onPrimaryClick() {
        listener.onPrimaryClick();
        popupWindow.dismiss();
    }

    public void show(View anchor) {
        // Shifts the popup horizontally from the anchor by the dp_n50 dimension, with no vertical
        // offset.
        int dialogOffset = ResHelper.getDimensionPixelOffsets(R.dimen.dp_n50);
        popupWindow.showAsDropDown(anchor, dialogOffset, 0);
    }

    public void onSecondaryClick() {
        listener.onSecondaryClick();
        popupWindow.dismiss();
    }

    public interface OnMoreClickListener {
        void onPrimaryClick();

        void onSecondaryClick();
    }
}
