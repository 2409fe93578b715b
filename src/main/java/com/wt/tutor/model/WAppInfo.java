/*
 * Two-key model for the version query, holding the app's version code and app type. WUpdate reads
 * returned codes through getObject on VERSION_CODE.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * 应用信息模型
 */
public class WAppInfo extends AVIKeyDictionaryModel
{
	public static final int VERSION_CODE = 0;
	public static final int TYPE = 1;

	@Override
	protected int getMemberCount()
	{
		return 2;
	}

	public WAppInfo setVersionCode(int versionCode)
	{
		putInt(VERSION_CODE, versionCode);
		return this;
	}

	public WAppInfo setType(int type)
	{
		putInt(TYPE, type);
		return this;
	}

}
