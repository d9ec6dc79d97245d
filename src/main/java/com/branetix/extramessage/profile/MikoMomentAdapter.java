/*
 * Supplies BaseRecyclerAdapter with two row kinds. A view type is chosen from the position, then
 * mapped to a layout and a holder. Only the position is consulted, so the item passed in never
 * changes a row's kind.
 */
package com.branetix.extramessage.profile;

import android.content.Context;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.newmodel.timeline.TLPhotoTextModel;

import java.util.List;

/**
 * Miko的资料页列表：首行是资料头部（MikoProfileHolder），其后每行一条动态（MomentItemHolder）。
 */
public class MikoMomentAdapter extends BaseRecyclerAdapter<TLPhotoTextModel> {

    /**
     * The two values must stay distinct, because getLayoutResId and getViewHolder choose by them.
     */
    private static final int TYPE_PROFILE = 0;
    private static final int TYPE_MOMENT = 1;

    public MikoMomentAdapter(Context context, List<TLPhotoTextModel> data) {
        super(context, data);
    }

    @Override
    protected int getViewType(int position, TLPhotoTextModel item) {
        // Position 0 always takes the header layout, whatever data sits there.
        return position == 0 ? TYPE_PROFILE : TYPE_MOMENT;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return viewType == TYPE_PROFILE ? R.layout.item_profile_header : R.layout.item_moment;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return viewType == TYPE_PROFILE ? new MikoProfileHolder(itemView, viewType)
                : new MomentItemHolder(itemView, viewType);
    }
}
