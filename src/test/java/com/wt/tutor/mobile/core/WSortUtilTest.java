/*
 * Builds five classrooms that differ only in teacher online status and participator count, sorts
 * them with WSortUtil.sortList and checks the exact order of their ids.
 */
package com.wt.tutor.mobile.core;

import static org.junit.Assert.assertEquals;

import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WClassroomList;
import com.wt.tutor.model.WTeacher;

import org.junit.Test;

public class WSortUtilTest {

	/**
	 * The room and its teacher share one id, and every room gets the same limits (10
	 * participators, 2 VIP), so only the online flag and the count vary.
	 */
	private static WClassroom room(long id, int onlineStatus, int count) {
		WTeacher teacher = new WTeacher().setId(id);
		teacher.put(WTeacher.ONLINE_STATUS, onlineStatus);
		WClassroom room = new WClassroom().setId(id);
		room.put(WClassroom.TEACHER, teacher);
		room.put(WClassroom.PARTICIPATOR_COUNT, count);
		room.put(WClassroom.PARTICIPATOR_LIMIT, 10);
		room.put(WClassroom.VIP_LIMIT, 2);
		return room;
	}

	@Test
	public void onlineRoomsWithFreeSeatsComeFirstThenFullThenOffline() {
		WClassroomList list = new WClassroomList();
		// Rooms 2, 3 and 5 are online (status 1) with 8, 3 and 0 participators; rooms 1 and 4 are
		// offline with 0 and 1.
		list.add(room(1, 0, 0)).add(room(2, 1, 8)).add(room(3, 1, 3)).add(room(4, 0, 1)).add(room(5, 1, 0));
		WClassroomList sorted = WSortUtil.sortList(list);
		long[] ids = new long[sorted.getCount()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = sorted.get(i).getId();
		}
		// Expected order: online rooms 3 then 5, then room 2 (which the test name calls full),
		// then offline rooms 1 then 4.
		assertEquals("[3, 5, 2, 1, 4]", java.util.Arrays.toString(ids));
	}

}
