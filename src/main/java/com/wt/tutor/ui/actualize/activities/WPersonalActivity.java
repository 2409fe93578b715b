/*
 * Backs the personal-center screen by filling in the base class's hooks with server requests sent
 * through WGlobal.getReqManager(), each handled by its own listener. It covers password change,
 * remaining answer time, one-to-one registration, record list, daily sign-in and logout. Success
 * callbacks either update shared state (WGlobal's student and the default SharedPreferences) or
 * open another screen with transmitted data. Most hooks read the student id from
 * WGlobal.getStudent(), so they need a logged-in student. Logout clears that student and the
 * stored login keys.
 */
package com.wt.tutor.ui.actualize.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.wt.tutor.R;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WRecordList;
import com.wt.tutor.model.WSignDataList;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.dialogs.WBaseDialog;
import com.wt.tutor.ui.display.activities.AWCalendarActivity;
import com.wt.tutor.ui.display.activities.AWPersonalActivity;
import com.wt.tutor.utillites.WErrorMessageUtils;
import com.wt.tutor.utillites.WShowDialogUtils;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.utils.base.VParams;

public class WPersonalActivity extends AWPersonalActivity{

	public static final String	TAG	= "WPersonalActivity";
	
	@Override
	protected void onLoadedView(){
		super.onLoadedView();

	}
	/**修改密码**/
	@Override
	protected void modifyPassword(final WStudent student , final String oldPassword){
		Log.d(TAG, "modifyPassword");
		// The student passed in is expected to already hold the new password, because the success
		// branch stores student.getPassword() as the saved password.
		WGlobal.getReqManager().modifyPassword(WGlobal.HTTP_PROTOCOL, student, oldPassword, new WDialogListener(this) {

			@Override
			protected void taskSucceed(VReqResultContext context){
				showToast(getString(R.string.msg_modify_password_success));
				Log.d(TAG, "modifyPassword success");
				// Saved only after the server accepts the change, so the stored credential stays
				// in step with the server.
				SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(getContext());
				sf.edit().putString(getString(R.string.password), student.getPassword()).commit();
			}

			@Override
			protected void taskFailed(int code,String message,VReqResultContext context){
				WErrorMessageUtils.errorToCheckedNetwork(code, message, WPersonalActivity.this);
			}
		});
	}

	@Override
	public void onResume(){
		super.onResume();
		WStudent student = new WStudent();
		student.setId(WGlobal.getStudent().getId());
		// Runs on every resume, so the remaining answer time is fetched again each time the screen
		// comes back to the front. A failure is ignored and keeps the last known value.
		WGlobal.getReqManager().checkTimeLeft(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(),
			new AVMobileTaskListener(getTopActivity()) {

				@Override
				protected void taskSucceed(VReqResultContext context){
					long leftTime = context.getLongArg(0);
					Log.d(TAG, "leftTime = " + leftTime);
					WGlobal.getStudent().setAnswerTime(leftTime);
					// Stores the value on the global student first, then broadcasts it under key
					// "1006" so that registered listeners see the same number.
					getTopActivity().getApp().getNotificationManager().notifyListener("1006", leftTime);
				}

				@Override
				protected void taskFailed(int code,String message,VReqResultContext context){

				}

				@Override
				public void taskStarted(){
			
				}
			});
	
	}
	
	
	@Override
	protected void onRegistrationOTO(){
		WGlobal.getReqManager().addRegistrationOTO(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(),  new AVMobileTaskListener(this) {

			@Override
			protected void taskSucceed(VReqResultContext context){
				showToast(getString(R.string.txt_personal_success));
			}

			@Override
			protected void taskFailed(int code,String message,VReqResultContext context){
				showToast(getString(R.string.txt_personal_fail));
			}

			@Override
			public void taskStarted(){
				
			}
		});
	}

	@Override
	protected void onBtnRecordClick(){
		final WStudent student = new WStudent();
		student.setId(WGlobal.getStudent().getId());
		// Only the id is set on the request student. On success the returned list is passed to
		// WRecordListActivity under KEY_RECORD_LIST, which reads it back when loading its view.
		WGlobal.getReqManager().getRecordList(WGlobal.HTTP_PROTOCOL,student,new WDialogListener(this) {

			@Override
			protected void taskSucceed(VReqResultContext context){
				WRecordList recordList = context.getModelArg(0, new WRecordList());
				Log.d(TAG, recordList+"");
				VParams data = createTransmitData(WRecordListActivity.KEY_RECORD_LIST, recordList);
				startActivity(createIntent(WRecordListActivity.class, data));
			}

			@Override
			protected void taskFailed(int code,String message,VReqResultContext context){
				WErrorMessageUtils.errorToCheckedNetwork(code, message, WPersonalActivity.this);
			} 
		});
	}

