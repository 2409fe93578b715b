package com.wt.tutor.mobile;

import java.io.Serializable;

/**
 * 选择的地区和年级
 */
public class WUserZoneInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mProvince;
	private String mCity;
	private int mGrade;

	public String getProvince() {
		return mProvince;
	}

	public WUserZoneInfo setProvince(String province) {
		mProvince = province;
		return this;
	}

	public String getCity() {
		return mCity;
	}

	public WUserZoneInfo setCity(String city) {
		mCity = city;
		return this;
	}

	public int getGrade() {
		return mGrade;
	}

	public void setGrade(int grade) {
		mGrade = grade;
	}
}
