// Stand-in for Umeng analytics (com.umeng.analytics): logs instead of reporting.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    public static void onProfileSignIn(String id) {
        Log.i("MobclickAgent", "sign in " + id);
    }

    public static void onProfileSignOff() {
        Log.i("MobclickAgent", "sign off");
    }
}
