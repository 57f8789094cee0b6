// Stand-in for the Tencent push SDK (com.tencent.android.tpush): the receiver base that turns the
// SDK's broadcasts into the callbacks the app overrides.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This stub's onReceive dispatches only register, click, show and text broadcasts, so unlike the
 * Tencent SDK nothing here calls the unregister, tag, account or attribute callbacks.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        int errorCode = intent.getIntExtra(XGPushManager.EXTRA_ERROR, 0);
        Object result = intent.getSerializableExtra(XGPushManager.EXTRA_RESULT);
        switch (intent.getIntExtra(XGPushManager.EXTRA_TYPE, 0)) {
            case XGPushManager.TYPE_REGISTER:
                onRegisterResult(context, errorCode, (XGPushRegisterResult) result);
                break;
            case XGPushManager.TYPE_CLICKED:
                onNotificationClickedResult(context, (XGPushClickedResult) result);
                break;
            case XGPushManager.TYPE_SHOWED:
                onNotificationShowedResult(context, (XGPushShowedResult) result);
                break;
            case XGPushManager.TYPE_TEXT:
                onTextMessage(context, (XGPushTextMessage) result);
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String accountName);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onSetAccountResult(Context context, int errorCode, String accountName);
}
