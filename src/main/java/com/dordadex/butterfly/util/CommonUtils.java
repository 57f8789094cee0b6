/*
 * Throttles clicks with one static timestamp, so the throttle is shared by every caller in the
 * process rather than kept per view.
 */
package com.dordadex.butterfly.util;

import android.os.SystemClock;

/**
 * 通用工具
 */
public class CommonUtils {
	// 两次点击的最短间隔
	private static final long MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Set one interval back so the first call passes even when elapsedRealtime is still below 1000
	 * right after boot.
	 */
	private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

	/**
	 * 防止重复点击：距上次允许的点击不足间隔时返回 false
	 */
	public static boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		// Rejected calls leave lastClickTime unchanged, so taps at 0, 600 and 1200 ms pass at 0
		// and 1200 only.
		if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
			return false;
		}
		lastClickTime = now;
		return true;
	}
}
