package com.wt.tutor.mobile.core;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.mobile.R;
import com.wt.tutor.model.WClassroomList;
import com.wt.tutor.model.WDevice;
import com.wt.tutor.model.WStudent;

import java.util.Set;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.utils.VTimeUtil;

/**
 * Logs a student in through two chained requests: the login result is stored globally, its id
 * becomes the push alias and the credentials may be saved, then the classroom list is fetched,
 * sorted and stored before the activity stack is cleared and the entry screen opens. On the splash
 * path the switch waits until at least SPLASH_DURATION has passed since startTime. Failures show
 * an info dialog, with the login dialog for a disabled account.
 */
public class WLogin2Util {

	public static void login(AVActivity activity, final WStudent student, final WDevice device, final boolean editable, final String phone, final String password) {
		// Without splash the null handler is never read, and the start time is simply now.
		login(activity, student, device, editable, phone, password, false, VTimeUtil.getTimeMillis(), null);
	}

	public static void login(final AVActivity activity, final WStudent student, final WDevice device, final boolean editable, final String phone, final String password, final boolean splash, final long startTime, final Handler handler) {

		WGlobal.getReqManager().logIn2(WGlobal.HTTP_PROTOCOL, student, device, new AVMobileTaskListener(activity) {

			@Override
			protected void taskSucceed(VReqResultContext reqResultContext) {
				WStudent student_return = reqResultContext.getModelArg(0, new WStudent());
				// The returned student carries no phone or password, so they are copied from the
				// one sent.
				student_return.setPhone(student.getPhone());
				student_return.setPassword(student.getPassword());
				WGlobal.setStudent(student_return);

				// The alias is the student id as text; the callback only logs the result.
				JPushInterface.setAlias(activity.getContext(), String.valueOf(student_return.getId()), new TagAliasCallback() {

					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						System.out.println("GOTRESULT:  " + alias);
					}
				});

				// Saves the login flag with the phone and password arguments, not the student's
				// fields.
				if(editable){
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putBoolean(activity.getString(R.string.isLogin), true);
					edit.putString(activity.getString(R.string.phone), phone);
					edit.putString(activity.getString(R.string.password), password);
					edit.commit();
				}
				WGlobal.getReqManager().getClassroomList(WGlobal.HTTP_PROTOCOL, new AVMobileTaskListener(activity) {
					@Override
					protected void taskSucceed(VReqResultContext reqResultContext) {
						WClassroomList classroomList = reqResultContext.getModelArg(0, new WClassroomList());
						WClassroomList sortList = WSortUtil.sortList(classroomList);
						WGlobal.setClassRoomList(sortList);
						final long endTime = VTimeUtil.getTimeMillis();
						if (splash) {
							// With 1500 ms: if the list arrives 600 ms after start, the delay is
							// 900 ms; at 1700 ms it goes at once; at exactly 1500 ms it posts with
							// zero delay.
							if (endTime - startTime > WGlobal.SPLASH_DURATION) {
								goTo(activity);
							} else {
								// The handler must be non-null whenever splash is true.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										goTo(activity);
									}
								}, WGlobal.SPLASH_DURATION - (endTime - startTime));
							}
						} else {
							goTo(activity);
						}
					}

					@Override
					protected void taskFailed(int opCode, String errDesc, VReqResultContext reqResultContext) {
						// -5004: socket connection failed
						if(-5004 == opCode){
							WShowInfoDialogUtil.showDialog(activity, "网络连接错误，请您检查网络");
						}else{
							WShowInfoDialogUtil.showDialog(activity, errDesc);
						}
					}

					@Override
					public void taskStarted() {
					}
				});
			}

			@Override
			protected void taskFailed(int opCode, String errDesc, VReqResultContext reqResultContext) {
				// Only this exact disabled-account message selects the login dialog.
				if ("帐号已被禁用".equals(errDesc)) {
					WShowInfoDialogUtil.showLoginDialog(activity, errDesc);
				} else {
					WShowInfoDialogUtil.showDialog(activity, errDesc);
				}
			}

			@Override
			public void taskStarted() {
			}
		});
	}

	private static void goTo(AVActivity activity) {
		// Closes every open activity before starting the entry screen, so it becomes the only one.
		activity.finishAll();
		if(WGlobal.getAppType() == 0){
			activity.startActivity(activity.createIntent(WXEntryActivity.class));
		}else if(WGlobal.getAppType() == 1){
			activity.startActivity(activity.createIntent(com.wt.tutor.wxapi.WXEntryActivity.class));
		}else if(WGlobal.getAppType() == 2){
			activity.startActivity(activity.createIntent(com.wt.peidu.wxapi.WXEntryActivity.class));
		}
	}
}
