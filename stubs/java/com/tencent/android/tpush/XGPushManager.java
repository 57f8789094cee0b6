// Stand-in for the Tencent push SDK (com.tencent.android.tpush), a device push service that is not
// rebuilt here. registerPush hands out a device token; the deliver* calls play the service side,
// broadcasting to the app's receiver (registered in the manifest) as the SDK would.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.UUID;

public class XGPushManager {
    static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";
    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    static final String EXTRA_TYPE = "xg.type";
    static final String EXTRA_RESULT = "xg.result";
    static final String EXTRA_ERROR = "xg.error";
    static final int TYPE_REGISTER = 1, TYPE_CLICKED = 3, TYPE_SHOWED = 4, TYPE_TEXT = 5;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = UUID.randomUUID().toString().replace("-", "");
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
        broadcast(context, ACTION_FEEDBACK, TYPE_REGISTER, new XGPushRegisterResult(token), 0);
    }

    /** The service side: a notification was shown. */
    public static void deliverShowed(Context context, String title, String content, String customContent) {
        broadcast(context, ACTION_PUSH_MESSAGE, TYPE_SHOWED, new XGPushShowedResult(title, content, customContent), 0);
    }

    /** The service side: the user clicked (or deleted) a notification. */
    public static void deliverClicked(Context context, NotificationAction action, String title, String content, String customContent) {
        broadcast(context, ACTION_FEEDBACK, TYPE_CLICKED, new XGPushClickedResult(action.getType(), title, content, customContent), 0);
    }

    /** The service side: a pass-through text message. */
    public static void deliverText(Context context, String title, String content, String customContent) {
        broadcast(context, ACTION_PUSH_MESSAGE, TYPE_TEXT, new XGPushTextMessage(title, content, customContent), 0);
    }

    private static void broadcast(Context context, String action, int type, Serializable result, int errorCode) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_RESULT, result);
        intent.putExtra(EXTRA_ERROR, errorCode);
        context.sendBroadcast(intent);
    }
}
