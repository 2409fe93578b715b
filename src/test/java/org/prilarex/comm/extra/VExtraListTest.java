/*
 * Checks that clear empties VFileList and VByteList, and that a cleared file list then holds new
 * entries from index 0.
 */
package org.prilarex.comm.extra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VExtraListTest {

	@Test
	public void clearedFileListHoldsOnlyWhatIsAddedAfter() {
		VFileList files = new VFileList().add("a", "a.jpg").add("b", "b.jpg");
		files.clear();
		files.add("c", "c.jpg");
		assertEquals(1, files.count());
		assertEquals("c", files.get(0).getKey());
	}

	@Test
	public void clearedByteListIsEmpty() {
		VByteList bytes = new VByteList().add("a", new byte[] { 1, 2 });
		bytes.clear();
		assertEquals(0, bytes.count());
	}
}
