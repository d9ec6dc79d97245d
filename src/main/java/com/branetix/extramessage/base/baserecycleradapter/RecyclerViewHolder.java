/*
 * Base under BaseViewHolder that looks up child views inside the row's itemView.
 */
package com.branetix.extramessage.base.baserecycleradapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项的查找视图与上下文。与数据类型无关，单独放在这里，
 * 使以原始类型继承 BaseViewHolder 的列表项也能按变量类型取视图
 */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view is cast to whatever type the caller assigns it to. A mismatch throws
     * ClassCastException at that assignment, and a missing id gives null.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
