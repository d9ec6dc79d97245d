package io.galvafen.library.ui.adapter.v7.hodler;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A RecyclerView holder of one item layout and its binding. */
public class BaseViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private final B binding;

    public BaseViewHolder(View itemView, B binding) {
        super(itemView);
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
