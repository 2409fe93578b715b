/*
 * Shows the signed-in student's profile, read from WGlobal.getStudent(), and lets the user change
 * it. onLoadedView fills every label once. onClick either sends a request through
 * WGlobal.getReqManager(), opens an edit dialog, or starts another activity. onNotifyListener
 * refreshes labels when one of the keys in VNotificationTag is delivered. The cached province and
 * city strings are shared between the initial load, zone_done and zone_canceled, so a cancelled
 * selection can put the last confirmed zone back on screen.
 */
package com.wt.tutor.mobile.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WShowInfoDialogUtil;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.mobile.core.WUserZoneInfo;
import com.wt.tutor.mobile.ui.dialog.WModifyInfoDialog;
import com.wt.tutor.mobile.ui.dialog.WModifyInfoDialog.WModifyListener;
import com.wt.tutor.model.WBalance;
import com.wt.tutor.model.WRecordList;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.activities.WProvinceActivity;
import com.wt.tutor.ui.actualize.activities.WRecordListActivity;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.delegate.IVNotificationDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VNotificationTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParams;

/**
 * Each key listed here is handled by a matching branch in onNotifyListener; a key not listed is
 * never delivered to this screen.
 */
@VNotificationTag({ "zone_done", "zone_canceled", "show_coin", "time_left" })
@VLayoutTag(R.layout.student_info)
public class WStudentInfoActivity extends AVVirtualActivity implements
		IVClickDelegate, IVNotificationDelegate {

	// Fields tagged with VViewTag are bound to the view with that id once the layout is loaded, so
	// they are usable from onLoadedView onward.
	@VViewTag(value = R.id.txt_name)
	private TextView mTextViewName;
	@VViewTag(value = R.id.txt_nickname)
	private TextView mTextViewNickname;
	@VViewTag(value = R.id.txt_grade)
	private TextView mTextGrade;
	@VViewTag(value = R.id.txt_time)
	private TextView mTextViewTime;
	@VViewTag(value = R.id.txt_zone)
	private TextView mTextZone;
	@VViewTag(value = R.id.txt_money)
	private TextView mTextViewMoney;

	// Tags with clickable = true route taps to onClick, which tells them apart by reference
	// comparison against these fields.
	@VViewTag(value = R.id.layout_zone, clickable = true)
	private RelativeLayout mRelativeLayoutZone;
	@VViewTag(value = R.id.layout_name, clickable = true)
	private RelativeLayout mRelativeLayoutName;
	@VViewTag(value = R.id.layout_nickname, clickable = true)
	private RelativeLayout mRelativeLayoutNickName;
	@VViewTag(value = R.id.layout_grade, clickable = true)
	private RelativeLayout mRelativeLayoutGrade;
	@VViewTag(value = R.id.layout_record, clickable = true)
	private RelativeLayout mLayoutRecord;
	@VViewTag(value = R.id.layout_apply, clickable = true)
	private RelativeLayout mRelativeLayoutApply;
	@VViewTag(value = R.id.layout_share, clickable = true)
	private RelativeLayout mRelativeLayoutShare;

	// Holds the zone shown at load or last confirmed by zone_done, so zone_canceled can restore
	// the label from it.
	private String mProvinceStr;
	private String mCityStr;
	private String mGradeStr;

	private String[] mGradeArray;

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "个人中心");

		mTextViewNickname.setText(WGlobal.getStudent().getNickname());
		if (WGlobal.getStudent().hasName()) {
			mTextViewName.setText(WGlobal.getStudent().getName());
		}

		mProvinceStr = WGlobal.getStudent().getProvince();
		mCityStr = WGlobal.getStudent().getCity();
		mTextZone.setText(mProvinceStr + "/" + mCityStr);

		mGradeArray = getResources().getStringArray(R.array.grade_item);
		// Stored grades start at 1 while the array starts at 0: for example, grade 3 selects
		// mGradeArray[2]. A grade below 1 or above the array length throws
		// ArrayIndexOutOfBoundsException here.
		int index = WGlobal.getStudent().getGrade() -1;
		mGradeStr = mGradeArray[index];
		mTextGrade.setText(mGradeStr);

		if (WGlobal.getStudent().hasBalance()) {
			mTextViewMoney.setText(String.valueOf(WGlobal.getStudent()
					.getBalance().getCoin()));
		}

		if (WGlobal.getStudent().hasAnswerTime()) {
			// The stored answer time is in seconds and integer division drops the remainder, so
			// 150 seconds shows as 2 minutes.
			mTextViewTime.setText(WGlobal.getStudent().getAnswerTime() / 60
					+ "分钟");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mLayoutRecord) {
			// The request carries a fresh WStudent holding only the id, so no other profile data
			// is sent.
			WStudent student = new WStudent();
			student.setId(WGlobal.getStudent().getId());
			WGlobal.getReqManager().getRecordList(WGlobal.HTTP_PROTOCOL, student,
					new WDialogListener(this) {
						@Override
						protected void taskSucceed(VReqResultContext context) {
							// The first model argument of the reply becomes the list handed to
							// WRecordListActivity. A failed request only shows a toast and opens
							// nothing.
							WRecordList wRecordList = context.getModelArg(0,
									new WRecordList());

							VParams params = createTransmitData(
									WRecordListActivity.KEY_RECORD_LIST, wRecordList);
							startActivity(createIntent(
									WRecordListActivity.class, params));
						}

						@Override
						protected void taskFailed(int code, String message,
								VReqResultContext context) {
							showToast(message);
						}
					});
		} else if (v == mRelativeLayoutNickName) {
			// The dialog calls onModify with the student object to submit and the entered text.
			// The label and the global student change only after the server confirms success, so a
			// failed request leaves both as they were.
			WModifyListener listener = new WModifyListener() {

				@Override
				public void onModify(WStudent modifyStudent,
						final String modifyInfo) {
					WGlobal.getReqManager().modifyInfo(WGlobal.HTTP_PROTOCOL, modifyStudent,
							new WDialogListener(WStudentInfoActivity.this) {

								@Override
								protected void taskSucceed(
										VReqResultContext context) {
									mTextViewNickname.setText(modifyInfo);
									WGlobal.getStudent().setNickname(modifyInfo);
									showToast("修改昵称成功");
								}

								@Override
								protected void taskFailed(int code,
										String message, VReqResultContext context) {
									WShowInfoDialogUtil.showDialog(
											WStudentInfoActivity.this, message);
								}

							});
				}
			};

			// The only differences between the nickname dialog and the real-name dialog are this
			// second argument (0 here, 1 below) and the title and hint strings passed through
			// PARAM_KEY.
			WModifyInfoDialog modifyInfoDialog = new WModifyInfoDialog(listener,
					0);
			VParams params = createTransmitData(WModifyInfoDialog.PARAM_KEY,
					new String[] { "更改昵称", "请输入昵称" });
			showDialog(modifyInfoDialog, params);
		} else if (v == mRelativeLayoutName) {
			WModifyListener listener = new WModifyListener() {

				@Override
				public void onModify(WStudent modifyStudent,
						final String modifyInfo) {
					// 调用接口修改数据
					WGlobal.getReqManager().modifyInfo(WGlobal.HTTP_PROTOCOL, modifyStudent,
							new WDialogListener(WStudentInfoActivity.this) {

								@Override
								protected void taskSucceed(
										VReqResultContext context) {
									mTextViewName.setText(modifyInfo);
									WGlobal.getStudent().setName(modifyInfo);
									showToast("修改真实姓名成功");
								}

								@Override
								protected void taskFailed(int code,
										String message, VReqResultContext context) {
									WShowInfoDialogUtil.showDialog(
											WStudentInfoActivity.this, message);
								}

							});
				}
			};
			
			WModifyInfoDialog modifyInfoDialog = new WModifyInfoDialog(listener,
					1);
			VParams params = createTransmitData(WModifyInfoDialog.PARAM_KEY,
					new String[] { "更改真实姓名", "请输入真实姓名" });
			showDialog(modifyInfoDialog, params);
		} else if (v == mRelativeLayoutZone) {
			// The result of this selection is not read here. The zone and grade labels change only
			// through the zone_done or zone_canceled notifications.
			VParams params = createTransmitData(
					WProvinceActivity.KEY_TYPE, 1);
			startActivity(createIntent(WProvinceActivity.class, params));
		} else if (v == mRelativeLayoutGrade) {
			VParams params = createTransmitData(
					WGradeActivity.KEY_TYPE, 1);
			startActivity(createIntent(WGradeActivity.class, params));
		} else if (v == mRelativeLayoutShare) {
			// This broadcasts send_wx with no payload to whatever listener is registered for it.
			// This screen does nothing further.
			notifyListener("send_wx", null);
		} else if (v == mRelativeLayoutApply) {
			startActivity(WVipActivity.class);
		}
	}

	@Override
	public void onNotifyListener(String key, Object value) {
		if (key.equals("zone_done")) {
			WUserZoneInfo zoneInfo = (WUserZoneInfo) value;
			
			// When a city is also present, the next check overwrites this province-only text with
			// province/city.
			if (zoneInfo.hasProvince()) {
				// 更改成功
				mTextZone.setText(zoneInfo.getProvince());
			}
			if (zoneInfo.hasCity()) {
				mTextZone.setText(zoneInfo.getProvince() + "/"
						+ zoneInfo.getCity());
			}
			if (zoneInfo.hasGrade()) {
				// The notified grade is used directly as the array index, with no adjustment.
				mTextGrade.setText(mGradeArray[zoneInfo.getGrade()]);
			}
			
			// The cached province and city follow each notification that carries them.
			// zone_canceled restores the text from these cached values.
			if (zoneInfo.hasProvince()) {
				mProvinceStr = zoneInfo.getProvince();
			}
			if (zoneInfo.hasCity()) {
				mCityStr = zoneInfo.getCity();
			}
			
		} else if (key.equals("zone_canceled")) {
			mTextZone.setText(mProvinceStr + "/" + mCityStr);
		} else if ("show_coin".equals(key)) {
			WBalance balance = (WBalance) value;
			int coin = balance.getCoin();
			mTextViewMoney.setText(String.valueOf(coin));
		} else if ("time_left".equals(key)) {
			// The value must be a boxed Long; a null value fails on unboxing. It is shown in whole
			// minutes, the same way as at load.
			long timeLeft = (Long) value;
			mTextViewTime.setText(timeLeft / 60 + "分钟");
		}
	}

}
