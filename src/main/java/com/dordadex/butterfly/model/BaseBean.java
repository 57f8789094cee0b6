package com.dordadex.butterfly.model;

/**
 * @note 基类bean
 */
public class BaseBean {
	/** 请求返回状态*/
	public boolean success = false;
	/** 获取数据为空是获取提示*/
	public String message = "";
}
