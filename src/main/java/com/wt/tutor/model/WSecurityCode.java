/*
 * Carries one verification code string under key 0. register2 in the request manager sends it
 * right after the student.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 验证码模型
 */
public class WSecurityCode extends AVIKeyDictionaryModel
{
	public static final int SECURITY = 0;

	@Override
	protected int getMemberCount()
	{
		return 1;
	}

	public WSecurityCode setSecurity(String security)
	{
		putString(SECURITY, security);
		return this;
	}

	public String getSecurity()
	{
		return getString(SECURITY);
	}

}
