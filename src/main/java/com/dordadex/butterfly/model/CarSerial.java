/*
 * Plain data holder for one entry in a car brand and series hierarchy: an id with a parent id,
 * level and country codes, titles, logos, sale status, a count and a checked flag for selection
 * lists. Only toggleChecked does more than read or write a single field. It is Serializable with a
 * fixed serialVersionUID, and it exposes two constant key strings for callers.
 */
package com.dordadex.butterfly.model;

import java.io.Serializable;

/**
 * 车品牌车类
 *
 */
public class CarSerial implements Serializable {

	/**
	 * Kept fixed so that data serialized earlier still deserializes after compatible field
	 * changes; changing this number makes earlier serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1127773978382004693L;

	/**
	 * Public constants for callers to use as keys; nothing in this class reads them.
	 */
	public static final String SER_KEY = "com.hx.model.CarSerial.title";

	public static final String SER_KEY_ID = "com.hx.model.CarSerial.id";

	/**
	 * Numeric fields default to 0, so an unset pid or level reads as 0 and cannot be told apart
	 * from an explicit 0.
	 */
	private int id;

	private int pid;// 父类id

	private int flag;

	private int level;// 品牌级别

	private int countryCode;// 国家code

	private String title;

	private String letter;// 首字母

	private String memo;

	private int levelCode;// 品牌级别

	private String xitupian;

	private String dirname;

	private int sellStatus;// 卖车状态吧

	private String logo;

	private int selnum;// 已选个数 应该是

	private String pTitle;

	/**
	 * years, subject, arearCode and money start as empty strings, so their getters return ""
	 * before any set; the remaining String fields start null.
	 */
	private String years = "";

	private String subject = "";

	private String mobileLogo;

	private String arearCode = "";

	/**
	 * Starts false; setChecked and toggleChecked are the only writers.
	 */
	private boolean checked = false;

	private int hot;

	private String brandlist;

	private String pidtitle;

	private String money = "";

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPidtitle() {
		return pidtitle;
	}

	public void setPidtitle(String pidtitle) {
		this.pidtitle = pidtitle;
	}

	public String getArearCode() {
		return arearCode;
	}

	public String getpTitle() {
		return pTitle;
	}

	public void setpTitle(String pTitle) {
		this.pTitle = pTitle;
	}

	public void setArearCode(String arearCode) {
		this.arearCode = arearCode;
	}

	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMobileLogo() {
		return mobileLogo;
	}

	public void setMobileLogo(String mobileLogo) {
		this.mobileLogo = mobileLogo;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Flips the current state, so two calls restore it: false becomes true, then false again.
	 */
	public void toggleChecked() {
		checked = !checked;
	}

	public int getSelnum() {
		return selnum;
	}

	public void setSelnum(int selnum) {
		this.selnum = selnum;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

	public int getLevelCode() {
		return levelCode;
	}

	public void setLevelCode(int levelCode) {
		this.levelCode = levelCode;
	}

	public String getXitupian() {
		return xitupian;
	}

	public void setXitupian(String xitupian) {
		this.xitupian = xitupian;
	}

	public String getDirname() {
		return dirname;
	}

	public void setDirname(String dirname) {
		this.dirname = dirname;
	}

	public int getSellStatus() {
		return sellStatus;
	}

	public void setSellStatus(int sellStatus) {
		this.sellStatus = sellStatus;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public String getBrandlist() {
		return brandlist;
	}

	public void setBrandlist(String brandlist) {
		this.brandlist = brandlist;
	}

}
