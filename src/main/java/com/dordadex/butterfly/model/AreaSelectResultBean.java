/*
 * Holds the result of a layered area pick: a code and a name for each of the first, second and
 * last levels, the combined strings shown to the user, and the AreaChooseModel row objects picked
 * at the first and second levels. It has no logic. Callers fill it through setters and read it
 * back through getters. Serializing it also serializes the two AreaChooseModel references it
 * holds, unless they are null.
 */
package com.dordadex.butterfly.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one applies; it is computed from the class
 * layout and changes whenever fields are added or removed.
 */
public class AreaSelectResultBean implements Serializable {

	/**
	 * Starts as an empty string, as do showAreaNames and showAreaCodes, so those three getters
	 * return "" until set; every other field starts null.
	 */
	private String area_type = "";
	private String flag;
	private String firstAreaCode;
	private String firstAreaName;
	private String secondAreaCode;
	private String secondAreaName;
	private String lastAreaCode;
	private String lastAreaName;
	private String showAreaNames = "";
	private String showAreaCodes = "";

	/*************************省级那一行存储的对象***************************/
	private AreaChooseModel firstAreaChooseModel;
	/*************************省级那一行存储的对象***************************/

	/*************************市级那一行存储的对象***************************/
	private AreaChooseModel secondAreaChooseModel;
	/*************************市级那一行存储的对象***************************/

	public AreaChooseModel getSecondAreaChooseModel() {
		return secondAreaChooseModel;
	}

	public void setSecondAreaChooseModel(AreaChooseModel secondAreaChooseModel) {
		this.secondAreaChooseModel = secondAreaChooseModel;
	}

	public String getArea_type() {
		return area_type;
	}

	public void setArea_type(String area_type) {
		this.area_type = area_type;
	}

	public AreaChooseModel getFirstAreaChooseModel() {
		return firstAreaChooseModel;
	}

	public void setFirstAreaChooseModel(AreaChooseModel firstAreaChooseModel) {
		this.firstAreaChooseModel = firstAreaChooseModel;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFirstAreaCode() {
		return firstAreaCode;
	}

	public void setFirstAreaCode(String firstAreaCode) {
		this.firstAreaCode = firstAreaCode;
	}

	public String getFirstAreaName() {
		return firstAreaName;
	}

	public void setFirstAreaName(String firstAreaName) {
		this.firstAreaName = firstAreaName;
	}

	public String getSecondAreaCode() {
		return secondAreaCode;
	}

	public void setSecondAreaCode(String secondAreaCode) {
		this.secondAreaCode = secondAreaCode;
	}

	public String getSecondAreaName() {
		return secondAreaName;
	}

	public void setSecondAreaName(String secondAreaName) {
		this.secondAreaName = secondAreaName;
	}

	public String getLastAreaCode() {
		return lastAreaCode;
	}

	public void setLastAreaCode(String lastAreaCode) {
		this.lastAreaCode = lastAreaCode;
	}

	public String getLastAreaName() {
		return lastAreaName;
	}

	public void setLastAreaName(String lastAreaName) {
		this.lastAreaName = lastAreaName;
	}

	public String getShowAreaNames() {
		return showAreaNames;
	}

	public void setShowAreaNames(String showAreaNames) {
		this.showAreaNames = showAreaNames;
	}

	public String getShowAreaCodes() {
		return showAreaCodes;
	}

	public void setShowAreaCodes(String showAreaCodes) {
		this.showAreaCodes = showAreaCodes;
	}
}
