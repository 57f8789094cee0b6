// Stand-in for Umeng crash reporting (com.umeng.umcrash): logs instead of reporting.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(String log, String type) {
        Log.w("UMCrash", type + ": " + log);
    }
}
