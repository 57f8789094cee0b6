/*
 * Carries four strings for one brand entry, a brand name, a serialid, a logo and a letter, and
 * passes them between Android components as a Parcelable.
 */
package com.dordadex.butterfly.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandTitleMapBean implements Parcelable {

	private String brandname;
	private String serialid;
	private String logo;
	private String letter;

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getSerialid() {
		return serialid;
	}

	public void setSerialid(String serialid) {
		this.serialid = serialid;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public BrandTitleMapBean() {
	}

	/**
	 * Android finds CREATOR by name and routes unparceling to the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<BrandTitleMapBean> CREATOR = new Parcelable.Creator<BrandTitleMapBean>() {
		@Override
		public BrandTitleMapBean createFromParcel(Parcel in) {
			return new BrandTitleMapBean(in);
		}

		@Override
		public BrandTitleMapBean[] newArray(int size) {
			return new BrandTitleMapBean[size];
		}
	};

	/**
	 * Writes brandname, serialid, logo and letter in that order. The Parcel constructor reads them
	 * in the same order, so the two must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(brandname);
		dest.writeString(serialid);
		dest.writeString(logo);
		dest.writeString(letter);
	}

	protected BrandTitleMapBean(Parcel in) {
		brandname = in.readString();
		serialid = in.readString();
		logo = in.readString();
		letter = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
