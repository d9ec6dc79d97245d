/*
 * An adapter that gives every item view type 0 and inflates the same layout for it, using holders
 * that bind no data. onBindViewHolder is overridden with an empty body, so nothing from the list
 * is written into the rows and each row shows the layout exactly as it was inflated.
 */
package com.branetix.extramessage.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;

import java.util.List;

public class TeamAdapter extends BaseRecyclerAdapter{

    public TeamAdapter(Context context) {
        // Passes a null list to the base adapter, so the items must be supplied some other way.
        this(context, null);
    }

    public TeamAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getViewType(int position, Object data) {
        return 0;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.include_item_end_old;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, final int viewType) {
        return new EndItemViewHolder(view, viewType);
    }

    public class EndItemViewHolder extends BaseViewHolder {

        public EndItemViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void onBindData(Object data, int position) {

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

}
