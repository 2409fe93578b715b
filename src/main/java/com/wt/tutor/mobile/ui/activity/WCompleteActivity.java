/*
 * Collects a nickname, password, optional referrer, region and grade to finish a phone-based
 * registration, then submits it and logs the user in. The phone and code arrive as a two-element
 * array under VERIFICATION in onLoadedView. Region and grade are picked in WProvinceActivity and
 * WGradeActivity, which report back through the "zone_done" and "zone_canceled" notifications
 * handled in onNotifyListener. onClick checks the fields in a fixed order and stops at the first
 * failure with a dialog. Only when every check passes does it build a WStudent, read the stored
 * security string for the phone and call register2; on success it logs in with the same phone and
 * password.
 */
package com.wt.tutor.mobile.ui.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.UMengActivity;
import com.wt.tutor.mobile.core.VChineseStringUtil;
import com.wt.tutor.mobile.core.WDeviceUtil;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WLogin2Util;
import com.wt.tutor.mobile.core.WShowInfoDialogUtil;
import com.wt.tutor.mobile.core.WStringWhiteSpaceUtil;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.mobile.core.WUserZoneInfo;
import com.wt.tutor.model.WDevice;
import com.wt.tutor.model.WSecurityCode;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.activities.WProvinceActivity;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.delegate.IVNotificationDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VNotificationTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.VStringUtil;

/**
 * 完善资料
 */
@VLayoutTag(R.layout.complete)
@VNotificationTag({"zone_done","zone_canceled"})
public class WCompleteActivity extends UMengActivity implements IVClickDelegate, IVNotificationDelegate{

	// 传递的数据 手机、验证码
	public static final VParamKey<String[]> VERIFICATION = new VParamKey<String[]>(null);
	
