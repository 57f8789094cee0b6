/*
 * Exposes native functions to React Native JavaScript under the name "AndroidModule". The picker
 * methods selectBrand and selectArea store the caller's callback in rncallback, register the
 * module on the default EventBus and start a native picker activity. The picker's result later
 * comes back as an EventBusSkip event, which onEvent turns into a map and passes to that stored
 * callback. The other methods act at once: they read or write login, location, WeChat-binding and
 * voice state in static MainApplication fields and PreferencesUtils, download images, open
 * settings, and answer permission, proxy and area-code queries. Most methods first copy
 * getCurrentActivity() into the shared activity field and return without answering when it is
 * null.
 */
package com.dordadex.butterfly.rn;

import android.app.Activity;
import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.db.DbManager;
import com.dordadex.butterfly.http.DownloadListener;
import com.dordadex.butterfly.http.HttpHelper;
import com.dordadex.butterfly.model.AreaChooseModel;
import com.dordadex.butterfly.model.AreaSelectResultBean;
import com.dordadex.butterfly.model.BrandSelectResultBean;
import com.dordadex.butterfly.ui.AreaSelectActivity;
import com.dordadex.butterfly.ui.CarBrandSelectActivity;
import com.dordadex.butterfly.ui.EventBusSkip;
import com.dordadex.butterfly.ui.LoginActivity;
import com.dordadex.butterfly.util.LogUtils;
import com.dordadex.butterfly.util.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AndroidModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * This holds the last activity seen by any bridge call; the proxy check later reads this
     * field.
     */
    private Activity activity;
    /**
     * Set by each selectBrand and selectArea call and never cleared. onEvent therefore always
     * answers the most recent picker request, and a later picker call replaces the callback of an
     * earlier one that has not yet returned.
     */
    private Callback rncallback;


    @Override
    public String getName() {
        // JavaScript reaches this module through this name.
        return "AndroidModule";
    }

    public AndroidModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    /**
     * The isRegistered check is needed because EventBus throws when the same subscriber registers
     * twice, and every picker call passes through here.
     */
    private void registerEvent() {
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    //    选择品牌级联
    @ReactMethod
    public void selectBrand(ReadableMap params, Callback callback) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            // The callback is stored before registering and launching, so it is already in place
            // when onEvent receives the picker's result.
            rncallback = callback;
            registerEvent();
            // The cast assumes the bridge passes a ReadableNativeMap; any other implementation
            // throws, and the catch reports the error to the callback.
            HashMap<String, Object> data = ((ReadableNativeMap) params).toHashMap();
            // Each option becomes a string by concatenation. A missing key yields "", a JavaScript
            // number arrives from toHashMap as a Double (selectLevel 3 becomes "3.0"), and a null
            // value becomes "null".
            String firstSelectModel = "";
            if (data.containsKey("firstSelectModel")) {
                firstSelectModel = firstSelectModel + data.get("firstSelectModel");
            }
            String secondSelectModel = "";
            if (data.containsKey("secondSelectModel")) {
                secondSelectModel = secondSelectModel + data.get("secondSelectModel");
            }
            String selectLevel = "";
            if (data.containsKey("selectLevel")) {
                selectLevel = selectLevel + data.get("selectLevel");
            }
            String firstNotLimit = "";
            if (data.containsKey("firstNotLimit")) {
                firstNotLimit = firstNotLimit + data.get("firstNotLimit");
            }
            String secondNotLimit = "";
            if (data.containsKey("secondNotLimit")) {
                secondNotLimit = secondNotLimit + data.get("secondNotLimit");
            }
            String lastNotLimit = "";
            if (data.containsKey("lastNotLimit")) {
                lastNotLimit = lastNotLimit + data.get("lastNotLimit");
            }
            // zidingyi must be a JavaScript boolean. A string or number makes the cast throw and a
            // null value fails on unboxing, and both end in the catch below.
            boolean zidingyi = false;
            if (data.containsKey("zidingyi")) {
                zidingyi = (boolean) data.get("zidingyi");
            }
            Intent i = new Intent(activity, CarBrandSelectActivity.class);
            i.putExtra("firstSelectModel", firstSelectModel);
            i.putExtra("secondSelectModel", secondSelectModel);
            i.putExtra("selectLevel", selectLevel);
            i.putExtra("firstNotLimit", firstNotLimit);
            i.putExtra("secondNotLimit", secondNotLimit);
            i.putExtra("lastNotLimit", lastNotLimit);
            i.putExtra("zidingyi", zidingyi);
            // onActivityResult only logs request code 1101. The selection itself arrives through
            // onEvent as BRAND_SELECT_RESULT or BRAND_ZISHURU.
            activity.startActivityForResult(i, 1101);
        } catch (Exception e) {
            // The error text goes in the first callback argument. onEvent fills that same slot
            // with null on success, which lets JavaScript tell the two cases apart.
            if (callback != null) {
                callback.invoke(e.toString());
            }
        }
    }

    //    选择区域级联
    @ReactMethod
    public void selectArea(ReadableMap params, Callback callback) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            rncallback = callback;
            registerEvent();
            // Uses the same conversion rules as selectBrand, without the zidingyi flag. Here the
            // catch does not invoke the callback.
            HashMap<String, Object> data = ((ReadableNativeMap) params).toHashMap();
            String firstSelectModel = "";
            if (data.containsKey("firstSelectModel")) {
                firstSelectModel = firstSelectModel + data.get("firstSelectModel");
            }
            String secondSelectModel = "";
            if (data.containsKey("secondSelectModel")) {
                secondSelectModel = secondSelectModel + data.get("secondSelectModel");
            }
            String selectLevel = "";
            if (data.containsKey("selectLevel")) {
                selectLevel = selectLevel + data.get("selectLevel");
            }
            String firstNotLimit = "";
            if (data.containsKey("firstNotLimit")) {
                firstNotLimit = firstNotLimit + data.get("firstNotLimit");
            }
            String secondNotLimit = "";
            if (data.containsKey("secondNotLimit")) {
                secondNotLimit = secondNotLimit + data.get("secondNotLimit");
            }
            String lastNotLimit = "";
            if (data.containsKey("lastNotLimit")) {
                lastNotLimit = lastNotLimit + data.get("lastNotLimit");
            }
            Intent i = new Intent(activity, AreaSelectActivity.class);
            i.putExtra("firstSelectModel", firstSelectModel);
            i.putExtra("secondSelectModel", secondSelectModel);
            i.putExtra("selectLevel", selectLevel);
            i.putExtra("firstNotLimit", firstNotLimit);
            i.putExtra("secondNotLimit", secondNotLimit);
            i.putExtra("lastNotLimit", lastNotLimit);
            // Request code 1102; the area result arrives through onEvent with action 7.
            activity.startActivityForResult(i, 1102);
        } catch (Exception e) {

        }
    }

    //保存图片到本地
    @ReactMethod
    public void saveImage(String url, Callback callback) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            // The file is named from the current time in milliseconds plus ".jpg", for example
            // 1234567890123.jpg, and is handed to HttpHelper with the subdirectory name
            // "butterfly".
            String fileName = System.currentTimeMillis() + ".jpg";
            HttpHelper.getInstance()
                    .url(url)// 下载文件地址
                    .addFileName(fileName)// 文件名称
                    .addSavePath("butterfly") // 保存目录
                    .addDownLoadListener(new DownloadListener() { //下载进度、状态回调
                        @Override
                        public void onDownloadSuccess(String path) {

                            try {
                                if (callback != null) {
                                    // JavaScript gets true as soon as the download succeeds,
                                    // before the media scan broadcast is sent. An exception in the
                                    // broadcast does not change that answer.
                                    callback.invoke(true);
                                }
                                File file = new File(path);
                                Uri uri = Uri.fromFile(file);
                                // 通知图库更新
                                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                // The application context is used, since a later bridge call
                                // may have replaced or cleared the activity field.
                                MainApplication.application.sendBroadcast(scannerIntent);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed() {
                            try {
                                if (callback != null) {
                                    // A failure answers false; onDownloading progress is not
                                    // forwarded to JavaScript.
                                    callback.invoke(false);
                                }
                            } catch (Exception e) {
                            }
                        }
                    })
                    .downloadFile();
        } catch (Exception e) {
        }
    }

    //    发送用户地理位置
    @ReactMethod
    public void location(ReadableMap params) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            HashMap<String, Object> data = ((ReadableNativeMap) params).toHashMap();
            String city = "";
            if (data.containsKey("city")) {
                city = city + data.get("city");
            }
            // The province is reset before the optional copy, so a call without "province" clears
            // the previously stored value; the city behaves the same through its local variable.
            // For example, {city: "X"} leaves locationProvince as "" and sets locationCity to "X".
            MainApplication.locationProvince = "";
            if (data.containsKey("province")) {
                MainApplication.locationProvince = MainApplication.locationProvince + data.get("province");
            }
            MainApplication.locationCity = city;
        } catch (Exception e) {
        }
    }

    //    获取用户登录信息
    @ReactMethod
    public void getLoginInfo(Callback callback) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            WritableMap writableMap = Arguments.createMap();
            // The string fields are copied as they are, so after exitLogin JavaScript sees "" for
            // each of them.
            writableMap.putString("appmobile", MainApplication.appmobile);
            writableMap.putString("apptoken", MainApplication.apptoken);
            writableMap.putString("userId", MainApplication.userId);
            writableMap.putBoolean("voiceOpenState", MainApplication.voiceOpenState);
            // weixinbind is true only when weChatRelation is exactly "1", as set by
            // wxLoginSuccess. The values "0", "" (after exitLogin) and null all give false.
            if ("1".equals(MainApplication.weChatRelation)) {
                writableMap.putBoolean("weixinbind", true);
            } else {
                writableMap.putBoolean("weixinbind", false);
            }
            if (callback != null) {
                callback.invoke(writableMap);
            }
        } catch (Exception e) {
        }
    }

    //    获得写权限后初始化数据库
    @ReactMethod
    public void grantedWritePermission(ReadableMap params) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            try {
                // params is ignored. The database is initialised with the activity as context, and
                // a failure is printed rather than passed to JavaScript.
                DbManager.getInstance().init(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    //    退出用户登录
    @ReactMethod
    public void exitLogin() {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            // Preferences are cleared before the static copies, so both the stored values and
            // getLoginInfo in this process show a logged-out user.
            PreferencesUtils.putString(activity, PreferencesUtils.APP_TOKEN, "");
            PreferencesUtils.putString(activity, PreferencesUtils.APP_MOBILE, "");
            PreferencesUtils.putString(activity, PreferencesUtils.USER_ID, "");
            PreferencesUtils.putBoolean(activity, PreferencesUtils.LOGIN_STATE, false);
            PreferencesUtils.putString(activity, PreferencesUtils.WECHAT_BIND, "");
            MainApplication.apptoken = "";
            MainApplication.appmobile = "";
            MainApplication.userId = "";
            MainApplication.weChatRelation = "";
            // Ends the signed-in user profile in the analytics SDK before the login screen opens.
            MobclickAgent.onProfileSignOff();
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            // Finishing the current activity after starting LoginActivity leaves the login screen
            // in front.
            activity.finish();
        } catch (Exception e) {
        }
    }

    //    回到登录页面
    @ReactMethod
    public void gotoLogin(ReadableMap params) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            // Unlike exitLogin, this keeps the stored token, mobile and user id and only changes
            // the screen; params is ignored.
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
        }
    }

    //    判断用户推送通知是否关闭
    @ReactMethod
    public void localPushOpenState(Callback callback) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            // checkNotificationPermission reads the activity field set just above, which is why
            // the null check has to come before this call.
            checkNotificationPermission(callback);
        } catch (Exception e) {
        }
    }

    //    跳转到应用设置
    @ReactMethod
    public void openLocalPush() {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            Intent intent = new Intent();

            try {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", "com.dordadex.butterfly", null);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception e) {

                // If starting the details screen throws, for instance with
                // ActivityNotFoundException, the general application settings list opens instead.
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                activity.startActivity(settingsIntent);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Needs a non-null activity field; its only caller, localPushOpenState, reaches here only
     * after its own null check. Answers true when NotificationManagerCompat reports this app's
     * notifications as enabled.
     */
    private void checkNotificationPermission(Callback callback) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(activity);
        boolean isOpened = notification.areNotificationsEnabled();
        if (callback != null) {
            callback.invoke(isOpened);
        }
    }

    //    微信登录成功
    @ReactMethod
    public void wxLoginSuccess(ReadableMap params) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            HashMap<String, Object> data = ((ReadableNativeMap) params).toHashMap();
            boolean bind = false;
            // A missing "bind" key counts as false, so the relation becomes "0". The value is kept
            // both in memory and under WECHAT_BIND so getLoginInfo can report it.
            if (data.containsKey("bind")) {
                bind = (boolean) data.get("bind");
            }
            if (bind) {
                MainApplication.weChatRelation = "1";
            } else {
                MainApplication.weChatRelation = "0";
            }
            PreferencesUtils.putString(activity, PreferencesUtils.WECHAT_BIND, MainApplication.weChatRelation);
        } catch (Exception e) {
        }
    }

    /**
     * Answers true only when a proxy host is set and a port is known. On API 14 and above, the JVM
     * properties http.proxyHost and http.proxyPort are read, and a missing port maps to -1, so a
     * host without a port still answers false.
     */
    @ReactMethod
    public void isProxy(Callback callback) {
        String proxyAddress;
        int proxyPort;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(activity);
            proxyPort = Proxy.getPort(activity);
        }
        // Example: a host with port "8080" gives true, while an empty host gives false whatever
        // the port.
        boolean haveProxy = !(TextUtils.isEmpty(proxyAddress) || proxyPort == -1);
        if (callback != null) {
            callback.invoke(haveProxy);
        }
    }

    //    根据城市名称查找城市code
    @ReactMethod
    public void getAreaCodeWithAreaName(String name, Callback callback) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            // When the database file is present, the lookup runs at once; if no model matches, the
            // callback is never invoked.
            if (DbManager.getInstance().isHasDbFile()) {
                AreaChooseModel chooseModel = DbManager.getInstance().getcitycodebyname(name);
                if (chooseModel != null) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("areaCode", chooseModel.getCode());
                    if (callback != null) {
                        // Success passes null first, matching the error-first convention that
                        // onEvent also uses.
                        callback.invoke(null, writableMap);
                    }
                }
            } else {
                try {
                    DbManager.getInstance().init(activity);
                    // new Handler() binds to the calling thread's Looper. The lookup is retried
                    // once, 3000 ms after init was called, and if it still finds no model the
                    // callback is not invoked.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AreaChooseModel chooseModel = DbManager.getInstance().getcitycodebyname(name);
                            if (chooseModel != null) {
                                WritableMap writableMap = Arguments.createMap();
                                writableMap.putString("areaCode", chooseModel.getCode());
                                if (callback != null) {
                                    callback.invoke(null, writableMap);
                                }
                            }
                        }
                    }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    //    保存语音状态
    @ReactMethod
    public void saveVoiceOpenState(ReadableMap params) {
        try {
            activity = getCurrentActivity();
            if (activity == null) return;
            HashMap<String, Object> data = ((ReadableNativeMap) params).toHashMap();
            boolean voiceOpenState = false;
            if (data.containsKey("voiceOpenState")) {
                voiceOpenState = (boolean) data.get("voiceOpenState");
            }
            // MessageReceiver checks this static flag before sending its voice broadcast; the
            // preference keeps the same value under VOICE_OPEN.
            MainApplication.voiceOpenState = voiceOpenState;
            PreferencesUtils.putBoolean(activity, PreferencesUtils.VOICE_OPEN, voiceOpenState);
        } catch (Exception e) {
        }
    }


    /**
     * Runs on the main thread for each EventBusSkip posted after a picker call registered the
     * module; actions other than the three handled here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusSkip entity) {
        if (entity.action == EventBusSkip.BRAND_SELECT_RESULT) {//选择品牌级联
            if (entity.data == null) return;
            BrandSelectResultBean data = (BrandSelectResultBean) entity.data;
            String brandName = data.getShowbrandNames();
            String parSerial = data.getFirstBrandId();
            String sonSerial = data.getSecondBrandId();
            String carType = data.getLastBrandId();
            String first = data.getFirstBrandName();
            String second = data.getSecondBrandName();
            String third = data.getLastBrandName();
            // Empty or null fields are sent as "", so JavaScript always receives strings for these
            // keys.
            if (TextUtils.isEmpty(brandName)) {
                brandName = "";
            }
            if (TextUtils.isEmpty(parSerial)) {
                parSerial = "";
            }
            if (TextUtils.isEmpty(sonSerial)) {
                sonSerial = "";
            }
            if (TextUtils.isEmpty(carType)) {
                carType = "";
            }
            if (TextUtils.isEmpty(first)) {
                first = "";
            }
            if (TextUtils.isEmpty(second)) {
                second = "";
            }
            if (TextUtils.isEmpty(third)) {
                third = "";
            }
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("brandName", brandName);
            writableMap.putString("sonSerial", sonSerial);
            writableMap.putString("carType", carType);
            writableMap.putString("parSerial", parSerial);
            // Flag "5" replaces the first-level name with the combined display name and overwrites
            // the parSerial put above with getShowbrandIds. Flag "6" does the same for the second
            // level and sonSerial. Any other flag sends the per-level names and ids.
            if ("5".equals(data.getFlag())) {
                writableMap.putString("firstBrandName", brandName);
                writableMap.putString("parSerial", data.getShowbrandIds());
            } else {
                writableMap.putString("firstBrandName", first);
            }
            if ("6".equals(data.getFlag())) {
                writableMap.putString("secondBrandName", brandName);
                writableMap.putString("sonSerial", data.getShowbrandIds());
            } else {
                writableMap.putString("secondBrandName", second);
            }

            writableMap.putString("thirdBrandName", third);
            if (rncallback != null) {
                rncallback.invoke(null, writableMap);
            }
        } else if (entity.action == EventBusSkip.BRAND_ZISHURU) {//选择品牌
            if (entity.data == null) return;
            // This event carries only a brand-name string, so the callback gets a map with the
            // single key brandName.
            String brandName = (String) entity.data;
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("brandName", brandName);
            if (rncallback != null) {
                rncallback.invoke(null, writableMap);
            }
        } else if (entity.action == EventBusSkip.AREA_SELECT_RESULT) {
            if (entity.data == null) return;

            AreaSelectResultBean data = (AreaSelectResultBean) entity.data;
            String areaName = "", areaCode = "", province = "", city = "", districtName = "";

            // The flag picks the deepest level chosen. Example: flag "2" with first name "A" and
            // second name "B" sends areaName "AB", the second level's code, province "A", city "B"
            // and an empty county. An unknown flag sends five empty strings, and unlike the brand
            // branch, null getter values are passed on unchanged.
            if ("0".equals(data.getFlag())) {
                // Flag "0" sends the fixed nationwide label with an empty code, province, city and
                // county.
                areaName = "全国";
            } else if ("1".equals(data.getFlag())) {
                areaName = data.getFirstAreaName();
                areaCode = data.getFirstAreaCode();
                province = data.getFirstAreaName();
            } else if ("2".equals(data.getFlag())) {
                areaName = data.getFirstAreaName() + data.getSecondAreaName();
                areaCode = data.getSecondAreaCode();
                province = data.getFirstAreaName();
                city = data.getSecondAreaName();
            } else if ("3".equals(data.getFlag())) {
                areaName = data.getFirstAreaName() + data.getSecondAreaName() + data.getLastAreaName();
                areaCode = data.getLastAreaCode();
                province = data.getFirstAreaName();
                city = data.getSecondAreaName();
                districtName = data.getLastAreaName();
            } else if ("5".equals(data.getFlag())) {
                // Flags "5" and "6" use the combined display names and codes, with flag "5"
                // filling province and flag "6" filling city.
                areaName = data.getShowAreaNames();
                areaCode = data.getShowAreaCodes();
                province = data.getShowAreaNames();
            } else if ("6".equals(data.getFlag())) {
                areaName = data.getShowAreaNames();
                areaCode = data.getShowAreaCodes();
                city = data.getShowAreaNames();
            }
            try {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("areaName", areaName);
                writableMap.putString("areaCode", areaCode);
                writableMap.putString("province", province);
                writableMap.putString("city", city);
                writableMap.putString("county", districtName);
                if (rncallback != null) {
                    rncallback.invoke(null, writableMap);
                }
            } catch (Exception e) {
            }


        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only logs the request code; picker results for 1101 and 1102 reach JavaScript through
        // onEvent, not here.
        LogUtils.log("AndroidModule", "requestCode==" + requestCode);

    }

    /**
     * Required by ActivityEventListener; new intents are not handled.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
}
