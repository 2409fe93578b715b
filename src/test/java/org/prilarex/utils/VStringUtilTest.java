/*
 * Leading and doubled separators make empty pieces, which must be skipped, so _user__name gives
 * UserName.
 */
package org.prilarex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VStringUtilTest {

	@Test
	public void splitTitleCaseKeepsGoingPastEmptySegments() {
		assertEquals("UserName", VStringUtil.toSplitTitleCase("_user__name", "_"));
	}
}
