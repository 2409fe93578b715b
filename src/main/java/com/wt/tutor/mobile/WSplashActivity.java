/*
 * Splash screen that sets up the network on a background task, then fetches the latest system
 * message, optionally auto-logs in with the saved phone and password, and loads the teacher list
 * before moving on. If network setup fails, a dialog appears whose OK button ends the process. The
 * field waiting counts the requests that must finish, and each finishing path calls goTo, which
 * starts the next screen only when the count reaches zero. isLogin, read from preferences and
 * cleared when login fails, chooses between the main screen and the login screen. The teacher list
 * path also keeps the splash up for at least 2000 ms after startTime.
 */
package com.wt.tutor.mobile;

import android.os.Handler;

import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.common.WOnlineStatus;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WSystemMessage;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.model.WTeacherList;

import org.prilarex.comm.VCommException;
import org.prilarex.mobile.request.AVMobileTask;
import org.prilarex.push.model.VPushUser;
import org.prilarex.push.request.VPushRequester;
import org.prilarex.response.VResponder;
import org.prilarex.response.VResponseConfig;
import org.prilarex.utils.VTimeUtil;
import org.prilarex.utils.task.AVAsyncTaskListener;
import org.prilarex.utils.task.EVAsyncTaskEvent;
import org.prilarex.utils.task.IVAsyncTask;
import org.prilarex.utils.task.IVAsyncTaskListener;

public class WSplashActivity extends AWSplashActivity {
	/**
	 * Saved login flag; set to false when auto-login fails so that goTo routes to the login
	 * screen.
	 */
	boolean isLogin;
	/**
	 * Starts at 1 for the teacher list; raised to 2 before the auto-login task so that both must
	 * finish.
	 */
	int waiting = 1;// 转下一界面前要等的请求：老师列表，自动登录时还有登录

