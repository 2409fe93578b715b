/*
 * One promoted recharge package: a nested WRechargePackage under key 0 and an image string under
 * key 1. hasImg tells whether the image key is present, so a caller can check it before reading.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 推荐充值套餐模型
 */
public class WRechargePushOnline extends AVIKeyDictionaryModel
{
	public static final int RECHARGE_PACKAGE = 0;
	public static final int IMG = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public WRechargePackage getRechargePackage()
	{
		return (WRechargePackage) getModel(RECHARGE_PACKAGE, WRechargePackage.class);
	}

	public String getImg()
	{
		return getString(IMG);
	}

	public boolean hasImg()
	{
		return has(IMG);
	}

}
