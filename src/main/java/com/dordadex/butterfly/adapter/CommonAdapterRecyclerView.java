/*
 * Single-layout adapter: every view type maps to the layout id given at construction, so
 * subclasses only implement convert.
 */
package com.dordadex.butterfly.adapter;

import android.content.Context;

import java.util.List;

/**
 * 单一行布局的通用Adapter：new的时候给出行布局，实现convert即可
 */
public abstract class CommonAdapterRecyclerView<T> extends MultiItemTypeAdapterRecyclerView<T> {

    private int mLayoutId;

    public CommonAdapterRecyclerView(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