	// 昵称
	@VViewTag(R.id.edit_nickname)
	private EditText mEditNickname;
	// 密码
	@VViewTag(R.id.edit_password)
	private EditText mEditPassword;
	// 推荐人
	@VViewTag(R.id.view_referrer)
	private View mViewReferrer;
	// Made visible together with mViewReferrer in onLoadedView when the app type is 2.
	@VViewTag(R.id.layout_referrer)
	private RelativeLayout mLayoutReferrer;
	@VViewTag(R.id.edit_referrer)
	private EditText mEditTextReferrer;
	// 地区
	@VViewTag(clickable = true, value = R.id.layout_zone)
	private RelativeLayout mLayoutZone;
	@VViewTag(R.id.txt_zone)
	private TextView mTextZone;
	// 年级
	@VViewTag(clickable = true, value = R.id.layout_grade)
	private RelativeLayout mLayoutGrade;
	@VViewTag(R.id.txt_grade)
	private TextView mTextGrade;
	// 注册按钮
	@VViewTag(R.id.btn_register)
	private Button mBtnRegister;
	// Last info received with "zone_done"; while it is null, registration sends grade 1.
	private WUserZoneInfo mUserZoneInfo;
	private String mStrPhone;
	private String mStrCode;
	// Fallback region written back into mTextZone when the picker is canceled; it starts as 北京/西城
	// and takes each province and city that a delivered info carries.
	private String mProvinceStr;
	private String mCityStr;
	
	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "我要注册", true);
		
		// Index 0 is the phone and index 1 the code, so the caller must pass an array of at least
		// two elements.
		String[] verificationArray = getTransmitData(VERIFICATION);
		mStrPhone = verificationArray[0];
		mStrCode = verificationArray[1];
		mProvinceStr = "北京";
		mCityStr = "西城";
		
		// The referrer input is exposed for app type 2, and its text is sent on register only for
		// that type.
		if( WGlobal.getAppType() == 2 ){
			mViewReferrer.setVisibility(View.VISIBLE);
			mLayoutReferrer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNotifyListener(String key, Object value) {
		if (key.equals("zone_done")) {
			mUserZoneInfo = (WUserZoneInfo) value;
			// A city overwrites the province-only text with "province/city"; an info that has
			// neither leaves the label unchanged.
			if (mUserZoneInfo.hasProvince()) {
				mTextZone.setText(mUserZoneInfo.getProvince());
			}
			if (mUserZoneInfo.hasCity()) {
				mTextZone.setText(mUserZoneInfo.getProvince() + "/" + mUserZoneInfo.getCity());
			}
			if (mUserZoneInfo.hasGrade()) {
				String[] gradeArray = getResources().getStringArray(R.array.grade_item);
				// getGrade is a zero-based index into grade_item, the same array the grade list
				// displays.
				mTextGrade.setText(gradeArray[mUserZoneInfo.getGrade()]);
			}
			
			// The fallback province and city follow each info that carries them.
			if (mUserZoneInfo.hasProvince()) {
				mProvinceStr = mUserZoneInfo.getProvince();
			}
			if (mUserZoneInfo.hasCity()) {
				mCityStr = mUserZoneInfo.getCity();
			}
		} else if (key.equals("zone_canceled")) {
			// Canceling restores the last known region, e.g. 北京/西城 if nothing was ever chosen.
			mTextZone.setText(mProvinceStr + "/" + mCityStr);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == mBtnRegister) {
			// Checks run nickname, password, grade, then region, and each failure shows its own
			// dialog and ends the click.
			String strNickname = mEditNickname.getText().toString().trim();
			if (VStringUtil.isNullOrEmpty(strNickname)) {
				// 昵称为空
				WShowInfoDialogUtil.showDialog(this, "请输入中文昵称");
			} else if(!VChineseStringUtil.checkNameChinese(strNickname)){
				//昵称必须为中文
				WShowInfoDialogUtil.showDialog(this, "昵称必须为中文");
			} else if (strNickname.trim().length() > 5){
				//昵称必须小于等于5个汉字
				WShowInfoDialogUtil.showDialog(this, "昵称必须小于等于5个汉字");
			} else {
				String strPassword = mEditPassword.getText().toString();
				if (VStringUtil.isNullOrEmpty(strPassword)) {
					// 密码为空
					WShowInfoDialogUtil.showDialog(this, "请输入登录密码");
				} else {
					// A non-empty password shorter than 6 chars stops here; a 6-char password
					// passes.
					if( strPassword.length() < 6 ){
						//登录密码必须大于等于6位
						WShowInfoDialogUtil.showDialog(this, "登录密码必须大于等于6位");
					} else {
						char[] passwordChars = strPassword.toCharArray();
						// Only the last character is passed to checkIsWhiteSpace; the length check
						// above keeps this index valid, and earlier characters are not examined.
						char endChar = passwordChars[passwordChars.length-1];
						if(WStringWhiteSpaceUtil.checkIsWhiteSpace(endChar)){
							//密码包含空格
							WShowInfoDialogUtil.showDialog(this, "您输入密码包含多余空格，请重新输入");
						} else {
							
							// Grade and region are read from the labels that onNotifyListener
							// fills, not from mUserZoneInfo.
							String strGrade = mTextGrade.getText().toString().trim();
							if( VStringUtil.isNullOrEmpty(strGrade) ){
								//年级为空
								WShowInfoDialogUtil.showDialog(this, "请输入年级");
							} else {
								String strZone = mTextZone.getText().toString().trim();
								if( VStringUtil.isNullOrEmpty(strZone) ){
									//地区为空
									WShowInfoDialogUtil.showDialog(this, "请输入地区");
								} else {
									// Expects the "province/city" form written by
									// onNotifyListener, e.g. "北京/西城" splits into 北京 and 西城.
									String[] zoneArray = strZone.split("/");
									String strProvince = zoneArray[0];
									String strCity = zoneArray[1];
									
									WStudent student = new WStudent();
									student.setPhone(mStrPhone);
									student.setNickname(strNickname);
									student.setPassword(strPassword);
									student.setProvince(strProvince);
									student.setCity(strCity);
									
									String referrerStr = mEditTextReferrer.getText().toString().trim();
									if( WGlobal.getAppType() == 2 && !VStringUtil.isNullOrEmpty(referrerStr) ){
										student.setReferrer(referrerStr);
									}
									
									// The grade index is zero-based, so the server value is
									// index+1; e.g. the first list item sends 1, the same value
									// used when nothing was picked.
									if(mUserZoneInfo != null){
										student.setGrade(mUserZoneInfo.getGrade()+1);
									}else{
										student.setGrade(1);
									}
									// The key is the security resource string with the phone
									// appended, so each phone has its own entry.
									SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  
									// Falls back to "0000" when nothing is stored under the
									// security key of this phone.
									String securityStr = prefs.getString(getString(R.string.security) + mStrPhone, "0000");
									WSecurityCode securityCode = new WSecurityCode();
									securityCode.setSecurity(securityStr);
									// WDialogListener routes the register2 outcome to taskSucceed
									// or taskFailed below.
									WGlobal.getReqManager().register2(WGlobal.HTTP_PROTOCOL, student, securityCode, WGlobal.getAppType(), new WDialogListener(this) {
										@Override
										protected void taskSucceed(VReqResultContext context) {
											WCompleteActivity.this.showToast("恭喜您，注册成功");
											WDevice device = new WDevice();
											device.setModel(WDeviceUtil.DEVICE_MODEL);
											device.setRelease(WDeviceUtil.DEVICE_RELEASE);
											// Logs in with the phone and password just registered,
											// passing the same kind of device details the login
											// screen sends.
											WLogin2Util.login(WCompleteActivity.this, student, device,true, mStrPhone, strPassword);
										} 
		
										@Override
										protected void taskFailed(int errorCode, String message, VReqResultContext context) {
											// The server message is shown as-is and the form keeps
											// its input for another try.
											WShowInfoDialogUtil.showDialog(WCompleteActivity.this, message);
								        }
									});
								}
							}
						}
					}
				}
			}
		} else if (view == mLayoutZone) {
			// Type 0 tells the picker it was opened from this form; WGradeActivity then returns
			// here with finishTo.
			startActivity(createIntent(WProvinceActivity.class, createTransmitData(WProvinceActivity.KEY_TYPE, 0)));
		} else if (view == mLayoutGrade) {
			startActivity(createIntent(WGradeActivity.class, createTransmitData(WGradeActivity.KEY_TYPE, 0)));
		}
	}
}
