/*
 * Carries a brand-side filter as eight strings, a flag plus ids and names at several levels, and
 * passes it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, because a Parcel is read back by position:
 * flag, firstBrandId, firstBrandName, secondId, secondName, thirdName, lastId, lastName.
 */
package com.dordadex.butterfly.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandLimitBean implements Parcelable {

	private String flag; //0：全部 1：一品牌（有车系）2：二品牌3：国产4：车系5：排量 6:年款
	private String firstBrandId;
	private String firstBrandName;//车系名称
	private String secondId;
	private String secondName;//排量名称
	private String thirdName;
	private String lastId;
	private String lastName;//年款名称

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

	public String getSecondId() {
		return secondId;
	}

	public void setSecondId(String secondId) {
		this.secondId = secondId;
	}

	public String getSecondName() {
		return secondName;
	}

	public void setSecondName(String secondName) {
		this.secondName = secondName;
	}

	public String getThirdName() {
		return thirdName;
	}

	public void setThirdName(String thirdName) {
		this.thirdName = thirdName;
	}

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Leaves every field null, so an instance built this way is filled through the setters.
	 */
	public BrandLimitBean() {
	}

	/**
	 * Android finds this public static CREATOR by name when unparceling. createFromParcel hands
	 * the Parcel to the protected constructor, and newArray builds typed arrays for parcelled
	 * lists.
	 */
	public static final Parcelable.Creator<BrandLimitBean> CREATOR = new Parcelable.Creator<BrandLimitBean>() {
		@Override
		public BrandLimitBean createFromParcel(Parcel in) {
			return new BrandLimitBean(in);
		}

		@Override
		public BrandLimitBean[] newArray(int size) {
			return new BrandLimitBean[size];
		}
	};

	/**
	 * writeString accepts null, so unset fields come back as null. A new field must be appended
	 * here and read at the same position in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(flag);
		dest.writeString(firstBrandId);
		dest.writeString(firstBrandName);
		dest.writeString(secondId);
		dest.writeString(secondName);
		dest.writeString(thirdName);
		dest.writeString(lastId);
		dest.writeString(lastName);
	}

	protected BrandLimitBean(Parcel in) {
		flag = in.readString();
		firstBrandId = in.readString();
		firstBrandName = in.readString();
		secondId = in.readString();
		secondName = in.readString();
		thirdName = in.readString();
		lastId = in.readString();
		lastName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
