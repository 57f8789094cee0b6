// Stand-in for China Mobile's one-click sign-in SDK (com.cmic.sso.sdk.auth).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface LoginPageInListener {
    void onLoginPageInComplete(String resultCode, JSONObject jsonObject);
}
