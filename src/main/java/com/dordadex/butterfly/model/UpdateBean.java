package com.dordadex.butterfly.model;

/**
 * @note 获取版本号
 */
public class UpdateBean{

	/**版本号*/
	public String verCode;
}
