// Stand-in for the Tencent push SDK (com.tencent.android.tpush).
package com.tencent.android.tpush;

public class XGPushClickedResult extends XGPushTextMessage {
    private final long actionType;

    XGPushClickedResult(long actionType, String title, String content, String customContent) {
        super(title, content, customContent);
        this.actionType = actionType;
    }

    public long getActionType() {
        return actionType;
    }
}
