/*
 * Gates app launch on a stored privacy consent flag. onCreate inflates a fullscreen layout, and
 * initViews reads the "isagree_privocy" preference. If the flag is already true, the privacy panel
 * is hidden and control passes straight to MainActivity. Otherwise the panel shows a consent text
 * whose two bracketed titles open WebViewActivity with "url" and "title" extras. Tapping agree
 * stores the flag, initialises the SDKs and moves on to MainActivity, while tapping refuse only
 * closes this activity.
 */
package com.dordadex.butterfly;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordadex.butterfly.ui.WebViewActivity;
import com.dordadex.butterfly.util.PreferencesUtils;
import com.umeng.commonsdk.UMConfigure;

public class LoadingActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout rl_privacy;
    private TextView tv_privacy, tv_refuse, tv_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_loading);

            initViews();
        }catch (Exception e){
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void initViews() {
        rl_privacy = findViewById(R.id.rl_privacy);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_refuse = findViewById(R.id.tv_refuse);
        tv_agree = findViewById(R.id.tv_agree);

        tv_refuse.setOnClickListener(this);
        tv_agree.setOnClickListener(this);

        // Defaults to false, so a first launch, or a launch after the stored preferences are
        // cleared, shows the consent panel.
        boolean isAgreeProvicy = PreferencesUtils.getBoolean(this, "isagree_privocy", false);

        if(isAgreeProvicy){
            rl_privacy.setVisibility(View.GONE);

            gotoMain();
        }else{
            rl_privacy.setVisibility(View.VISIBLE);

            SpannableStringBuilder builder = new SpannableStringBuilder();

            builder.append("感谢您信任并使用车蝴蝶！我们根据最新法律要求，更新了隐私政策，特地向您推送本提示。\n")
            .append("我们一直采取行业领先的安全防护措施来保护您的信息安全。我们会根据您使用服务的具体功能需要收集使用信息(可能涉及账户、交易、设备等相关信息)。我们不会向任何第三方提供您的信息，除非得到您的授权。若我们将信息用于您未授权用途或目的,我们会事先再次征求您的同意。您可以阅读我们完整的")
            .append("《车蝴蝶用户隐私协议》").append("与")
            .append("《车蝴蝶用户服务协议》")
            .append("了解我们的承诺。");

            // Two separate color span objects are needed because setting the same span object
            // again on a Spannable moves it to the new range instead of adding a second one.
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#2D96D5"));
            ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.parseColor("#2D96D5"));

            // 180 and 191 are hard-coded character offsets of the first bracketed title, which is
            // 11 characters including both brackets. Any edit to the text appended before it
            // shifts the title, and the link and color would then cover the wrong characters.
            builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(LoadingActivity.this, WebViewActivity.class);
                            intent.putExtra("url", "http://www.carsite.example/help/carbutter_agreement.htm");
                            intent.putExtra("title", "隐私协议");
                            startActivity(intent);

                        }
                    }, 180, 191, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blueSpan, 180, 191, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // Starts at 192 because the one-character joiner between the titles sits at 191, and
            // 192 to 203 again spans the 11-character second title.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoadingActivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://www.carsite.example/help/butterfly_user.htm");
                    intent.putExtra("title", "服务协议");
                    startActivity(intent);
                }
            }, 192, 203, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blueSpan2, 192, 203, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the TextView does not dispatch taps to the
            // ClickableSpans, so the titles would be colored but not clickable.
            tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
            tv_privacy.setText(builder);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_agree:
                // Persisting the flag here is what sends later launches down the direct path in
                // initViews.
                PreferencesUtils.putBoolean(this, "isagree_privocy", true);
                initSDK();
                gotoMain();
                break;
            case R.id.tv_refuse:
                // Refusing stores nothing, so the consent panel appears again on the next launch.
                finish();
                break;


        }
    }

    /**
     * Called only from the agree click, so this screen initialises the SDKs only after consent is
     * given in it.
     */
    private void initSDK() {
        UMConfigure.init(getApplicationContext(), SystemConstant.UMENG_APP_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MainApplication.application.initSDK();
    }

    /**
     * Calling finish after startActivity removes this screen from the back stack, so pressing back
     * in MainActivity does not return here.
     */
    private void gotoMain(){
        Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
