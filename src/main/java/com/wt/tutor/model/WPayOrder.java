/*
 * Read-only four-key order model: id, a nested recharge package, an int status, and time, which is
 * stored as a string rather than a number.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 订单模型：状态 0 待支付 1 已支付 2 失败
 */
public class WPayOrder extends AVIKeyDictionaryModel
{
	public static final int ID = 0;
	public static final int RECHARGE_PACKAGE = 1;
	public static final int STATUS = 2;
	public static final int TIME = 3;

	@Override
	protected int getMemberCount()
	{
		return 4;
	}

	public long getId()
	{
		return getLong(ID);
	}

	public WRechargePackage getRechargePackage()
	{
		return (WRechargePackage) getModel(RECHARGE_PACKAGE, WRechargePackage.class);
	}

	public int getStatus()
	{
		return getInt(STATUS);
	}

	public String getTime()
	{
		return getString(TIME);
	}

}