	@Override
	protected void onLoadedView() {
		final long startTime=VTimeUtil.getTimeMillis();
		// Created on the thread running onLoadedView, so the delayed goTo calls are posted back to
		// that thread.
		final Handler handler=new Handler();
		isLogin = WGlobal.getDefaultPreferences(this).getBoolean(getString(R.string.isLogin), false);
		AVMobileTask task = new AVMobileTask() {
			@Override
			public Object onTaskDo() throws Exception {
				WNetworkUtil.init();
				// Throwing here makes the task report TASK_FAIL, which shows the network error
				// dialog and sends no requests.
				if (WNetworkUtil.IP == null) {
					throw new Exception();
				}
				return null;
			}
		};
		task.executeTask(0, new IVAsyncTaskListener() {
			@Override
			public void onTaskNotifyEvent(EVAsyncTaskEvent event, int tag,
					IVAsyncTask task) {
				if (event == EVAsyncTaskEvent.TASK_FAIL) {
					WMsgNotifierOneDialog dlg = new WMsgNotifierOneDialog();
					showDialog(dlg);
					dlg.setControl(new WMsgNotifierOneDialog.IWMsgNotifierOneControl() {
						@Override
						public void onBtnOKClick() {
							finish();
							// Ends the whole process after closing the splash, so the app stops
							// here when there is no network.
							System.exit(0);
						}
					});
					dlg.update("网络故障", "无法连接网络，推荐使用WIFI网络");
				} else if (event == EVAsyncTaskEvent.TASK_SUCCEED) {

					// 获取最新系统消息
					WGlobal.getRequester().getLastSystemMessageWithTask(0, new AVAsyncTaskListener<WSystemMessage>() {

						@Override
						protected void onTaskStart(int tag, IVAsyncTask task) {

						}

						@Override
						protected void onTaskSucceed(int tag, IVAsyncTask task,
								WSystemMessage result) {
							// This request is not counted in waiting, so navigation never waits
							// for the message and a failure is ignored.
							WGlobal.setSystemMessage(result);
						}

						@Override
						protected void onTaskFail(int tag, IVAsyncTask task, Exception ex) {

						}
					});

					if (isLogin) {
						// Incremented before the login task starts, so a goTo from the teacher
						// list cannot navigate while login is still pending.
						waiting++;
						// 自动登录
						AVMobileTask loginTask = new AVMobileTask() {
							@Override
							public Object onTaskDo() throws Exception {
								WStudent student = new WStudent();
								// Credentials come from the default preferences; getString returns
								// null for any key that was never saved.
								String phone = WGlobal.getDefaultPreferences(
										WSplashActivity.this).getString(
										getString(R.string.phone), null);
								String psw = WGlobal.getDefaultPreferences(
										WSplashActivity.this).getString(
										getString(R.string.password), null);
								student.setPhone(phone);
								student.setPassword(psw);
								//自动登录
								WStudent s = WGlobal.getRequester().login(student);
								// 推送登录
								VResponseConfig responseConfig = new VResponseConfig();
								VPushRequester pushReq = WGlobal
										.getPushRequester();
								// Push login uses the student id prefixed with "s", so id 42
								// becomes "s42"; an exception thrown here fails the whole task
								// even after the login call returned.
								pushReq.login(
										new VPushUser().setId("s" + s.getId()),
										new VResponder(responseConfig,
												new WHandlerBuilder()));
								return s;
							}
						};
						loginTask.executeTask(0, new AVAsyncTaskListener<WStudent>() {
							@Override
							protected void onTaskStart(int tag, IVAsyncTask task) {
							}

							@Override
							protected void onTaskSucceed(int tag,
									IVAsyncTask task, WStudent result) {
								//存储学生到缓存中
								WGlobal.setStudent(result);
								// Both login success and login failure call goTo at once, without
								// the 2000 ms minimum that the teacher list applies.
								goTo();
							}

							@Override
							protected void onTaskFail(int tag, IVAsyncTask task,
									Exception ex) {
								isLogin = false;// 自动登录失败时转登录界面
								showToast(ex instanceof VCommException ? ((VCommException) ex).getErrorDescription() : "登录失败，请检查网络");
								goTo();
							}
						});
					}
					//获取老师列表
					WGlobal.getRequester().getTeacherListWithTask(
							0, new AVAsyncTaskListener<WTeacherList>() {
								@Override
								protected void onTaskStart(int tag,
														   IVAsyncTask iVAsyncTask) {

								}

								@Override
								protected void onTaskSucceed(
										int tag, IVAsyncTask task,
										WTeacherList result) {
									long now = VTimeUtil.getTimeMillis();
									// Enforces a minimum splash time: if the list arrives 500 ms
									// after startTime, goTo runs after a further 1500 ms; past
									// 2000 ms it runs at once.
									if (now - startTime > 2000) {
										WGlobal.setTeacherList(result);
										goTo();
									} else {
										final WTeacherList  teacherList= result;
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												WGlobal
														.setTeacherList(teacherList);
												goTo();
											}
										}, 2000 - (now - startTime));
									}
								}

								@Override
								protected void onTaskDone(int tag,
										IVAsyncTask task, boolean bSuccess,
										WTeacherList result, Exception ex) {
									super.onTaskDone(tag, task, bSuccess,
											result, ex);
									if (bSuccess) {
										WTeacherList onlineList = new WTeacherList();// 在线老师列表
										WTeacherList busyList = new WTeacherList();// 忙碌老师列表
										WTeacherList offlineList = new WTeacherList();// 离线老师列表
										// Teachers whose status matches none of the three
										// constants are left out of the rebuilt list.
										for (WTeacher t : result) { // 按在线状态分组：0在线，1忙碌，2离线
											if (t.getOnlineStatus() == WOnlineStatus.ONLINE) {
												onlineList.add(t);
											} else if (t.getOnlineStatus() == WOnlineStatus.BUSY) {
												busyList.add(t);
											} else if (t.getOnlineStatus() == WOnlineStatus.OFFLINE) {
												offlineList.add(t);
											}
										}
										// Merging in this order puts online teachers first, then
										// busy ones, then offline ones.
										WTeacherList teacherList = new WTeacherList();
										teacherList.merge(onlineList);
										teacherList.merge(busyList);
										teacherList.merge(offlineList);
										// 用按在线状态排好序的列表替换结果
										task.setResult(teacherList);
									}
								}

								@Override
								protected void onTaskFail(
										int tag, IVAsyncTask task,
										Exception ex) {
									// Failure still counts down waiting with the same minimum
									// delay, so the app moves on without a teacher list.
									long now = VTimeUtil.getTimeMillis();
									if (now - startTime > 2000) {
										goTo();
									} else {
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												goTo();
											}
										}, 2000 - (now - startTime));
									}
								}
							});
				}
			}
		});
	}

	private void goTo() {
		// Each call uses up one pending request, and only the call that brings waiting to 0
		// navigates; with auto-login, the first of the two calls returns here and the second
		// starts the next screen.
		if (--waiting > 0) {
			return;
		}
		// Read at the last call, so a login failure that cleared isLogin sends the user to the
		// login screen even if the teacher list loaded.
		if (isLogin) {
			startActivity(WXEntryActivity.class);
		} else {
			startActivity(WLoginActivity.class);
		}
		// Finishing removes the splash so that back navigation does not return to it.
		finish();
	}
}
