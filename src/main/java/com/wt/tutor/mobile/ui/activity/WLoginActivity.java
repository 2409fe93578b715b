/*
 * Phone-and-password login screen with links to registration and password recovery. A login click
 * rejects an empty account or password and a password whose last char fails checkIsWhiteSpace,
 * each with a toast. Otherwise it builds a WStudent and WDevice and hands them to
 * WLogin2Util.login.
 */
package com.wt.tutor.mobile.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.UMengActivity;
import com.wt.tutor.mobile.core.WDeviceUtil;
import com.wt.tutor.mobile.core.WLogin2Util;
import com.wt.tutor.mobile.core.WStringWhiteSpaceUtil;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.model.WDevice;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.activities.WForgetPasswordActivity;

import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.VStringUtil;

/**
 * 登录
 */
@VLayoutTag(R.layout.login)
public class WLoginActivity extends UMengActivity implements IVClickDelegate{

	@VViewTag(R.id.edit_account)
	private EditText mEditAccount;
	
	@VViewTag(R.id.edit_password)
	private EditText mEditPassword;
	
	@VViewTag(R.id.btn_login)
	private Button mBtnLogin;
	
	@VViewTag(R.id.btn_register)
	private Button mBtnRegister;
	
	@VViewTag(clickable = true, value = R.id.layout_get_password)
	private LinearLayout mLayoutGetPassword;
	
	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "请先登录");
	}

	@Override
	public void onClick(View view) {
		if( view == mBtnLogin ){
			// Neither value is trimmed; both are sent and passed to login exactly as typed.
			final String accountStr = mEditAccount.getText().toString();
			final String passwordStr = mEditPassword.getText().toString();
			if( VStringUtil.isNullOrEmpty(accountStr) ){
				showToast("请输入手机号");
			}else if( VStringUtil.isNullOrEmpty(passwordStr) ){
				showToast("请输入密码");
			}else{
				// The password is non-empty here, so the last index is in range; only that char is
				// tested.
				char[] passwordChars = passwordStr.toCharArray();
				char endChar = passwordChars[passwordChars.length-1];
				if(WStringWhiteSpaceUtil.checkIsWhiteSpace(endChar)){
					showToast("密码结尾包含多余空格");
				} else {
					WStudent student = new WStudent();
					student.setPhone(accountStr);
					student.setPassword(passwordStr);
					WDevice device = new WDevice();
					device.setModel(WDeviceUtil.DEVICE_MODEL);
					device.setRelease(WDeviceUtil.DEVICE_RELEASE);
					// The same call used after registration, with the phone and password passed
					// again beside the student.
					WLogin2Util.login(this,student,device,true,accountStr,passwordStr);
				}
			}
		}else if( view == mBtnRegister ){
			// Registration starts at WRegisterActivity.
			startActivity(WRegisterActivity.class);
		} else if ( view == mLayoutGetPassword ){
			startActivity(WForgetPasswordActivity.class);
		}
	}
}
