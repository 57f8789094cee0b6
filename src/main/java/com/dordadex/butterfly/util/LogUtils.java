/*
 * Writes debug-level log lines; concatenating with an empty string turns a null message into the
 * text null.
 */
package com.dordadex.butterfly.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
	public static void log(String tag, String msg) {
		Log.d(tag, "" + msg);
	}
}
