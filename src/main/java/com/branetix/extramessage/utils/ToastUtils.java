/*
 * Shows centered success or failure toasts built from a custom layout. Both show methods post
 * their work to the UI thread through Tasks and share the static currentToast. The first call
 * inflates the view and creates the toast once; every later call only swaps the icon and text
 * before showing it again. The IfAttached variants skip the toast unless the given view model is
 * non-null and reports itself attached.
 */
package com.branetix.extramessage.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.utils.util.Tasks;

public class ToastUtils {

    /**
     * Created lazily by whichever show method runs first and then reused, so back-to-back messages
     * update one toast instead of creating new ones.
     */
    public static Toast currentToast = null;

    public static void showSuccessToast(final CharSequence content) {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentToast == null) {
                    // Inflated from the application context with no parent view, so the toast is
                    // not tied to any activity.
                    LayoutInflater layoutInflater = (LayoutInflater) AppContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View toastView = layoutInflater.inflate(R.layout.view_exchange_status, null);
                    currentToast = new Toast(AppContext.getInstance());
                    currentToast.setGravity(Gravity.CENTER, 0, 0);
                    currentToast.setDuration(Toast.LENGTH_SHORT);
                    currentToast.setView(toastView);
                }

                ((ImageView) currentToast.getView().findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_pay_success);
                ((TextView) currentToast.getView().findViewById(R.id.tv_status)).setText(content);
                // The icon and text were set just above on every call because the shared view may
                // still show the previous message.
                currentToast.show();
            }
        });
    }

    public static void showSuccessToastIfAttached(final CharSequence content, BaseViewModel viewModel) {
        // A null view model counts as detached, so nothing is shown.
        if (viewModel != null && viewModel.isAttach()) {
            showSuccessToast(content);
        }
    }

    public static void showFailToast(final CharSequence content) {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentToast == null) {
                    LayoutInflater layoutInflater = (LayoutInflater) AppContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View toastView = layoutInflater.inflate(R.layout.view_exchange_status, null);
                    currentToast = new Toast(AppContext.getInstance());
                    currentToast.setGravity(Gravity.CENTER, 0, 0);
                    currentToast.setDuration(Toast.LENGTH_SHORT);
                    currentToast.setView(toastView);
                }

                ((ImageView) currentToast.getView().findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_pay_fail);
                ((TextView) currentToast.getView().findViewById(R.id.tv_status)).setText(content);
                currentToast.show();
            }
        });
    }

    public static void showFailToastIfAttached(final CharSequence content, BaseViewModel viewModel) {
        if (viewModel != null && viewModel.isAttach()) {
            showFailToast(content);
        }
    }

}
