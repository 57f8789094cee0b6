/*
 * Base class for the brand-selection adapters. Subclasses inflate rows through createHolder and
 * wire their own click targets to notifyItemClick, which hands the row view and its current
 * position to the single registered listener.
 */
package com.dordadex.butterfly.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带行点击回调的Adapter基类（品牌选择的各级列表）
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<ViewHolderRecyclerView> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds one listener at a time; setting another replaces it, and null turns click reporting
     * off.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 填充行布局
     */
    protected ViewHolderRecyclerView createHolder(ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return ViewHolderRecyclerView.createViewHolder(parent.getContext(), itemView);
    }

    /**
     * 行被点击：把整行的View和它当前的位置交给监听者
     */
    protected void notifyItemClick(ViewHolderRecyclerView holder) {
        // Read at click time, not at bind time, so inserts or removals since the bind are taken
        // into account. NO_POSITION during a pending layout drops the click.
        int position = holder.getAdapterPosition();
        if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
            mOnItemClickListener.onItemClick(holder.itemView, position);
        }
    }
}
