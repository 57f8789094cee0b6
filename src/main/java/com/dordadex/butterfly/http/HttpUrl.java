/*
 * Endpoint constants: the first two are absolute resource addresses to pass to url, and the others
 * are relative API paths that appendUrl can join to the base URL.
 */
package com.dordadex.butterfly.http;

public class HttpUrl {

	// 城蝶版本接口
	public static final String APP_VERSION = "https://www.app-server.example/resource/android/dbversion.txt";

	// 城蝶数据库下载地址
	public static final String DB_URL = "https://www.app-server.example/resource/android/dordadex.db";

	// 城蝶登陆接口
	public static final String APP_LOGIN = "carbutterfly-api/login/message";

	// 获取验证码
	public static final String GET_LOGIN_CODE = "carbutterfly-api/login/messagecode";

	// 快捷登录接口
	public static final String QUICK_LOGIN = "carbutterfly-api/login/click";

	// 线索列表
	public static final String superCarClue = "carbutterfly-api/superCarClue/getList";


}