	@Override
	protected void onBtnBuyClick(){
		// Passes WBaseEntryActivity as the screen the purchase flow should finish back to.
		startActivity(createIntent(WIntroVipActivity.class, createTransmitData(WIntroVipActivity.FINISH_TO_ACTIVITY, WBaseEntryActivity.class)));
	}

	@Override
	protected void onBtnOrderClick(){
		startActivity(createIntent(WMyOrderActivity.class, createTransmitData(WMyOrderActivity.FINISH_TO_ACTIVITY, WBaseEntryActivity.class)));
	}
	/**退出登录**/
	@Override
	protected void onBtnExitClick(){
		// The listener runs only when the confirmation dialog closes through it, so nothing is
		// cleared until the user confirms.
		WBaseDialog.IOnCloseListener listener = new WBaseDialog.IOnCloseListener() {

			@Override
			public void onClose(){
				/** 清除登录状态、手机号与密码 **/
				SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor editor = sf.edit();
				// Removing the login flag, phone and password means the next start has no stored
				// credentials.
				editor.remove(getString(R.string.isLogin));
				editor.remove(getString(R.string.phone));
				editor.remove(getString(R.string.password));
				editor.commit();
				// The global student is nulled before the stack is torn down, so any later
				// WGlobal.getStudent().getId() call would fail until a new login sets it again.
				WGlobal.setStudent(null);
				removeListeners();
				finishAll();
				startActivity(WLoginActivity.class);
			}
		};
		WShowDialogUtils.showDialog(this, new String[]{getString(R.string.dia_personal_title), getString(R.string.dia_personal_info)}, new String[]{
			getString(R.string.txt_cancel), getString(R.string.txt_success)}, listener);
	}

	@Override
	protected WStudent getStudent(){
		Log.d(TAG, WGlobal.getStudent()+"");
		return WGlobal.getStudent();
	}

	@Override
	protected void onBtnSignClick(){
		// On success, the calendar opens through onBtnAddClick(true) one second after
		// signSuccess() updates this screen.
		WGlobal.getReqManager().signDayWinter(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), new AVMobileTaskListener(this) {

			@Override
			protected void taskSucceed(VReqResultContext context){
				signSuccess();
				postRunnable(new Runnable() {
					public void run(){
						onBtnAddClick(true);
					}
				}, 1000);

			}

			@Override
			protected void taskFailed(int code,final String message,VReqResultContext context){
				Log.d(TAG, "签到失败 s = "+message);
				WBaseDialog.IOnCloseListener listener = new WBaseDialog.IOnCloseListener() {

					@Override
					public void onClose(){
						// Failure handling branches on the server's message text, checked when the
						// dialog closes. A message containing "已签到" records the sign date and
						// refreshes the status. A message containing "已结束" stores the isEnd flag
						// as true and calls signEnd(). A message matching neither is only shown.
						if(message.contains("已签到")){
							saveLastSignDate();
							changeSignStatus();
							Log.d(TAG, " s = "+message);
						}
						if(message.contains("已结束")){
							SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(getContext());
							SharedPreferences.Editor editor = sf.edit();
							editor.putBoolean(getContext().getString(R.string.isEnd), true);
							editor.commit();
							signEnd();
						}
					}
				};
				WShowDialogUtils.showDialog(WPersonalActivity.this, new String[]{getResources().getString(R.string.txt_dialog_default), message}, true,
					listener);
			}

			@Override
			public void taskStarted(){
	
			}
		});

	}

	@Override
	protected void onBtnAddClick(final boolean isSuccess){
		// Fetches the sign-in dates and opens AWCalendarActivity with them. isSuccess is passed
		// along, so the calendar can tell a fresh sign-in (true from onBtnSignClick) from a plain
		// view.
		WGlobal.getReqManager().getSignDayWinter(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), new AVMobileTaskListener(this) {

			@Override
			public void taskStarted(){
				Log.d(TAG, "开始签到");
			}

			@Override
			protected void taskSucceed(VReqResultContext context){
				WSignDataList signDataList = context.getModelArg(0, new WSignDataList());
				startActivity(createIntent(AWCalendarActivity.class,
					createTransmitData(AWCalendarActivity.SIGN_DATE_LIST, signDataList).set(AWCalendarActivity.SIGN_SUCCESS,
						isSuccess)));
			}

			@Override
			protected void taskFailed(int code,String message,VReqResultContext context){
				Log.d(TAG, "获取失败 s = " + message);
				WErrorMessageUtils.errorToCheckedNetwork(code, message, WPersonalActivity.this);
			}
		});

		Log.d(TAG, "点击事件");
	}

}
