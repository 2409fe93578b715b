/*
 * Profile screen for the student cached in WGlobal: it fills text views from that object, and when
 * no student is cached it hides the info layout and shows the not-logged-in view. Edits to
 * nickname, real name, grade and zone go to the server through dialog task listeners. The cached
 * student and its text view change only when a request succeeds. Zone and grade choices arrive as
 * global notifications with tags 9002 and 9003, while login, register and balance notifications
 * reload the page or refresh the coin and time fields.
 */
package com.wt.tutor.mobile;

import android.view.View;

import com.wt.tutor.mobile.core.WUserZoneInfo;
import com.wt.tutor.mobile.ui.activity.WRegisterActivity;
import com.wt.tutor.model.WRecordList;
import com.wt.tutor.model.WStudent;

import org.prilarex.comm.VCommException;
import org.prilarex.model.IVModel;
import org.prilarex.utils.task.IVAsyncTask;

public class WStudentInfoActivity extends AWStudentInfoActivity implements
		IWModifyUserControl {
	/**
	 * Grade labels from resources; index 0 holds the label for grade 1.
	 */
	String[] gradeNames;

	@Override
	protected void onLoadedView() {
		// 年级名称数组
		gradeNames = getResources().getStringArray(R.array.grade_item);
		// 获取登录状态
		if (WGlobal.hasStudent()) {
			onReload();
		} else {
			findViewById(R.id.lay_info).setVisibility(View.INVISIBLE);
			findViewById(R.id.in_not_login).setVisibility(View.VISIBLE);
		}
		super.onLoadedView();
		// Tag 9002 carries a WUserZoneInfo and tag 9003 an Integer grade; onNotify handles both.
		addGlobalListener(9002);
		addGlobalListener(9003);

		addGlobalListener(WMobileLoginTypeTag.LOGIN_INFO);
		addGlobalListener(WMobileBalanceTag.SHOW_BALANCE);
		addGlobalListener(WMobileLoginTypeTag.REGISTER_INFO);
	}

	// 取出服务时长
	@Override
	protected String getStudentTime() {
		return String.valueOf(WGlobal.getStudent().getBalance().getTime());
	}

	// 取出金币数量
	@Override
	protected String getStudentResidue() {
		return String.valueOf(WGlobal.getStudent().getBalance().getCoin());
	}

	/** 发微信 */
	@Override
	protected void onSendWXClick() {
		// Sends tag 8000 with a null param to the registered global listeners.
		notifyGlobalListener(8000, null);
	}

	/** 点击注册按钮 */
	@Override
	protected void onBtnRegisterClick() {
		startActivity(WRegisterActivity.class);
	}

	/** 点击登录按钮 */
	@Override
	protected void onBtnLoginClick() {
		startActivity(WLoginActivity.class);
	}

	/** 点击记录 */
	@Override
	protected void onRecordClick() {
		// Only the id is copied into a new student for the record request.
		WStudent s = new WStudent().setId(WGlobal.getStudent().getId());
		WGlobal.getRequester().getRecordListWithTask(s, 0,
				new AWDialogTaskListener<WRecordList>(this) {
					@Override
					protected void onTaskSucceed(int tag, IVAsyncTask task,
							WRecordList result) {
						super.onTaskSucceed(tag, task, result);
						// The list is stored in WGlobal before the record screen is started.
						WGlobal.setRecordList(result);
						startActivity(WRecordListActivity.class);
					}
				});
	}

	@Override
	public void onNotify(int nTag, final Object param) {
		super.onNotify(nTag, param);
		if (nTag == 9002) {
			final WUserZoneInfo zoneInfo = (WUserZoneInfo) param;
			//取出学生对象
			WStudent student = WGlobal.getStudent();
			// A null zone does nothing; otherwise the request is sent only when city or province
			// differs, and it also carries the chosen grade.
			if (zoneInfo != null) {
				//比较学生城市和省份是否一致
				if (student.getCity().equals(zoneInfo.getCity())
						&& student.getProvince().equals(
								zoneInfo.getProvince())) {
				} else {
					//传入修改城市的参数
					WGlobal.getRequester().modifyZoneWithTask(
							new WStudent().setPhone(WGlobal.getStudent().getPhone())
									.setCity(zoneInfo.getCity())
									.setProvince(zoneInfo.getProvince())
									.setGrade(zoneInfo.getGrade()), 0,
							new AWDialogTaskListener<IVModel>(this) {

								@Override
								protected void onTaskSucceed(int tag,
										IVAsyncTask task, IVModel result) {
									// Writes the new city and province into the cached student,
									// then rebuilds txt_city as province/city.
									super.onTaskSucceed(tag, task, result);
									//取出学生对象设置城市和省份的信息
									WGlobal.getStudent()
											.setCity(zoneInfo.getCity())
											.setProvince(
													zoneInfo.getProvince());
									//找到对象进行重新设置
									findTextViewById(R.id.txt_city).setText(
											getStudentZone());
								}

								@Override
								protected void onTaskFail(int tag,
										IVAsyncTask task, Exception ex) {
									super.onTaskFail(tag, task, ex);
									// Shows the error description carried by the exception.
									VCommException exception = (VCommException) ex;
									showToast(exception
											.getErrorDescription());
								}
							});
				}
			}
		} else if (nTag == 9003) {
			// The param is the chosen grade as an Integer; no request is sent when it already
			// equals the cached grade.
			final int gradePosition = (Integer) param;// 得到position
			WStudent s = WGlobal.getStudent();
			if (s.getGrade() != gradePosition) {
				WGlobal.getRequester().modifyGradeWithTask(
						new WStudent().setPhone(WGlobal.getStudent().getPhone())
								.setGrade(gradePosition), 0,
						new AWDialogTaskListener<IVModel>(this) {

							@Override
							protected void onTaskSucceed(int tag,
									IVAsyncTask task, IVModel result) {
								super.onTaskSucceed(tag, task, result);
								System.out.println(result);
								//取出学生对象设置年级信息
								WGlobal.getStudent().setGrade(gradePosition);
								// Refreshed after the cached grade changes, because
								// getStudentGrade reads the cached value.
								findTextViewById(R.id.txt_grade).setText(
										getStudentGrade());

							}

							@Override
							protected void onTaskFail(int tag, IVAsyncTask task,
									Exception ex) {
								super.onTaskFail(tag, task, ex);
								VCommException exception = (VCommException) ex;
								showToast(exception.getErrorDescription());
							}
						});
			}
		} else if (nTag == WMobileLoginTypeTag.LOGIN_INFO
				|| nTag == WMobileLoginTypeTag.REGISTER_INFO) {
			// 重新加载
			onReload();
		} else if (nTag == WMobileBalanceTag.SHOW_BALANCE) {
			// 更新金币和时长
			findTextViewById(R.id.txt_residue).setText(getStudentResidue());
			findTextViewById(R.id.txt_time).setText(getStudentTime());
		}
	}

	/** 点击年级条目 */
	@Override
	protected void onTxtGradeClick() {
		WGlobal.mIsModifyUser = true;
		startActivity(WGradeActivity.class);
	}

	/** 点击所在城市列表 */
	@Override
	protected void onTxtZoneClick() {
		WGlobal.mIsModifyUser = true;
		startActivity(WProvinceActivity.class);
	}

	/** 点击昵称文本框 */
	@Override
	protected void onTxtNicknameClick() {
		// Control id 8001 tells onModifyUserClick that this dialog edits the nickname; 8002 is
		// used for the real name.
		WModifyUserDialog dlg = new WModifyUserDialog(
				8001, this, "昵称");
		showDialog(dlg);
	}

	/** 点击真实姓名文本框 */
	@Override
	protected void onTxtNameClick() {
		WModifyUserDialog dlg = new WModifyUserDialog(
				8002, this, "真实姓名");
		showDialog(dlg);
	}

	// 年级
	protected String getStudentGrade() {
		// Grades are 1-based: grade 1 reads gradeNames[0] and grade 3 reads gradeNames[2].
		return gradeNames[WGlobal.getStudent().getGrade() - 1];// 获取学生年级
	}

	// 城市
	protected String getStudentZone() {
		// Shown as province then city, so province P and city C give "P/C".
		return WGlobal.getStudent().getProvince() + "/"
				+ WGlobal.getStudent().getCity();
	}

	// 昵称
	protected String getStudentNickname() {
		return WGlobal.getStudent().getNickname();
	}

	// 真名
	protected String getStudentName() {
		// Returns an empty string instead of a name when the student has none.
		return WGlobal.getStudent().hasName() ? WGlobal.getStudent().getName()
				: "";
	}

	// 修改学生用户信息
	@Override
	public void onModifyUserClick(int nControlID, final String info) {
		// nControlID is the id the dialog was built with: 8001 for nickname and 8002 for real
		// name; any other id does nothing.
		if (nControlID == 8001) {
			WGlobal.getRequester().modifyNicknameWithTask(
					new WStudent().setPhone(WGlobal.getStudent().getPhone())
							.setNickname(info), 0,
					new AWDialogTaskListener<IVModel>(this) {

						@Override
						protected void onTaskSucceed(int tag, IVAsyncTask task,
								IVModel result) {
							super.onTaskSucceed(tag, task, result);
							// The cached student changes only after the server accepts the change,
							// so a failed request leaves the shown nickname as it was.
							WGlobal.getStudent().setNickname(info);
							findTextViewById(R.id.txt_nickname).setText(
									getStudentNickname());
						}

						@Override
						protected void onTaskFail(int tag, IVAsyncTask task,
								Exception ex) {
							super.onTaskFail(tag, task, ex);
							VCommException exception = (VCommException) ex;
							showToast(exception.getErrorDescription());
						}
					});
		} else if (nControlID == 8002) {
			WGlobal.getRequester().modifyNameWithTask(
					new WStudent().setPhone(WGlobal.getStudent().getPhone())
							.setName(info), 0,
					new AWDialogTaskListener<IVModel>(this) {

						@Override
						protected void onTaskSucceed(int tag, IVAsyncTask task,
								IVModel result) {
							super.onTaskSucceed(tag, task, result);
							WGlobal.getStudent().setName(info);
							findTextViewById(R.id.txt_true_name).setText(
									getStudentName());
						}

						@Override
						protected void onTaskFail(int tag, IVAsyncTask task,
								Exception ex) {
							super.onTaskFail(tag, task, ex);
							VCommException exception = (VCommException) ex;
							showToast(exception.getErrorDescription());
						}
					});
		}
	}

	// 重新加载数据
	private void onReload() {
		// Shows the info layout and hides the not-logged-in view, then refills every field from
		// the cached student; also called after login and register notifications.
		findViewById(R.id.lay_info).setVisibility(View.VISIBLE);
		findViewById(R.id.in_not_login).setVisibility(View.INVISIBLE);
		findTextViewById(R.id.txt_true_name).setText(getStudentName());// 真实姓名
		findTextViewById(R.id.txt_nickname).setText(getStudentNickname());// 昵称
		findTextViewById(R.id.txt_city).setText(getStudentZone());// 省市
		findTextViewById(R.id.txt_grade).setText(getStudentGrade());// 年级
		findTextViewById(R.id.txt_residue).setText(getStudentResidue());// 金币
		findTextViewById(R.id.txt_time).setText(getStudentTime());// 时长
	}
}
