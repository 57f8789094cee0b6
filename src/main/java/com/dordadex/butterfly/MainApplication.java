/*
 * Sets up process-wide state at start: it loads the saved login fields and voice flag into public
 * statics, initialises the HTTP layer and Fresco, and registers for push only when the stored
 * agreement flag is true. Other code reads these statics directly instead of going back to
 * preferences. The React Native host exposes AndroidPackage, whose native module the JS side
 * calls.
 */
package com.dordadex.butterfly;

import android.app.Application;
import android.content.Context;

import com.dordadex.butterfly.http.HttpHelper;
import com.dordadex.butterfly.http.OkHttpProcessor;
import com.dordadex.butterfly.rn.AndroidPackage;
import com.dordadex.butterfly.util.LogUtils;
import com.dordadex.butterfly.util.PreferencesUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Both are assigned first thing in onCreate, so they are null only before the Application has
     * been created.
     */
    public static MainApplication application;
    public static Context context;
    // 登录信息，登录、退出时与 PreferencesUtils 同时写入
    public static String appmobile = "";
    public static String apptoken = "";
    public static String userId = "";
    public static String weChatRelation = "";
    // 推送 token，登录时作为 fg_token 上传
    public static String pushToken;
    /**
     * Loaded from VOICE_OPEN in onCreate; it stays false when nothing was ever saved.
     */
    public static boolean voiceOpenState = false;
    // 定位的省、市，由 JS 调用 AndroidModule.location 设置
    public static String locationProvince = "";
    public static String locationCity = "";

    /**
     * AndroidPackage is the only package listed here, so its module is the one this host
     * registers.
     */
    public final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new AndroidPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        context = getApplicationContext();
        // Each read falls back to an empty string or false, so these login fields are never null
        // after start, even on first launch.
        appmobile = PreferencesUtils.getString(this, PreferencesUtils.APP_MOBILE, "");
        apptoken = PreferencesUtils.getString(this, PreferencesUtils.APP_TOKEN, "");
        userId = PreferencesUtils.getString(this, PreferencesUtils.USER_ID, "");
        weChatRelation = PreferencesUtils.getString(this, PreferencesUtils.WECHAT_BIND, "");
        voiceOpenState = PreferencesUtils.getBoolean(this, PreferencesUtils.VOICE_OPEN, false);
        // 必须在任何网络请求之前调用
        HttpHelper.init(new OkHttpProcessor());
        // Fresco must be initialised before any SimpleDraweeView is inflated, such as the brand
        // logos in FirstBrandRecyclerAdapter.
        Fresco.initialize(this);
        // 用户同意隐私协议后才初始化 SDK（首次同意时由 LoadingActivity 调用）
        if (PreferencesUtils.getBoolean(this, "isagree_privocy", false)) {
            initSDK();
        }
    }

    /**
     * 注册推送，得到的 token 存入 pushToken
     */
    public void initSDK() {
        // Registration completes asynchronously, so pushToken can still be null if it is read soon
        // after start.
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // String concatenation turns null data into the text "null"; pushToken stays null
                // until this callback runs.
                pushToken = "" + data;
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.log("initSDK", "registerPush failed " + errCode + " " + msg);
            }
        });
    }
}
