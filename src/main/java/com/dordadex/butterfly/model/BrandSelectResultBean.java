/*
 * Holds the result of a brand pick: the combined names and ids shown to the user, a flag, ids and
 * names for the first, second and last levels, a third-level name, a year and a CarSerial for the
 * first level. It is a plain Serializable holder with no logic. Because CarSerial is also
 * Serializable, the embedded object is serialized along with the bean.
 */
package com.dordadex.butterfly.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one is derived from the class layout and changes
 * when fields change.
 */
public class BrandSelectResultBean implements Serializable {

	/**
	 * Both display strings start empty, so callers can read or append to them without a null
	 * check; the other String fields start null.
	 */
	private String showbrandNames = "";
	private String showbrandIds = "";

	/**************************************品牌到车型flag为0*****************************************/
	private String flag;//0：国产1：进口车
	private String firstBrandId;
	private String firstBrandName;//车系名称
	private String secondBrandId;
	private String secondBrandName;//排量名称
	private String lastBrandId;
	private String lastBrandName;//年款名称
	private String thirdBrandName;
	private String year;
	/**************************************品牌到车型flag为0*****************************************/

	private CarSerial firstCarSerial = new CarSerial();

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * Returns the CarSerial created with the bean unless it was replaced, so it is non-null unless
	 * setFirstCarSerial(null) was called. Edits to the returned object change this bean's state
	 * directly.
	 */
	public CarSerial getFirstCarSerial() {
		return firstCarSerial;
	}

	public void setFirstCarSerial(CarSerial firstCarSerial) {
		this.firstCarSerial = firstCarSerial;
	}

	public String getShowbrandNames() {
		return showbrandNames;
	}

	public void setShowbrandNames(String showbrandNames) {
		this.showbrandNames = showbrandNames;
	}

	public String getShowbrandIds() {
		return showbrandIds;
	}

	public void setShowbrandIds(String showbrandIds) {
		this.showbrandIds = showbrandIds;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFirstBrandId() {
		return firstBrandId;
	}

	public void setFirstBrandId(String firstBrandId) {
		this.firstBrandId = firstBrandId;
	}

	public String getFirstBrandName() {
		return firstBrandName;
	}

	public void setFirstBrandName(String firstBrandName) {
		this.firstBrandName = firstBrandName;
	}

	public String getSecondBrandId() {
		return secondBrandId;
	}

	public void setSecondBrandId(String secondBrandId) {
		this.secondBrandId = secondBrandId;
	}

	public String getSecondBrandName() {
		return secondBrandName;
	}

	public void setSecondBrandName(String secondBrandName) {
		this.secondBrandName = secondBrandName;
	}

	public String getLastBrandId() {
		return lastBrandId;
	}

	public void setLastBrandId(String lastBrandId) {
		this.lastBrandId = lastBrandId;
	}

	public String getLastBrandName() {
		return lastBrandName;
	}

	public void setLastBrandName(String lastBrandName) {
		this.lastBrandName = lastBrandName;
	}

	public String getThirdBrandName() {
		return thirdBrandName;
	}

	public void setThirdBrandName(String thirdBrandName) {
		this.thirdBrandName = thirdBrandName;
	}
}
