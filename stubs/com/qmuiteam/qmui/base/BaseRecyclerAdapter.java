/*
 * 替代品（stand-in）：项目调用而 QMUI 2.0.1 没有的 BaseRecyclerAdapter，本仓库依据调用方自行编写。
 * 子类给出 getItemLayoutId 与 bindData；点击条目回调 OnItemClickListener。
 */
package com.qmuiteam.qmui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected final Context mContext;
    protected final ArrayList<T> mData;
    private OnItemClickListener mClickListener;

    public BaseRecyclerAdapter(Context ctx, List<T> list) {
        mContext = ctx;
        mData = list instanceof ArrayList ? (ArrayList<T>) list
                : list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerViewHolder holder = new RecyclerViewHolder(
                LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                    mClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int pos) {
        return mData.get(pos);
    }

    public ArrayList<T> getmData() {
        return mData;
    }

    public void addAll(List<T> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }
}
