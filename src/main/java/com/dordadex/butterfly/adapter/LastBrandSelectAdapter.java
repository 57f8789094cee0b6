/*
 * Binds the last two brand-selection levels with one adapter. Level "3" rows show the title and
 * highlight the row at currentposition, while any other level shows the subject plus optional
 * years. Row taps go through notifyItemClick. The level is set only in the constructor, so one
 * instance never mixes the two layouts.
 */
package com.dordadex.butterfly.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.model.CarSerial;

import java.util.List;

/**
 * 三级（年代，level "3"）和最终车型（level "4"）列表
 */
public class LastBrandSelectAdapter extends BaseRecyclerAdapter {

    private List<CarSerial> mList;
    private String level;
    private int currentposition = -1;// 选中的年代行，-1为没有

    public LastBrandSelectAdapter(List<CarSerial> list, String level) {
        mList = list;
        this.level = level;
    }

    /**
     * 设置高亮的行（-1不高亮）并刷新
     */
    public void setCurrentposition(int currentposition) {
        // Refreshes all rows because the previously highlighted row also has to be redrawn.
        this.currentposition = currentposition;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolderRecyclerView holder = createHolder(parent, R.layout.item_last_area_list);
        holder.getView(R.id.waichenglayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemClick(holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolderRecyclerView holder, int position) {
        CarSerial carSerial = mList.get(position);
        // Hidden on every bind, at both levels.
        holder.setVisible(R.id.tv_last_brand_type, View.GONE);
        if ("3".equals(level)) {
            holder.setText(R.id.tv_last_brand_title, carSerial.getTitle());
            holder.setVisible(R.id.tv_last_brand_years, View.GONE);
            boolean selected = position == currentposition;
            // The background and text colour are set on every level-3 bind so a recycled row loses
            // an old highlight. With currentposition at -1, no row matches.
            holder.setBackgroundColor(R.id.waichenglayout, selected ? Color.WHITE : Color.TRANSPARENT);
            if (selected) {
                holder.setTextColorRGB(R.id.tv_last_brand_title);
            } else {
                holder.setTextColorRGBBlack(R.id.tv_last_brand_title);
            }
        } else {
            holder.setText(R.id.tv_last_brand_title, carSerial.getSubject());
            // Null or empty years hide the view instead of leaving a blank line.
            if (TextUtils.isEmpty(carSerial.getYears())) {
                holder.setVisible(R.id.tv_last_brand_years, View.GONE);
            } else {
                holder.setVisible(R.id.tv_last_brand_years, View.VISIBLE);
                holder.setText(R.id.tv_last_brand_years, carSerial.getYears());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
