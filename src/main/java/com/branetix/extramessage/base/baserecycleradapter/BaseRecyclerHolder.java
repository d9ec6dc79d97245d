/*
 * Lets holders be written against bind(data, position): onBindData, which BaseRecyclerAdapter
 * calls on each bind, forwards straight to it.
 */
package com.branetix.extramessage.base.baserecycleradapter;

import android.view.View;

/**
 * 以 bind(data, position) 绑定数据的列表项（即 BaseViewHolder 的 onBindData）
 */
public abstract class BaseRecyclerHolder<T> extends BaseViewHolder<T> {

    public BaseRecyclerHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    public abstract void bind(T data, int position);

    @Override
    public void onBindData(T data, int position) {
        bind(data, position);
    }
}
