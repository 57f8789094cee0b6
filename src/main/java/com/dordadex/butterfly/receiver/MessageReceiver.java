/*
 * Receives the push SDK's broadcasts and forwards notification events to the React Native
 * JavaScript side. Registration, unregistration and text-message results are only logged, because
 * show() has no body. A clicked notification has its custom JSON content flattened into a string
 * map and emitted as "clickApns". A shown notification emits "serverOnlineMsg" for
 * customer-service titles and "changeMsg" otherwise, plus an ACTION_RECEIVE_MESSAGE broadcast when
 * MainApplication.voiceOpenState is true. Each emit goes through the React context held by
 * MainApplication.application and is dropped when no JavaScript context exists yet.
 */
package com.dordadex.butterfly.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.dordadex.butterfly.MainApplication;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义广播接收器，业务上会处理来自信鸽服务端和SDK的相关广播
 */
public class MessageReceiver extends XGPushBaseReceiver
{
    public static final String UPDATE_LISTVIEW_ACTION = "com.qq.xgdemo.activity.UPDATE_LISTVIEW";
    public static final String TEST_ACTION = "com.qq.xgdemo.activity.TEST_ACTION";
    /**
     * Log tag for the registration, unregistration, click and text-message logs; the
     * shown-notification log uses its own tag.
     */
    public static final String LogTag = "xg.test";


    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message)
    {

        // Both null checks return before logging, so a result that arrives without a context or
        // result object leaves no log line.
        if (context == null || message == null)
        {
            return;
        }

        String text = "";
        // Only an errorCode of 0 counts as success; any other value builds the failure text, which
        // includes the result object's toString.
        if (errorCode == 0)
        {
            text = "注册成功1. token：" + message.getToken();
        }
        else
        {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        // show() is empty, so the only visible effect is the Log.d line above.
        show(context, text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode)
    {
        if (context == null)
        {
            return;
        }
        String text = "";
        if (errorCode == 0)
        {
            text = "反注册成功";
        }
        else
        {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName)
    {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName)
    {
    }

    // 通知被点击回调
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message)
    {
        if (context == null || message == null)
        {
            return;
        }
        String text = "";
        // Only the clicked action reaches React Native. A delete action only sets the log text,
        // and any other action type leaves that text empty.
        if (message.getActionType() == NotificationAction.clicked.getType())
        {
            // 通知在通知栏被点击，把自定义参数传给RN
            text = "通知被打开 :" + message;

            try {
                String payload = message.getCustomContent();
                WritableMap params = Arguments.createMap();
                // A null or empty custom payload sends type "3" alone. Otherwise Gson parses the
                // payload into a generic Map and each value is turned into a string: for
                // {"type":"5","id":12} the map holds type "5" and id "12.0", because Gson reads
                // untyped JSON numbers as Double, and a JSON null value becomes "null". A payload
                // that is not a JSON object throws, and the catch means nothing is emitted.
                if(TextUtils.isEmpty(payload)){
                    params.putString("type","3");
                }else{
                    Gson gson = new Gson();
                    Map<?, ?> map = gson.fromJson(payload,Map.class);
                    for (Map.Entry<?, ?> entry:map.entrySet()){
                        params.putString(entry.getKey()+"",entry.getValue()+"");
                    }
                }
                // This runs after the payload copy, so a title containing the customer-service
                // marker overrides any "type" from the payload with "17". A null title keeps the
                // payload's type.
                if(message.getTitle() != null && message.getTitle().contains("客服回复")){
                    params.putString("type","17");
                }
                ReactInstanceManager reactInstanceManager = MainApplication.application.mReactNativeHost.getReactInstanceManager();
                ReactContext currentReactContext = reactInstanceManager.getCurrentReactContext();
                // Returning here ends the whole method, so with no JavaScript context the
                // custom-content and text logging below is skipped as well.
                if (currentReactContext == null) return;
                // JavaScript listeners subscribe to the "clickApns" event name through the device
                // event emitter and receive the string map built above.
                currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("clickApns",params);
            }catch (Exception e){

            }

        }
        else if (message.getActionType() == NotificationAction.delete.getType())
        {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Only the "key" field is read, and only for logging. Content that is not a JSON object
        // raises JSONException, which is printed and otherwise ignored.
        if (customContent != null && customContent.length() != 0)
        {
            try
            {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key"))
                {
                    String value = obj.getString("key");
                    Log.e(LogTag, "get custom value:" + value);
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        Log.e(LogTag, text);
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message)
    {
        if (context == null || message == null)
        {
            return;
        }
        Log.e("onNotificationShowed",message.toString());
        try {
            ReactInstanceManager reactInstanceManager = MainApplication.application.mReactNativeHost.getReactInstanceManager();
            ReactContext currentReactContext = reactInstanceManager.getCurrentReactContext();
            // With no JavaScript context, the notification produces neither an emit nor the voice
            // broadcast.
            if (currentReactContext == null) return;
            // A null title throws here and the catch drops the event, whereas the click handler
            // checks the title for null first.
            if(message.getTitle().contains("客服回复")){
                WritableMap params = Arguments.createMap();
                params.putString("content",message.getContent());
                currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("serverOnlineMsg",params);
            }else{
                // "changeMsg" is emitted with null params, so it carries no data and only signals
                // JavaScript.
                currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("changeMsg",null);
                // The broadcast goes out only while the flag set by
                // AndroidModule.saveVoiceOpenState is true, and it carries the title but not the
                // content.
                if(MainApplication.voiceOpenState){
                    Intent intent=new Intent();
                    intent.setAction("ACTION_RECEIVE_MESSAGE");
                    intent.putExtra("title",message.getTitle());
                    context.sendBroadcast(intent);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message)
    {
        // 获取消息内容
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // This is the same "key"-only logging as in the click handler, but here message is used
        // without a prior null check.
        if (customContent != null && customContent.length() != 0)
        {
            try
            {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key"))
                {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        Log.d(LogTag, text);
        show(context, text);
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String accountName)
    {
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName)
    {
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName)
    {
    }

    /**
     * Has no body, so every show() call ends at its preceding Log.d line.
     */
    private void show(Context context, String text)
    {
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String accountName)
    {
    }

}
