/*
 * Shows the result of a code exchange as a centered toast whose content is an inflated status
 * layout. The constructor builds the binding and the toast once. Each showResult call then fills
 * in the icon and text for one outcome and shows the same toast, so one instance can show several
 * results in turn.
 */
package com.branetix.extramessage.account;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ExchangeStatusBinding;

import io.galvafen.utils.common.ResHelper;

import java.lang.ref.WeakReference;

/**
 * 兑换结果状态
 */
public class ExchangeStatusHelper {

    /**
     * Held weakly, but read only once, in the constructor, while the caller's context is still
     * strongly held as the parameter.
     */
    private WeakReference<Context> contextRef;
    private Toast toast;
    private ExchangeStatusBinding binding;
    private String title;

    public ExchangeStatusHelper(Context context, String title) {
        contextRef = new WeakReference<>(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_exchange_status,
                null,
                false);
        toast = new Toast(contextRef.get());
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(binding.getRoot());
        // Used only as the argument to the success format string; the failure branch shows the
        // caller's message instead.
        this.title = title;
    }

    public void showResult(boolean success, String message) {
        if (success){
            binding.ivStatus.setImageResource(R.drawable.ic_pay_success);
            // For example, a title "Gold Pack" is placed into the exchange_success format wherever
            // its placeholder sits.
            binding.tvMessage.setText(String.format(ResHelper.getString(R.string.exchange_success), title));
        }else {
            binding.ivStatus.setImageResource(R.drawable.ic_pay_fail);
            binding.tvMessage.setText(message);
        }
        toast.show();
    }
}
