/*
 * Login response: the fields inherited from BaseBean plus a nested Data holding mobile, token,
 * user id and WeChat binding state. Both classes expose getters only.
 */
package com.dordadex.butterfly.model;

/**
 * @note 登录接口返回bean
 */
public class LoginBean extends BaseBean {

	/** 登录用户信息 */
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		/** 手机号 */
		private String mobile;
		/** 登录token */
		private String token;
		/** 用户id */
		private String userId;
		/** 微信绑定状态 */
		private String weChatRelation;

		public String getMobile() {
			return mobile;
		}

		public String getToken() {
			return token;
		}

		public String getUserId() {
			return userId;
		}

		public String getWeChatRelation() {
			return weChatRelation;
		}
	}
}
