/*
 * Settings screen that shows the installed version and routes each tapped row to its action:
 * about, suggestions, password change, update check or logout. On load it asks the server for app
 * info using the local version code and app type, and shows a new-version marker when the reply
 * carries data. Password change and logout both write the default SharedPreferences. These are the
 * same keys the splash screen reads to decide on automatic login, so the two screens must keep
 * those keys in step.
 */
package com.wt.tutor.mobile.ui.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WShowInfoDialogUtil;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.mobile.core.WUpdate;
import com.wt.tutor.mobile.ui.dialog.WAlertDialog;
import com.wt.tutor.mobile.ui.dialog.WAlertDialog.WAlertListener;
import com.wt.tutor.mobile.ui.dialog.WModifyPasswordDialog;
import com.wt.tutor.mobile.ui.dialog.WModifyPasswordDialog.IModifyPasswordListener;
import com.wt.tutor.model.WAppInfo;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.activities.WAboutUsActivity;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParams;

@VLayoutTag(R.layout.setting)
public class WSettingActivity extends AVVirtualActivity implements IVClickDelegate{
	
	@VViewTag(clickable=true,value=R.id.layout_update)
	private RelativeLayout mLayoutUpdate;
	@VViewTag(R.id.txt_version_name)
	private TextView mTextViewVersionName;
	@VViewTag(clickable=true,value=R.id.layout_password)
	private RelativeLayout mLayoutPassword;
	@VViewTag(R.id.btn_exit)
	private Button mImageButtonExit;
	@VViewTag(R.id.img_new_app)
	private ImageView mImageViewApp;
	@VViewTag(clickable=true,value=R.id.layout_suggestion)
	private RelativeLayout mLayoutSuggestion;
	@VViewTag(clickable=true,value=R.id.layout_about_us)
	private RelativeLayout mLayoutAboutUs;

	
	@Override
	protected void onLoadedView() {

		WTitleLayoutController.initTitle(this, "设置中心");
		
		mTextViewVersionName.setText(WGlobal.getVersionName(getContext()));
		
		// The request carries the installed version code and app type. When the reply has any
		// arguments, the new-app marker is made visible; otherwise it keeps its layout visibility.
		// A failure is only printed.
		WAppInfo model = new WAppInfo();
		model.setVersionCode(WGlobal.getVersionCode(getContext()));
		model.setType(WGlobal.getAppType());
		
		WGlobal.getReqManager().getAppInfo(WGlobal.HTTP_PROTOCOL, model, new AVMobileTaskListener(this) {
			
			@Override
			protected void taskSucceed(VReqResultContext reqResultContext) {
				if(reqResultContext.hasArgs()){
					mImageViewApp.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			protected void taskFailed(int errorcode, String message,
					VReqResultContext reqResultContext) {
				System.out.println(message);
				
			}
			
			@Override
			public void taskStarted() {
			
				
			}
		});
		
		
	}



	@Override
	public void onClick(View v) {
		
		if (v == mLayoutAboutUs) {
			startActivity(WAboutUsActivity.class);
		}else if(v == mLayoutSuggestion){
			startActivity(WSuggestionActivity.class);
		}else if (v == mLayoutPassword){
			// The dialog collects input and calls this listener with a student and the new
			// password. The request runs only from that callback.
			IModifyPasswordListener iModifyPasswordListener = new IModifyPasswordListener() {
				
				@Override
				public void onModifyPassword(final WStudent student, String password) {
					
					WGlobal.getReqManager().modifyPassword(WGlobal.HTTP_PROTOCOL, student, password, new WDialogListener(WSettingActivity.this) {
						
						@Override
						protected void taskSucceed(VReqResultContext reqResultContext) {
							showToast("修改密码成功");
							SharedPreferences preferences = PreferenceManager
									.getDefaultSharedPreferences(getContext());
							SharedPreferences.Editor editor = preferences
									.edit();
							// After success, student.getPassword() is saved under the password
							// key. WSplashActivity reads that key for auto-login, so a stale value
							// there would make the next auto-login use the old password.
							editor.putString(
									getString(R.string.password),
									student.getPassword());
							editor.commit();
						}
						
						@Override
						protected void taskFailed(int errorcode, String message,
								VReqResultContext reqResultContext) {
							// Error code -5004 is shown as a fixed network-connection message.
							// Every other failure shows the server's own message.
							if (-5004 == errorcode) {
								WShowInfoDialogUtil.showDialog(WSettingActivity.this,
										"网络连接错误，请您检查网络");
							} else {
								WShowInfoDialogUtil.showDialog(WSettingActivity.this,
										message);
							}
						}
					});
				}
			};
			WModifyPasswordDialog dialog = new WModifyPasswordDialog(iModifyPasswordListener);
			showDialog(dialog);
		}else if (v == mLayoutUpdate){
			// The check runs only when the user taps the update row, not on load.
			WUpdate wUpdate = new WUpdate(this, true, WGlobal.getAppType());
			wUpdate.UpdateApp();
		}else if (v == mImageButtonExit){
			WAlertListener alertListener = new WAlertListener() {
				
				@Override
				public void onAlert() {
					// Removing isLogin makes the splash screen skip auto-login on the next launch.
					// Phone and password are removed along with it, so no saved credentials
					// remain.
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove(getString(R.string.isLogin));
					editor.remove(getString(R.string.phone));
					editor.remove(getString(R.string.password));
					editor.commit();
					// The global student is cleared and all open activities are finished before
					// the login screen starts, so back navigation cannot return to a logged-in
					// screen.
					WGlobal.setStudent(null);
					finishAll();
					startActivity(WLoginActivity.class);
				}
			};
			
			// The alert dialog takes its title and message as a two-element string array under
			// KEY_ALERT. Logout runs only if the user confirms.
			VParams params = createTransmitData(WAlertDialog.KEY_ALERT, new String[]{"注销","你确定要注销吗"});
			
			WAlertDialog alertDialog = new WAlertDialog(alertListener);

			showDialog(alertDialog, params);
		}
	}

	

}
