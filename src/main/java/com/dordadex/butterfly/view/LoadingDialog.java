/*
 * Modal progress dialog built from dialog_loading. It cannot be dismissed by touching outside,
 * though Dialog's default still lets back cancel it. The message is set through setTvLoading,
 * chained before show().
 */
package com.dordadex.butterfly.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dordadex.butterfly.R;

/**
 * 加载中弹窗：转圈加一行文字
 */
public class LoadingDialog extends Dialog {

    private TextView tvLoading;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView; once content has been added, the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        tvLoading = findViewById(R.id.tv_loading);
    }

    /**
     * 设置提示文字，返回自身以便接着show()
     */
    public LoadingDialog setTvLoading(String text) {
        tvLoading.setText(text);
        return this;
    }
}
