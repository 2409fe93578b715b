/*
 * Entry screen that sets up push notifications, starts background fetches of shared data, and then
 * decides how to enter the app. Three independent requests fill the system messages, title info
 * and reply list held in WGlobal. Navigation does not wait for them, and each failure is only
 * printed. Credentials saved by an earlier login take priority, then credentials passed in the
 * launching intent. With neither, the login screen opens after the splash delay.
 */
package com.wt.tutor.mobile.ui.activity;

import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.UMengActivity;
import com.wt.tutor.mobile.core.WDeviceUtil;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WLogin2Util;
import com.wt.tutor.model.WDevice;
import com.wt.tutor.model.WReplyList;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WSystemMessageList;
import com.wt.tutor.model.WTitleInfoList;

import org.prilarex.comm.request.AVReqTaskListener;
import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.utils.VTimeUtil;

@VLayoutTag(R.layout.splash)
public class WSplashActivity extends UMengActivity{
	
	private boolean mBooleanLogin;
	
	@Override
	protected void onLoadedView() {
				
		
		// Push notifications use the small logo with lights, sound and vibration. This is
		// configured before any login so that notifications arriving early use it too.
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.statusBarDrawable = R.drawable.img_logo_small;
		builder.notificationDefaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  // 设置为铃声、震动与指示灯都要
		JPushInterface.setDefaultPushNotificationBuilder(builder);
		
		// startTime and handler are handed only to the saved-credential login, which receives the
		// moment the splash began.
		final long startTime = VTimeUtil.getTimeMillis();
				
		final Handler handler = new Handler();

		
		String username = null;
		String userpass = null;
		
		// The flag defaults to false, so a fresh install or a logged-out user never takes the
		// auto-login branch.
		mBooleanLogin = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(getString(R.string.isLogin), false);
		
		Intent intent = getIntent();
		// A launch intent without extras makes getExtras return null, and the catch absorbs that.
		// Both names then stay null and the intent-login branch is skipped.
		try {
			username = intent.getExtras().getString("username");
			userpass = intent.getExtras().getString("password");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// None of these results gate what follows, so screens reading WGlobal may see these values
		// unset until the replies arrive.
		WGlobal.getReqManager().getSystemMessage(WGlobal.HTTP_PROTOCOL, new AVReqTaskListener() {
			
			@Override
			protected void taskSucceed(VReqResultContext reqResultContext) {
				WGlobal.setSystemMessage(reqResultContext.getModelArg(0, new WSystemMessageList()));
			}
			
			@Override
			protected void taskFailed(int errorcode, String message,
					VReqResultContext reqResultContext) {
				System.out.println("getSystemMessage Error:   "+message);
				
			}
			
			@Override
			public void taskStarted() {
			
				
			}
		});
		
		WGlobal.getReqManager().getTitleInfoList(WGlobal.HTTP_PROTOCOL, new AVReqTaskListener() {
			
			@Override
			protected void taskSucceed(VReqResultContext reqResultContext) {
				System.out.println("getTitleInfoList:   "+reqResultContext.getModelArg(0, new WTitleInfoList()));
				WGlobal.setTitleInfoList(reqResultContext.getModelArg(0, new WTitleInfoList()));
			}
			
			@Override
			protected void taskFailed(int errorcode, String message,
					VReqResultContext reqResultContext) {
				System.out.println("getTitleInfoList Error:  " + message);
				
			}
			
			@Override
			public void taskStarted() {
			
				
			}
		});
		
		
		
		
		
		WGlobal.getReqManager().getReplyList(WGlobal.HTTP_PROTOCOL, new AVMobileTaskListener(this) {
			
			@Override
			protected void taskSucceed(VReqResultContext reqResultContext) {
				WReplyList replyList = reqResultContext.getModelArg(0, new WReplyList());
				WGlobal.setReplyList(replyList);
			}
			
			@Override
			protected void taskFailed(int errorcode, String message,
					VReqResultContext reqResultContext) {
				System.out.println("REPLY ERROR:  "+message);
			}
			
			@Override
			public void taskStarted() {
				
				
			}
		});
			
	

		
		WDevice device = new WDevice();
		device.setModel(WDeviceUtil.DEVICE_MODEL);
		device.setRelease(WDeviceUtil.DEVICE_RELEASE);
		
		// Example: isLogin true means the saved phone and password are used even if the intent
		// also carried credentials. Intent credentials count only when both extras are non-null.
		if (mBooleanLogin) {
			
			// These keys are cleared on logout and the password is rewritten after a password
			// change in WSettingActivity. Either may be null if only isLogin was left stored.
			String phone = PreferenceManager.getDefaultSharedPreferences(
					WSplashActivity.this).getString(getString(R.string.phone), null);
			String password = PreferenceManager.getDefaultSharedPreferences(
					WSplashActivity.this).getString(
					getString(R.string.password), null);
			WStudent student = new WStudent();
			student.setPhone(phone);
			student.setPassword(password);
			WLogin2Util.login(this, student,device, false, phone, password, true, startTime, handler);
			
		} else if (username != null && userpass != null) {
			WStudent student = new WStudent();
			student.setPhone(username);
			student.setPassword(userpass);
			// This path passes no start time or handler, so it gets none of the splash-timing
			// inputs the saved-credential path receives.
			WLogin2Util.login(this, student,device, true, username, userpass);
		} else {
			
			// After SPLASH_DURATION milliseconds the login screen opens and the splash finishes,
			// so back does not return to it.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					startActivity(createIntent(WLoginActivity.class));
					finish();
				}
			}, WGlobal.SPLASH_DURATION);
				
		}
		
	}
	
}
