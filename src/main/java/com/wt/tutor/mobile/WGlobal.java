/*
 * Holds the app-wide static state for the student client. This state is the context, the logged-in
 * student, a cached system message, the record and teacher lists, the selected tab index and two
 * lazily built network requesters. Screens write these values through the setters and read them
 * back through the getters and the has* null checks, so a value stays until some caller overwrites
 * it. onBtnCall runs a call to a teacher: it checks the balance, sends the call request, rings and
 * shows a waiting dialog. It then stores reject and answer listeners in WListenerGlobal. When the
 * answer listener fires, it opens the board screen with a listener that sends each board action
 * back through getRequester().
 */
package com.wt.tutor.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.wt.tutor.audio.WAudioUtil;
import com.wt.tutor.common.WOnlineStatus;
import com.wt.tutor.model.WFlipFlag;
import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WRecordList;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WSystemMessage;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.model.WTeacherList;
import com.wt.tutor.requester.WStudentRequester;

import org.prilarex.mobile.request.VMobileRequestConfig;
import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.model.IVModel;
import org.prilarex.push.request.IVPushRequesterListener;
import org.prilarex.push.request.VPushRequester;
import org.prilarex.utils.task.AVAsyncTaskListener;
import org.prilarex.utils.task.EVAsyncTaskEvent;
import org.prilarex.utils.task.IVAsyncTask;
import org.prilarex.utils.task.IVAsyncTaskListener;

public class WGlobal {
	/**
	 * Shared with WGradeActivity. When true, a grade pick is handled as a profile edit and fires
	 * three global keys, and WGradeActivity sets the flag back to false.
	 */
	public static boolean mIsModifyUser = false;
	private static final int VERSION_CODE = 6;
	private static final String VERSION_NAME = "0.52";
	private static WStudentRequester REQUESTER;
	private static WStudent STUDENT;
	private static Context CONTEXT;
	/**
	 * WLoginActivity reads this after a successful login and broadcasts LOGIN_INFO only when the
	 * value is 3 or 4.
	 */
	private static int TAB_INDEX = 0;
	private static WSystemMessage SYSTEM_MESSAGE;
	private static WRecordList RECORD_LIST;
	private static WTeacherList TEACHER_LIST;
	private static VPushRequester PushRequester;

	public static void setContext(Context context) {
		CONTEXT = context;
	}

	public static Context getContext() {
		return CONTEXT;
	}

	public static boolean hasSystemMessage() {
		return SYSTEM_MESSAGE != null;
	}

	public static void setSystemMessage(WSystemMessage systemMessage) {
		SYSTEM_MESSAGE = systemMessage;
	}

	public static WSystemMessage getSystemMessage() {
		return SYSTEM_MESSAGE;
	}

	public static void setRecordList(WRecordList recordList) {
		RECORD_LIST = recordList;
	}

	public static WRecordList getRecordList() {
		return RECORD_LIST;
	}

	public static int getTabIndex() {
		return TAB_INDEX;
	}

	public static void setTabIndex(int TabIndex) {
		TAB_INDEX = TabIndex;
	}

	public static WTeacherList getTeacherList() {
		return TEACHER_LIST;
	}

	public static void setTeacherList(WTeacherList list) {
		TEACHER_LIST = list;
	}

	public static boolean hasTeacherList() {
		return TEACHER_LIST != null;
	}

	/**
	 * Builds the requester on the first call and returns that same instance afterwards, so the
	 * address and heartbeat set here apply only once. HTTP goes to HOST and PORT, while the socket
	 * uses IP and PORT + 1. For example, PORT 8080 gives socket 8081, and getPushRequester uses
	 * 8082.
	 */
	public static WStudentRequester getRequester() {
		if (REQUESTER == null) {
			VMobileRequestConfig config = new VMobileRequestConfig();
			config.setHttpAddress("http://" + WNetworkUtil.HOST + ":" + WNetworkUtil.PORT + "/");
			config.setSocketAddress(WNetworkUtil.IP, WNetworkUtil.PORT + 1);
			config.setHeartbeatTime(5);

			REQUESTER = new WStudentRequester(config);
		}

		return REQUESTER;
	}

