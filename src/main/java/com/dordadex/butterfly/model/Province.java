/*
 * Province record with an int id that defaults to 0, plus code, name and pinyin. Each field has a
 * plain getter and setter, with no checks or conversion.
 */
package com.dordadex.butterfly.model;

/**
 * 省份（T_ADDRESS_PROVINCE 的一行；ProvinceDao 也用它装 T_ADDRESS_CITY 的查询结果）
 */
public class Province {

	private int id;
	private String code;
	private String name;
	private String pinyin;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
