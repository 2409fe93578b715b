/*
 * Reorders classroom and service-room lists in one pass into three groups: online with space,
 * online and full, and offline. The groups are then concatenated, so each group keeps its input
 * order. The two overloads differ only in the space test: classrooms subtract VIP slots from the
 * limit.
 */
package com.wt.tutor.mobile.core;

import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WClassroomList;
import com.wt.tutor.model.WServiceRoom;
import com.wt.tutor.model.WServiceRoomList;
import com.wt.tutor.model.WTeacher;

/**
 * 在线且有空位的教室在前，其次在线已满，最后离线；同组保持服务器顺序
 */
public class WSortUtil {

	private static final int ONLINE = 1;

	public static WClassroomList sortList(WClassroomList list) {
		WClassroomList[] groups = { new WClassroomList(), new WClassroomList(), new WClassroomList() };
		for (WClassroom room : list) {
			if (!isOnline(room.getTeacher())) {
				groups[2].add(room);
			} else {
				// For example, a limit of 10, 2 VIP slots and a count of 8 gives 8 < 8, which is
				// false, so the room counts as full.
				groups[room.getParticipatorCount() < room.getParticipatorLimit() - room.getVipLimit() ? 0 : 1].add(room);
			}
		}
		WClassroomList sortList = new WClassroomList();
		for (WClassroomList group : groups) {
			for (WClassroom room : group) {
				sortList.add(room);
			}
		}
		return sortList;
	}

	public static WServiceRoomList sortList(WServiceRoomList list) {
		WServiceRoomList[] groups = { new WServiceRoomList(), new WServiceRoomList(), new WServiceRoomList() };
		for (WServiceRoom room : list) {
			if (!isOnline(room.getTeacher())) {
				groups[2].add(room);
			} else {
				// Service rooms compare the count against the full limit, with no VIP deduction.
				groups[room.getParticipatorCount() < room.getParticipatorLimit() ? 0 : 1].add(room);
			}
		}
		WServiceRoomList sortList = new WServiceRoomList();
		for (WServiceRoomList group : groups) {
			for (WServiceRoom room : group) {
				sortList.add(room);
			}
		}
		return sortList;
	}

	/**
	 * A null teacher, or one without a status set, counts as offline.
	 */
	private static boolean isOnline(WTeacher teacher) {
		return teacher != null && teacher.hasOnlineStatus() && teacher.getOnlineStatus() == ONLINE;
	}

}
