/*
 * Mutable row model for area choices; every field can be set by callers, and checked starts as
 * false.
 */
package com.dordadex.butterfly.model;

import java.io.Serializable;

/**
 * 地区选择的一行（省/市/区县/二手车市场），也存进选择历史和选择结果里，所以可序列化
 */
public class AreaChooseModel implements Serializable {

	/**
	 * Fixed rather than computed, so saved instances keep deserializing after compatible edits to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String code;
	private String area_type;// 0：省 1：市 2：区县 5：二手车市场
	private String pinyin;
	private boolean checked = false;// 多选时是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public String getArea_type() {
		return area_type;
	}

	public void setArea_type(String area_type) {
		this.area_type = area_type;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
