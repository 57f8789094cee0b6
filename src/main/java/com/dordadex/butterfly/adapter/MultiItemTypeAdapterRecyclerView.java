/*
 * Generic base adapter: subclasses supply a layout for each view type and a convert method.
 * Creating holders and looking up each row's item by position happen here, so subclasses never
 * index mDatas themselves.
 */
package com.dordadex.butterfly.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView通用Adapter基类：行布局由子类给出，每行交给convert绑定
 */
public abstract class MultiItemTypeAdapterRecyclerView<T> extends RecyclerView.Adapter<ViewHolderRecyclerView> {

    protected Context mContext;
    protected List<T> mDatas;

    public MultiItemTypeAdapterRecyclerView(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 某种行类型的布局
     */
    protected abstract int getItemLayoutId(int viewType);

    /**
     * 把一行数据绑定到ViewHolder
     */
    protected abstract void convert(ViewHolderRecyclerView holder, T t, int position);

    @Override
    public ViewHolderRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden here, so every row reports type 0 unless a subclass
        // changes that.
        return ViewHolderRecyclerView.createViewHolder(mContext, parent, getItemLayoutId(viewType), this);
    }

    @Override
    public void onBindViewHolder(ViewHolderRecyclerView holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 换成传入的列表（之后显示的就是这个列表的行）并刷新
     */
    public void setData(List<T> datas) {
        // Stores the list reference itself, not a copy, so later changes to it show on the next
        // refresh.
        mDatas = datas;
        notifyDataSetChanged();
    }
}
