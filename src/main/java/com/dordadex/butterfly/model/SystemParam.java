/*
 * Generic code/name entry. The two-argument constructor leaves id at 0 and pinyin null, and the
 * class offers setters only.
 */
package com.dordadex.butterfly.model;

/**
 * 通用的 code/name 参数项（省、市、区县列表）
 */
public class SystemParam {

	private int id;
	private String code;
	private String name;
	private String pinyin;

	public SystemParam() {
	}

	public SystemParam(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
