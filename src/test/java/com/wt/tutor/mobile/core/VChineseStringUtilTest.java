package com.wt.tutor.mobile.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VChineseStringUtilTest {

	@Test
	public void onlyAllChineseNamesPass() {
		assertTrue(VChineseStringUtil.checkNameChinese("小明"));
		assertFalse(VChineseStringUtil.checkNameChinese("小明1"));
		assertFalse(VChineseStringUtil.checkNameChinese("Tom"));
		assertFalse(VChineseStringUtil.checkNameChinese(""));
	}

}
