package com.dordadex.butterfly;

/**
 * 系统常量（各 SDK 的 key 为占位值，发布前替换）
 */
public class SystemConstant {
	// 友盟 appkey
	public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
	// 一键登录 appid / appkey
	public static final String QUICK_LOGIN_APP_ID = "YOUR_QUICK_LOGIN_APP_ID";
	public static final String QUICK_LOGIN_APP_KEY = "YOUR_QUICK_LOGIN_APP_KEY";
	// 相对图片路径的前缀
	public static final String imageurl = "http://img.brandhost.example/";
}
