/*
 * Holds a user's chosen province, its list position, city and grade. Null strings and -1 numbers
 * mean nothing has been chosen.
 */
package com.wt.tutor.mobile.core;

public class WUserZoneInfo {

	private String mProvince;
	private int mProvincePosition = -1;
	private String mCity;
	private int mGrade = -1;

	public void setProvince(String province) {
		mProvince = province;
	}

	public String getProvince() {
		return mProvince;
	}

	public boolean hasProvince() {
		return mProvince != null;
	}

	public void setProvincePosition(int position) {
		mProvincePosition = position;
	}

	public int getProvincePosition() {
		return mProvincePosition;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getCity() {
		return mCity;
	}

	public boolean hasCity() {
		return mCity != null;
	}

	public void setGrade(int grade) {
		mGrade = grade;
	}

	public int getGrade() {
		return mGrade;
	}

	public boolean hasGrade() {
		// Any negative value means unset, so 0 is a valid grade.
		return mGrade >= 0;
	}

}
