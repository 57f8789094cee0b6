/*
 * Single-screen page whose title bar and WebView are filled once from the launching Intent in
 * onCreate; nothing reloads them afterwards.
 */
package com.dordadex.butterfly.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordadex.butterfly.R;

/**
 * 网页页面：extra "title" 显示在标题栏，extra "url" 在 WebView 中打开
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.rl_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the page directly instead of stepping back through the WebView's history
                // first.
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
