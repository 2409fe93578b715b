package com.wt.tutor.mobile.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ed.peiducanvas.R;
import com.wt.tutor.model.WEnterClassroom;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.IVActivity;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;

/**
 * Reports at most once per install that the student entered the classroom: a boolean in default
 * shared preferences, keyed by a string resource, gates the request, and it is set to true only
 * when the server call succeeds, so a failed call is tried again on the next enterRoom.
 */
public class WEnterRoomUtil {

	public static void enterRoom(final Context context, IVActivity activity) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isEnterRoom = sharedPreferences.getBoolean(context.getString(R.string.isEnterClassroom), false);
		if (!isEnterRoom) {
			WEnterClassroom enterClassroom = new WEnterClassroom();
			// Needs the student stored in WGlobal by login.
			enterClassroom.setStudentId(WGlobal.getStudent().getId());
			enterClassroom.setEnterClassroom(1);
			WGlobal.getReqManager().replaceRoom(WGlobal.HTTP_PROTOCOL, enterClassroom, new AVMobileTaskListener(activity) {

				@Override
				protected void taskSucceed(VReqResultContext reqResultContext) {
					System.out.println("更新教室状态成功");
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
					// commit writes synchronously, so the flag is stored before this callback
					// returns.
					sharedPreferences.edit().putBoolean(context.getString(R.string.isEnterClassroom), true).commit();
				}

				@Override
				protected void taskFailed(int opCode, String errDesc, VReqResultContext reqResultContext) {
					System.out.println("更新教室状态失败:  " + errDesc);
				}

				@Override
				public void taskStarted() {
				}
			});
		}
	}
}
