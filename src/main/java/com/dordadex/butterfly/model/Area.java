/*
 * Holds one district's id, name, code and parent city code. Only name and code have getters; id
 * and the city code can only be set.
 */
package com.dordadex.butterfly.model;

/**
 * 区县（T_ADDRESS_AREA 的一行，AreaDao 填充）
 */
public class Area {

	private int id;
	private String name;
	private String code;
	private String cityid;// 所属城市code

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
}
