/*
 * Adapter that makes a list of more than three items scroll endlessly. It reports
 * Integer.MAX_VALUE items and wraps each position back into the data with a modulo. Lists of three
 * or fewer items keep their real count.
 */
package com.branetix.extramessage.view.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.ui.adapter.v7.hodler.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;

public class LoopAdapter<B extends ViewDataBinding> extends ViewModelAdapter<B> {

    public LoopAdapter(Context context, BaseViewModel viewModel) {
        super(context, viewModel);
    }

    @Override
    public int getItemCount() {
        if (getData().size() > 3) {
            return Integer.MAX_VALUE;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, position 12 maps to 12 % 5 = 2, so view types and bindings repeat the data
        // in order.
        return super.getItemViewType(position % getData().size());
    }

    @Override
    public void onBindViewBinding(BaseViewHolder<B> holder, int position) {
        super.onBindViewBinding(holder, position % getData().size());
    }
}