	/**
	 * Uses the same lazy single-instance pattern as getRequester, but sets only a socket address
	 * at PORT + 2 and no HTTP address. Both reconnect callbacks are empty, so reconnect outcomes
	 * are not reported anywhere.
	 */
	public static VPushRequester getPushRequester() {
		if (PushRequester == null) {
			VMobileRequestConfig config = new VMobileRequestConfig();
			config.setSocketAddress(WNetworkUtil.IP, WNetworkUtil.PORT + 2);
			config.setHeartbeatTime(5);

			IVPushRequesterListener listener = new IVPushRequesterListener() {

				@Override
				public void onReconnectSucceed() {

				}

				@Override
				public void onReconnectFail() {

				}
			};

			PushRequester = new VPushRequester(config, listener);
		}

		return PushRequester;
	}

	public static WStudent getStudent() {
		return STUDENT;
	}

	public static void setStudent(WStudent student) {
		STUDENT = student;
	}

	public static boolean hasStudent() {
		return STUDENT != null;
	}

	public static String getVersionName() {
		return VERSION_NAME;
	}

	public static int getVersionCode() {
		return VERSION_CODE;
	}

	/**
	 * WLoginActivity uses these preferences to store the login flag, phone and password, and
	 * WGuideActivity uses them to store first_use.
	 */
	public static SharedPreferences getDefaultPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Does nothing unless status equals WOnlineStatus.ONLINE. With no logged-in student, it opens
	 * the login screen instead. The player, dialog and handler are captured by every callback
	 * below. Work that touches the dialog or starts an activity from the reject and answer
	 * listeners is posted through handler.
	 */
	public static void onBtnCall(final AVActivity act, int status,
			final MediaPlayer player, final WTeacher calledTeacher,
			final WWaitCallingDialog dialog, final Handler handler) {
		if (status == WOnlineStatus.ONLINE) {
			if (hasStudent()) {
				// The call is blocked only when both balances are short. Coin 1 and time 0 show
				// the dialog; coin 1 and time 10 let the call go ahead; coin 5 and time 0 also go
				// ahead.
				if (getStudent().getBalance().getCoin() < 2
						&& getStudent().getBalance().getTime() <= 0) {
					WMsgNotifierOneDialog balanceDialog = new WMsgNotifierOneDialog();
					act.showDialog(balanceDialog);

					balanceDialog.update("余额不足",
							"您的陪读币或答疑时间不足，请及时充值");
				} else {

					// The request models carry only ids and the student nickname, copied from the
					// global student and the called teacher. This same teacher object is reused
					// later by sendPhoto.
					final WTeacher teacher = new WTeacher();
					WStudent student = new WStudent();
					student.setId(getStudent().getId());
					student.setNickname(getStudent().getNickname());
					teacher.setId(calledTeacher.getId());

					WGlobal.getRequester().callTeacherWithTask(
							teacher,
							student,
							0,
							new AVAsyncTaskListener<IVModel>() {
								@Override
								protected void onTaskStart(int taskId,
										IVAsyncTask task) {
									// Starts WAudioUtil under the name "student_" plus the student
									// id. Reject and failure later call WAudioUtil.stop(true), and
									// answer calls WAudioUtil.call with "teacher_" plus the
									// teacher id.
									WAudioUtil.start(
											"student_" + getStudent().getId(),
											"AUDIO_PASSWORD_PLACEHOLDER");

									// If setting the ringtone source fails, the error is only
									// logged and the code goes on, so the waiting dialog below is
									// still shown.
									try {
										player.setDataSource(
												act,
												RingtoneManager
														.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
									} catch (Exception e) {
										e.printStackTrace();
									}

									AudioManager audioManager = (AudioManager) act
											.getSystemService(Context.AUDIO_SERVICE);
									// The ringtone loops on the alarm stream and starts only when
									// the alarm volume is above zero. With the alarm muted, the
									// dialog still appears but nothing plays.
									if (audioManager
											.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
										player.setAudioStreamType(AudioManager.STREAM_ALARM);
										player.setLooping(true);
										try {
											player.prepare();
											player.start();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									act.showDialog(dialog);
								}

								// Success here only means the call request went through; the
								// teacher's reply comes later. Each listener goes into the single
								// slot in WListenerGlobal and replaces the one from any earlier
								// call.
								@Override
								protected void onTaskSucceed(int tag,
										IVAsyncTask task, IVModel result) {

									IWTeacherRejectListener teacherRejectListener = new IWTeacherRejectListener() {

										@Override
										public void onReject() {
											// Stops the ringtone and audio right away, then closes
											// the dialog and shows the rejection toast through
											// handler.
											player.stop();
											WAudioUtil.stop(true);
											handler.post(new Runnable() {

												@Override
												public void run() {
													dialog.close();
													act.showToast("老师已拒绝您的呼叫");
												}
											});
										}

									};
									WListenerGlobal
											.setTeacherRejectListener(teacherRejectListener);

									IWTeacherAnswerListener teacherAnswerListener = new IWTeacherAnswerListener() {

										@Override
										public void onAnswer() {

											// Stops the ringtone, connects audio to the teacher,
											// then closes the dialog and opens WBroadActivity
											// through handler. The board listener is passed to
											// WBroadActivity as transitive data.
											player.stop();
											WAudioUtil.call("teacher_"
													+ calledTeacher.getId());
											handler.post(new Runnable() {

												@Override
												public void run() {
													dialog.close();
													act.startActivity(
															WBroadActivity.class,
															act.makeTransitiveData(new IWBroadActivityListener() {

																		// Sends only the student id and the flag. The result
																		// is dropped by the empty task listener.
																		@Override
																		public void flip(
																				boolean flag) {
																			WStudent student = new WStudent();
																			student.setId(getStudent()
																					.getId());

																			WFlipFlag flipFlag = new WFlipFlag()
																					.setFlag(flag);

																			getRequester()
																					.flipWithTask(
																							student,
																							flipFlag,
																							0,
																							new IVAsyncTaskListener() {

																								@Override
																								public void onTaskNotifyEvent(
																										EVAsyncTaskEvent event,
																										int taskId,
																										IVAsyncTask task) {

																								}
																							});

																		}

																		@Override
																		public void sendPath(
																				WPath path) {

																			WStudent student = new WStudent();
																			student.setId(getStudent()
																					.getId());
																			getRequester()
																					.sendPathWithTask(
																							student,
																							path,
																							0,
																							new IVAsyncTaskListener() {

																								@Override
																								public void onTaskNotifyEvent(
																										EVAsyncTaskEvent event,
																										int taskId,
																										IVAsyncTask task) {

																								}
																							});

																		}

																		// Addressed to the called teacher's id rather than
																		// the student's, unlike the other board actions.
																		@Override
																		public void sendPhoto(
																				String photo) {

																			getRequester()
																					.sendPhotoWithTask(
																							teacher,
																							photo,
																							0,
																							new IVAsyncTaskListener() {

																								@Override
																								public void onTaskNotifyEvent(
																										EVAsyncTaskEvent event,
																										int taskId,
																										IVAsyncTask task) {

																								}
																							});

																		}

																		// The hang-up task is tied to the board activity's
																		// dialog listener. Audio stops as soon as the task
																		// is ready, but the activity finishes only on
																		// success, so a failed hang-up leaves the board open
																		// with audio already stopped.
																		@Override
																		public void exitBroad(
																				final Activity activity) {
																			WStudent student = new WStudent();
																			student.setId(getStudent()
																					.getId());
																			getRequester()
																					.hangUpWithTask(
																							student,
																							0,
																							new AWDialogTaskListener<IVModel>(
																									(AVActivity) activity) {

																								@Override
																								protected void onTaskReady(
																										int taskId,
																										IVAsyncTask task) {
																									super.onTaskReady(
																											taskId,
																											task);
																									WAudioUtil
																											.stop(true);
																								}

																								@Override
																								protected void onTaskSucceed(
																										int tag,
																										IVAsyncTask task,
																										IVModel result) {
																									super.onTaskSucceed(
																											tag,
																											task,
																											result);

																									activity.finish();
																								}
																							});

																		}

																		@Override
																		public void clearBroad() {
																			WStudent student = new WStudent();
																			student.setId(getStudent()
																					.getId());
																			getRequester()
																					.clearBoardWithTask(
																							student,
																							0,
																							new IVAsyncTaskListener() {

																								@Override
																								public void onTaskNotifyEvent(
																										EVAsyncTaskEvent event,
																										int taskId,
																										IVAsyncTask task) {

																								}
																							});

																		}
																	}));
												}
											});

										}
									};

									WListenerGlobal
											.setTeacherAnswerListener(teacherAnswerListener);

								}

								// A failed call request stops the ringtone and audio and closes
								// the waiting dialog. The error is only logged and no message is
								// shown.
								@Override
								protected void onTaskFail(int tag,
										IVAsyncTask task, Exception e) {
									e.printStackTrace();
									player.stop();
									WAudioUtil.stop(true);
									dialog.close();
								}
							});

				}
			} else {
				act.startActivity(WLoginActivity.class);
			}
		}
	}
}
