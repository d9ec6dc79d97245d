/*
 * Abstract binding base for an exchange status layout; it exposes the status image and the message
 * text for direct use and carries no view model.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ExchangeStatusBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivStatus;
    @NonNull
    public final TextView tvMessage;

    /**
     * The subclass passes both views, already looked up from the inflated layout, and they are
     * never reassigned.
     */
    protected ExchangeStatusBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView ivStatus, TextView tvMessage) {
        super(bindingComponent, root, localFieldCount);
        this.ivStatus = ivStatus;
        this.tvMessage = tvMessage;
    }
}
