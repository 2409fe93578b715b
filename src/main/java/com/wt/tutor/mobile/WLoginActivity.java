/*
 * Logs the student in on a background task. It first authenticates through the HTTP requester,
 * then logs in to the push service with WHandlerBuilder, so push events reach the handlers. On
 * success it stores the student globally, saves the login flag, phone and password, and may
 * broadcast LOGIN_INFO. It then fetches the teacher list, grouped by online status, before opening
 * WXEntryActivity. The screen also closes itself when a registration event arrives through the
 * global listeners.
 */
package com.wt.tutor.mobile;

import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.common.WErrorTable;
import com.wt.tutor.common.WOnlineStatus;
import com.wt.tutor.mobile.ui.activity.WRegisterActivity;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.model.WTeacherList;

import org.prilarex.comm.VCommException;
import org.prilarex.mobile.request.AVMobileTask;
import org.prilarex.push.model.VPushUser;
import org.prilarex.push.request.VPushRequester;
import org.prilarex.response.VResponder;
import org.prilarex.response.VResponseConfig;
import org.prilarex.utils.task.AVAsyncTaskListener;
import org.prilarex.utils.task.IVAsyncTask;

public class WLoginActivity extends AWLoginActivity {

	String logoutStr;
	
	@Override
	protected void onLoadedView() {
		// 得到普通交接数据
		logoutStr = (String) getTransitiveData();

		super.onLoadedView();
		
		// Both registration keys end in onNotify, which finishes this screen so it does not stay
		// under a completed registration.
		addGlobalListener(WMobileLoginTypeTag.REGISTER_INFO);
		addGlobalListener(WMobileLoginTypeTag.COMPLETED_REGISTER);
	}
	
	@Override
	public void onNotify(int key, Object data) {
		super.onNotify(key, data);
		if(key == WMobileLoginTypeTag.REGISTER_INFO || key == WMobileLoginTypeTag.COMPLETED_REGISTER){
			finish();
		}
	}

	@Override
	protected void onRegisterClick() {
		startActivity(WRegisterActivity.class);
	}

	@Override
	protected void onBtnLoginClick() {

		AVMobileTask task = new AVMobileTask() {

			@Override
			public Object onTaskDo() throws Exception {

				WStudent student = new WStudent();
				student.setPhone(getPhone());
				student.setPassword(getPassword());

				// If login throws, the exception leaves onTaskDo before the push login, so no push
				// session is opened for a failed login.
				WStudent s = WGlobal.getRequester().login(student);
				
				// 以"s" + 学生ID登录推送服务，用于接收通知
				VResponseConfig responseConfig = new VResponseConfig();
				VPushRequester requester = WGlobal.getPushRequester();
				// The push user id is "s" plus the student id, so student 42 logs in as "s42".
				VPushUser user = new VPushUser().setId("s" + s.getId());
				VResponder responder = new VResponder(responseConfig, new WHandlerBuilder());
				requester.login(user, responder);
				
				return s;
			}
		};

		task.executeTask(0, new AWDialogTaskListener<WStudent>(this) {

			@Override
			protected void onTaskFail(int taskId, IVAsyncTask task, Exception e) {
				super.onTaskFail(taskId, task, e);
				// Only a VCommException with ERROR2001_CODE shows the wrong-credentials toast.
				// Every other failure, including other server error codes, shows the network-error
				// toast.
				if (e instanceof VCommException && ((VCommException) e).getErrorCode() == WErrorTable.ERROR2001_CODE) {
					showToast("账户密码不匹配，请重新输入");
				} else {
					showToast("登录失败，请检查网络");
				}
			}

			@Override
			protected void onTaskSucceed(int taskId, IVAsyncTask task, WStudent result) {
				super.onTaskSucceed(taskId, task, result);
				// Each preference below is written with its own synchronous commit. The phone and
				// password are read again from the form fields, not taken from the returned
				// student.
				WGlobal.setStudent(result);

				/**** 登录标志 ****/
				WGlobal.getDefaultPreferences(WLoginActivity.this).edit()
						.putBoolean(WLoginActivity.this.getString(R.string.isLogin), true)
						.commit();
				/**** 手机号 ****/
				WGlobal.getDefaultPreferences(WLoginActivity.this).edit()
						.putString(WLoginActivity.this.getString(R.string.phone), getPhone())
						.commit();
				/**** 密码 ****/
				WGlobal.getDefaultPreferences(WLoginActivity.this).edit()
						.putString(WLoginActivity.this.getString(R.string.password), getPassword())
						.commit();
				
				if (WGlobal.getTabIndex() == 3 || WGlobal.getTabIndex() == 4) {
					notifyGlobalListener(WMobileLoginTypeTag.LOGIN_INFO, null);
				}
				
				// finish() below runs right after this request is issued, so these callbacks run
				// after the screen has already been asked to close.
				WGlobal.getRequester().getTeacherListWithTask(0,
						new AVAsyncTaskListener<WTeacherList>() {

							@Override
							protected void onTaskStart(int taskId, IVAsyncTask task) {
							}

							@Override
							protected void onTaskSucceed(final int taskId,
									IVAsyncTask task, WTeacherList teacherList) {
								WGlobal.setTeacherList(teacherList);
								startActivity(WXEntryActivity.class);

							}

							@Override
							protected void onTaskDone(int taskId, IVAsyncTask task, boolean isSucceed,
									WTeacherList result, Exception e) {
								super.onTaskDone(taskId, task, isSucceed, result, e);
								// Groups the teachers as online, then busy, then offline, and
								// stores the merged list on the task with setResult. Teachers with
								// any other status are left out. For example, offline A, online B
								// and busy C give the groups [B], [C] and [A], merged in that
								// order.
								if (isSucceed) {
									// 按在线、忙碌、离线排序
									WTeacherList onlineList = new WTeacherList();
									WTeacherList busyList = new WTeacherList();
									WTeacherList offlineList = new WTeacherList();
									for (WTeacher teacher : result) {
										if (teacher.getOnlineStatus() == WOnlineStatus.ONLINE) {
											onlineList.add(teacher);
										} else if (teacher.getOnlineStatus() == WOnlineStatus.BUSY) {
											busyList.add(teacher);
										} else if (teacher.getOnlineStatus() == WOnlineStatus.OFFLINE) {
											offlineList.add(teacher);
										}
									}

									WTeacherList teacherList = new WTeacherList();
									teacherList.merge(onlineList);
									teacherList.merge(busyList);
									teacherList.merge(offlineList);
									task.setResult(teacherList);
								}
							}

							// When the fetch fails, WXEntryActivity still opens, and the global
							// teacher list keeps whatever value it had before.
							@Override
							protected void onTaskFail(int taskId, IVAsyncTask task, Exception e) {
								startActivity(WXEntryActivity.class);

							}
						});
				finish();
			}
		});
	}
}
