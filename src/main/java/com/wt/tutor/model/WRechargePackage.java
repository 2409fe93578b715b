/*
 * Read-only view of one recharge package as it arrives in a keyed dictionary: id, name, price,
 * charge time and two int flags for SMS and Alipay support. The request manager's addPayOrder
 * sends a whole package object of this type when an order is placed.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 充值套餐模型
 */
public class WRechargePackage extends AVIKeyDictionaryModel
{
	public static final int ID = 0;
	public static final int NAME = 1;
	public static final int MONEY = 2;
	public static final int CHARGE_TIME = 3;
	public static final int SUPPORT_SMS = 4;
	public static final int SUPPORT_ALIPAY = 5;

	@Override
	protected int getMemberCount()
	{
		return 6;
	}

	public long getId()
	{
		return getLong(ID);
	}

	public String getName()
	{
		return getString(NAME);
	}

	public float getMoney()
	{
		return getFloat(MONEY);
	}

	public int getChargeTime()
	{
		return getInt(CHARGE_TIME);
	}

	public int getSupportSms()
	{
		return getInt(SUPPORT_SMS);
	}

	public int getSupportAlipay()
	{
		return getInt(SUPPORT_ALIPAY);
	}

}
