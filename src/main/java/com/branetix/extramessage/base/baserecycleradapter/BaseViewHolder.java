/*
 * The holder type BaseRecyclerAdapter requires: on each bind it clears the recycled flag, then
 * calls onBindData with the row's item and position. The viewType argument is not kept.
 */
package com.branetix.extramessage.base.baserecycleradapter;

import android.view.View;

/**
 * BaseRecyclerAdapter 的列表项：onBindData 把一条数据绑到本行
 */
public abstract class BaseViewHolder<T> extends RecyclerViewHolder {

    /** 已被 RecyclerView 回收，等待复用 */
    private boolean recycled;

    public BaseViewHolder(View itemView, int viewType) {
        super(itemView);
    }

    public abstract void onBindData(T data, int position);

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
