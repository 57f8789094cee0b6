/*
 * Binds the second-level brand list and puts a header row wherever pTitle changes. Each holder
 * gets two click targets once. The row body goes to the BaseRecyclerAdapter listener. The car-type
 * link posts BRAND_SELECT_CAR_TYPE with the row's current position, which the receiver must use
 * against this same list. multSelect and selectLevel are read on every bind.
 */
package com.dordadex.butterfly.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.model.CarSerial;
import com.dordadex.butterfly.ui.EventBusSkip;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 二级品牌（车系）列表：按所属分组（pTitle）加分组标题，多选时显示勾选框，
 * 能继续选到车型的层级在行尾显示"车型"入口
 */
public class SecondBrandSelectAdapter extends BaseRecyclerAdapter {

    private List<CarSerial> mList;
    private String selectLevel;// 选中求购品牌层级
    private boolean multSelect = false;// 是否处于多选模式

    public SecondBrandSelectAdapter(List<CarSerial> list, String selectLevel) {
        mList = list;
        this.selectLevel = selectLevel;
    }

    public void setMultSelect(boolean multSelect) {
        this.multSelect = multSelect;
    }

    @Override
    public ViewHolderRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolderRecyclerView holder = createHolder(parent, R.layout.item_second_area_list);
        holder.getView(R.id.waicenglayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemClick(holder);
            }
        });
        // 进入该车系的车型选择（VIN限定时这是往下走的唯一入口）
        holder.getView(R.id.tv_second_car_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time; -1 means the row is leaving the list, so
                // nothing is posted.
                int position = holder.getAdapterPosition();
                if (position < 0) return;
                EventBus.getDefault().post(new EventBusSkip<>(EventBusSkip.BRAND_SELECT_CAR_TYPE, Integer.valueOf(position)));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolderRecyclerView holder, int position) {
        CarSerial carSerial = mList.get(position);
        // Example: pTitles ["X","X","Y",null] give headers on rows 0 and 2 only; a null pTitle
        // never shows a header.
        String groupTitle = carSerial.getpTitle();
        String preGroupTitle = position > 0 ? mList.get(position - 1).getpTitle() : null;
        if (groupTitle != null && (position == 0 || !groupTitle.equals(preGroupTitle))) {
            holder.setVisible(R.id.tv_second_group_title, View.VISIBLE);
            holder.setText(R.id.tv_second_group_title, groupTitle);
        } else {
            holder.setVisible(R.id.tv_second_group_title, View.GONE);
        }
        holder.setText(R.id.tv_second_brand_title, carSerial.getTitle());

        CheckBox cbSecondCheck = holder.getView(R.id.cb_second_check);
        if (multSelect) {
            cbSecondCheck.setVisibility(View.VISIBLE);
            // Only reads the model's flag; this bind never writes the box state back.
            cbSecondCheck.setChecked(carSerial.isChecked());
        } else {
            cbSecondCheck.setVisibility(View.GONE);
        }
        // Depends only on selectLevel, so all rows show or hide the link together.
        holder.setVisible(R.id.tv_second_car_type, leadsToCarType() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    // 层级"3"和"4"都能继续选到具体车型
    private boolean leadsToCarType() {
        return "3".equals(selectLevel) || "4".equals(selectLevel);
    }
}
