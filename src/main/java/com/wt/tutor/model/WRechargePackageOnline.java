/*
 * One listed recharge package: the nested package, read back as a WRechargePackage through
 * getModel under key 0, plus an int hot value under key 1.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 上架充值套餐模型
 */
public class WRechargePackageOnline extends AVIKeyDictionaryModel
{
	public static final int RECHARGE_PACKAGE = 0;
	public static final int HOT = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public WRechargePackage getRechargePackage()
	{
		return (WRechargePackage) getModel(RECHARGE_PACKAGE, WRechargePackage.class);
	}

	public int getHot()
	{
		return getInt(HOT);
	}

}
