// Stand-in for the Tencent push SDK (com.tencent.android.tpush).
package com.tencent.android.tpush;

public class XGPushShowedResult extends XGPushTextMessage {
    XGPushShowedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
