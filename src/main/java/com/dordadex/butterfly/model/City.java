/*
 * City record with a code, a name and the id of its province. The id is a boxed Integer, so unlike
 * the int ids in Province and Area it can be null.
 */
package com.dordadex.butterfly.model;

/**
 * 城市（T_ADDRESS_CITY 的一行）
 */
public class City {

	private Integer id;
	private String code;
	private String name;
	private String proid;// 所属省份

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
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

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}
}
