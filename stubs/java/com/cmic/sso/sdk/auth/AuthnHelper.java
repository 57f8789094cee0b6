// Stand-in for China Mobile's one-click sign-in SDK (com.cmic.sso.sdk.auth), a sign-in service
// that is not rebuilt here. By default it finds no operator number (resultCode 200022), so the app
// keeps its SMS form. Only a test's own call to setOperatorNumber makes getPhoneInfo answer 103000
// and loginAuth hand a token for that number: "ydtoken-" + URL-safe Base64 of the number, which
// the replacement API server (stubs/server) turns back into the number.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.util.Base64;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AuthnHelper {
    private static AuthnHelper instance;
    private static String operatorNumber;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public static void setDebugMode(boolean debug) {
    }

    /** For tests only: the number the operator reports for this device, or null for none. */
    public static void setOperatorNumber(String number) {
        operatorNumber = number;
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    public void setPageInListener(LoginPageInListener listener) {
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener, int timeout) {
        JSONObject result = new JSONObject();
        try {
            if (operatorNumber == null) {
                result.put("resultCode", "200022");
                result.put("desc", "no operator number");
            } else {
                result.put("resultCode", "103000");
                result.put("securityphone", operatorNumber.substring(0, 3) + "****" + operatorNumber.substring(operatorNumber.length() - 4));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The listener runs on the calling thread before getPhoneInfo returns, and timeout is
        // ignored. The real SDK answers later, after its own network check.
        listener.onGetTokenComplete(0, result);
    }

    /** The sign-in page is not drawn: the user is taken to confirm the number at once. */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            if (operatorNumber == null) {
                result.put("resultCode", "200022");
            } else {
                result.put("resultCode", "103000");
                result.put("token", "ydtoken-" + Base64.encodeToString(operatorNumber.getBytes(StandardCharsets.UTF_8),
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onGetTokenComplete(0, result);
    }

    public void quitAuthActivity() {
    }
}
