/*
 * Holds the row list and drives RecyclerView from it. getItemViewType asks the subclass for a row
 * type, onCreateViewHolder inflates that type's layout and lets the subclass wrap it, and
 * onBindViewHolder hands the row's item to the holder's onBindData and wires the row click.
 * addData and updateData change the list and tell RecyclerView what changed.
 */
package com.branetix.extramessage.base.baserecycleradapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：子类按位置给出行类型、按行类型给出布局与 ViewHolder，
 * 其余（数据列表、绑定、行点击）在这里。构造时传入的列表就是显示的列表（不复制）
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected List<T> data;
    private OnItemClickListener<T> itemClickListener;
    /** 列表所在的页面 */
    protected Activity host;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and data.get never see null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** 该位置的行类型 */
    protected abstract int getViewType(int position, T item);

    /** 行类型的布局；0 表示没有布局（getViewHolder 收到 null） */
    protected abstract int getLayoutResId(int viewType);

    protected abstract BaseViewHolder getViewHolder(View itemView, int viewType);

    @Override
    public int getItemViewType(int position) {
        return getViewType(position, data.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutResId(viewType);
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        View itemView = layoutId == 0 ? null
                : LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return getViewHolder(itemView, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every holder returned by getViewHolder must be a BaseViewHolder, or this cast throws.
        BaseViewHolder<T> viewHolder = (BaseViewHolder<T>) holder;
        viewHolder.setRecycled(false);
        viewHolder.onBindData(data.get(position), position);
        if (itemClickListener != null) {
            // A listener set after a row was bound reaches that row only on its next bind. The
            // listener field itself is read again at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, so a row shifted
                    // by later inserts reports where it is now. NO_POSITION means the row is being
                    // removed.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION && itemClickListener != null) {
                        itemClickListener.onItemClick(v, current, data.get(current));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setHost(Activity host) {
        this.host = host;
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    /** 加到末尾并刷新 */
    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    /** 换成新的数据并刷新 */
    public void updateData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        notifyDataSetChanged();
    }
}
