/*
 * Binds the first-level brand list, where each row is a brand, a "not limited" row (letter "*") or
 * an input-brand placeholder. Click listeners are attached once per holder and look the row up at
 * click time. Brand taps go to the BaseRecyclerAdapter listener, and the other actions are posted
 * as EventBusSkip events. On every bind, the multSelect flag decides whether checkboxes show, and
 * consecutive letters decide the group headers.
 */
package com.dordadex.butterfly.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordadex.butterfly.R;
import com.dordadex.butterfly.model.CarSerial;
import com.dordadex.butterfly.ui.EventBusSkip;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 一级品牌列表：字母分组、品牌logo、多选，以及"不限品牌"和"请输入品牌"两个占位行
 */
public class FirstBrandRecyclerAdapter extends BaseRecyclerAdapter {

    private static final String NOT_LIMIT_LETTER = "*";// 不限品牌行的字母
    private static final String INPUT_BRAND_TITLE = "请输入品牌";// 自定义品牌行的标题

    private List<CarSerial> mList;
    private boolean showMultSelect = false;// 是否显示"多选"
    private boolean multSelect = false;// 是否处于多选模式

    /**
     * The list is kept by reference, so callers change it and then call a notify method for the
     * rows to update.
     */
    public FirstBrandRecyclerAdapter(List<CarSerial> list) {
        mList = list;
    }

    public void setShowMultSelect(boolean showMultSelect) {
        this.showMultSelect = showMultSelect;
    }

    public void setMultSelect(boolean multSelect) {
        this.multSelect = multSelect;
    }

    @Override
    public ViewHolderRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolderRecyclerView holder = createHolder(parent, R.layout.item_select_area_child);
        holder.getView(R.id.ll_brand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed or
                // laid out; such taps are ignored.
                if (position < 0) return;
                if (isInputBrand(mList.get(position))) {
                    showInputDialog(view.getContext());
                } else {
                    notifyItemClick(holder);
                }
            }
        });
        holder.getView(R.id.ll_not_limit_brand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries no row data; the receiver only learns that the "not limited"
                // row was tapped.
                EventBus.getDefault().post(new EventBusSkip<>(EventBusSkip.FIRST_NOT_LIMIT_BRAND));
            }
        });
        holder.getView(R.id.tv_mult_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is set before the refresh so every rebound row shows its checkbox and
                // hides this button. The event then tells the screen that the mode changed.
                setMultSelect(true);
                notifyDataSetChanged();
                EventBus.getDefault().post(new EventBusSkip<>(EventBusSkip.MULT_SELECT_FIRST_BRAND));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolderRecyclerView holder, int position) {
        CarSerial carSerial = mList.get(position);
        String letter = upperLetter(carSerial);
        String preLetter = position > 0 ? upperLetter(mList.get(position - 1)) : null;
        boolean inputBrand = isInputBrand(carSerial);

        // 字母变化时显示字母标题，同组内的行之间显示分隔线
        if (inputBrand || letter.equals(preLetter)) {
            holder.setVisible(R.id.tv_brand_letter, View.GONE);
            holder.setVisible(R.id.view_line, position > 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.setVisible(R.id.tv_brand_letter, View.VISIBLE);
            holder.setVisible(R.id.view_line, View.GONE);
            holder.setText(R.id.tv_brand_letter, letter);
        }

        // Compares the raw letter, not the upper-cased one. This row swaps in the separate
        // not-limited layout and returns before the logo, checkbox and button are bound.
        if (NOT_LIMIT_LETTER.equals(carSerial.getLetter())) {
            holder.setVisible(R.id.ll_not_limit_brand, View.VISIBLE);
            holder.setVisible(R.id.ll_brand, View.GONE);
            holder.setText(R.id.tv_not_limit_title, carSerial.getTitle());
            return;
        }
        holder.setVisible(R.id.ll_not_limit_brand, View.GONE);
        holder.setVisible(R.id.ll_brand, View.VISIBLE);
        holder.setText(R.id.tv_brand_title, carSerial.getTitle());

        SimpleDraweeView ivLogo = holder.getView(R.id.iv_brand_logo);
        CheckBox cbMultCheck = holder.getView(R.id.cb_mult_check);
        // The input row hides its logo, checkbox and multi-select button in either mode.
        if (inputBrand) {
            ivLogo.setVisibility(View.GONE);
            cbMultCheck.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_mult_select, View.GONE);
            return;
        }
        ivLogo.setVisibility(View.VISIBLE);
        try {
            // Removes every "##" and "#100#100" from the logo address before parsing. A failure,
            // such as a null logo, clears the image so a recycled row does not keep an old logo.
            ivLogo.setImageURI(Uri.parse(carSerial.getMobileLogo().replaceAll("##", "").replaceAll("#100#100", "").trim()));
        } catch (Exception e) {
            ivLogo.setImageURI((Uri) null);
        }
        if (multSelect) {
            cbMultCheck.setVisibility(View.VISIBLE);
            // Shows the model's checked flag; this bind never writes the box state back to the
            // model.
            cbMultCheck.setChecked(carSerial.isChecked());
        } else {
            cbMultCheck.setVisibility(View.GONE);
        }
        // The button appears only when it is allowed and the list is not already in multi-select
        // mode.
        holder.setVisible(R.id.tv_mult_select, showMultSelect && !multSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private String upperLetter(CarSerial carSerial) {
        // A null letter becomes "", so it neither breaks the header comparison nor matches a real
        // letter.
        return carSerial.getLetter() == null ? "" : carSerial.getLetter().toUpperCase();
    }

    // "请输入品牌"占位行：id为-1，标题为"请输入品牌"
    private boolean isInputBrand(CarSerial carSerial) {
        // Both the id and the exact title must match; a row with id -1 and another title is
        // treated as an ordinary brand.
        return carSerial.getId() == -1 && INPUT_BRAND_TITLE.equals(carSerial.getTitle());
    }

    // 输入品牌名称，确定后以BRAND_ZISHURU发出
    private void showInputDialog(Context context) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(INPUT_BRAND_TITLE);
        new AlertDialog.Builder(context)
                .setTitle(INPUT_BRAND_TITLE)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The input is trimmed, so blank or whitespace-only text posts nothing and
                        // the dialog just closes.
                        String text = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            EventBus.getDefault().post(new EventBusSkip<>(EventBusSkip.BRAND_ZISHURU, text));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
