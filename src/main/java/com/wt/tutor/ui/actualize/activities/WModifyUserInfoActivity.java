/*
 * Profile editing screen. It fills its fields from the global student and lets the user pick a
 * zone or grade on other screens, which report back through zone_done. On save it sends only the
 * id, nickname, name and grade. On success these values are copied into the global student before
 * the 1008 notification.
 */
package com.wt.tutor.ui.actualize.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wt.tutor.R;
import com.wt.tutor.core.WBaseActivity;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.mobile.core.WUserZoneInfo;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.utillites.WErrorMessageUtils;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.utils.notification.IVNotificationListener;

/**
 * 修改资料：昵称、姓名、地区（选完即保存）、年级；保存后通知"1008"
 */
public class WModifyUserInfoActivity extends WBaseActivity {

	private EditText mEditNickname, mEditName;
	private TextView mTxtZone, mTxtGrade;
	private String[] mGradeArray;
	/**
	 * Holds the grade as WStudent stores it, 1-based with 0 for none, while mGradeArray is the
	 * 0-based list of grade labels.
	 */
	private int mGrade;

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.user_edit);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "修改资料", true);
		WStudent student = WGlobal.getStudent();
		mGradeArray = getResources().getStringArray(R.array.grade_item);
		mEditNickname = (EditText) findViewById(R.id.et_nickname);
		mEditName = (EditText) findViewById(R.id.et_name);
		mTxtZone = (TextView) findViewById(R.id.txt_zone);
		mTxtGrade = (TextView) findViewById(R.id.txt_grade);
		mEditNickname.setText(student.hasNickname() ? student.getNickname() : "");
		mEditName.setText(student.hasName() ? student.getName() : "");
		mTxtZone.setText(student.getProvince() + "/" + student.getCity());
		mGrade = student.getGrade();
		// Grade 3 shows mGradeArray[2]; grade 0 shows nothing, which also keeps the index from
		// becoming -1.
		mTxtGrade.setText(mGrade > 0 ? mGradeArray[mGrade - 1] : "");
		findViewById(R.id.layout_zone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(createIntent(WProvinceActivity.class, createTransmitData(WProvinceActivity.KEY_TYPE, 1)));
			}
		});
		findViewById(R.id.layout_grade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(WGradeActivity.class);
			}
		});
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// One notification carries both zone and grade choices. Each part is applied only when its
		// has check is true, so a result that carries only a zone leaves the grade unchanged.
		addListener("zone_done", new IVNotificationListener() {
			@Override
			public void onNotify(String key, Object value) {
				WUserZoneInfo info = (WUserZoneInfo) value;
				if (info.hasCity()) {
					// Only the shown text changes; save does not send a province or city.
					mTxtZone.setText(info.getProvince() + "/" + info.getCity());
				}
				if (info.hasGrade()) {
					// The picker reports a 0-based index while the student stores the grade
					// 1-based. For example, index 2 gives mGrade 3 and the label mGradeArray[2].
					mGrade = info.getGrade() + 1;
					mTxtGrade.setText(mGradeArray[info.getGrade()]);
				}
			}
		});
	}

	private void save() {
		// A fresh WStudent is built instead of editing the global one, so nothing changes locally
		// until the server accepts the update.
		final WStudent student = new WStudent();
		student.setId(WGlobal.getStudent().getId());
		// Trimmed text is sent even when it is empty, so clearing a field sends an empty string.
		student.setNickname(mEditNickname.getText().toString().trim());
		student.setName(mEditName.getText().toString().trim());
		student.setGrade(mGrade);
		WGlobal.getReqManager().modifyInfo(WGlobal.HTTP_PROTOCOL, student, new WDialogListener(this) {
			@Override
			protected void taskSucceed(VReqResultContext context) {
				// Copies the values back from the request object, the only place they are held
				// until this point.
				WGlobal.getStudent().setNickname(student.getNickname());
				WGlobal.getStudent().setName(student.getName());
				WGlobal.getStudent().setGrade(student.getGrade());
				showToast("修改成功");
				notifyListener("1008", WGlobal.getStudent());
				finish();
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				WErrorMessageUtils.errorToCheckedNetwork(code, message, WModifyUserInfoActivity.this);
			}
		});
	}
}
