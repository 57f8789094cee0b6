// Stand-in for the Tencent push SDK (com.tencent.android.tpush).
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushRegisterResult implements Serializable {
    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
