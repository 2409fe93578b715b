/*
 * Lists the grade names from grade_item and reports the chosen one. Picking a row stores its
 * zero-based index in a WUserZoneInfo, either the one passed under KEY_GRADE or a new one, and
 * sends it with "zone_done". With KEY_TYPE 0 it returns to WCompleteActivity. With any other type
 * it also sends the student's province, city and one-based grade through modifyInfo, then returns
 * to the WXEntryActivity that matches the app type.
 */
package com.wt.tutor.mobile.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.mobile.core.UMengActivity;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.mobile.core.WUserZoneInfo;
import com.wt.tutor.model.WStudent;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;

/**
 * 年级
 */
@VLayoutTag(R.layout.grade)
public class WGradeActivity extends UMengActivity implements IVAdapterDelegate{

	// 传关键数据
	public static final VParamKey<WUserZoneInfo> KEY_GRADE = new VParamKey<WUserZoneInfo>(null);
	// 传关键数据(0-来源完善资料页面)
	public static final VParamKey<Integer> KEY_TYPE = new VParamKey<Integer>(0);
	// 年级
	@VViewTag(R.id.list_grade)
	private ListView mListViewGrade;
	/**
	 * Loaded in onLoadingView; its length is the row count and a row's position is the grade
	 * index.
	 */
	private String[] mGradeArray;
	/**
	 * 0 means opened from the registration form; any other value edits the logged-in student.
	 */
	private int mKeyType;
	
	@Override
	protected void onLoadingView() {
		mGradeArray = getResources().getStringArray(R.array.grade_item);
	}

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "请选择年级", true);
		mKeyType = getTransmitData(KEY_TYPE);
	}

	@Override
	public AVAdapterItem createAdapterItem(View itemView, int childCount, int position) {
		return new GradeItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return mGradeArray.length;
	}

	/**
	 * Reuses the province row layout, whose text view shows the grade name.
	 */
	@VLayoutTag(R.layout.province_item)
	class GradeItem extends AVAdapterItem implements IVItemClickDelegate {
		// 年级
		@VViewTag(R.id.txt_province)
		private TextView mTextViewGrade;

		@Override
		public void update(int position) {
			mTextViewGrade.setText(mGradeArray[position]);
		}

		@Override
		public void onItemClick(int position, View itemView) {
			// A passed-in info keeps its province and city, which the edit path sends along with
			// the new grade.
			WUserZoneInfo zoneInfo = WGradeActivity.this.getTransmitData(KEY_GRADE);
			if(zoneInfo != null ){
				zoneInfo.setGrade(position);
			}else{
				zoneInfo = new WUserZoneInfo();
				zoneInfo.setGrade(position);
			}
			// Sent before finishing so WCompleteActivity, which listens for "zone_done", can
			// update its grade label.
			WGradeActivity.this.notifyListener("zone_done", zoneInfo);
			if(mKeyType == 0){
				WGradeActivity.this.finishTo(WCompleteActivity.class);
			}else{
				WStudent student = new WStudent();
				student.setId(WGlobal.getStudent().getId());
				student.setProvince(zoneInfo.getProvince());
				student.setCity(zoneInfo.getCity());
				// The server grade is one-based, e.g. the third row (position 2) sends 3.
				student.setGrade(position+1);
				WGlobal.getReqManager().modifyInfo(WGlobal.HTTP_PROTOCOL, student, new WDialogListener(WGradeActivity.this){

					@Override
					protected void taskSucceed(VReqResultContext context) {
						WGradeActivity.this.showToast("修改成功");
					}

					@Override
					protected void taskFailed(int errorCode, String message, VReqResultContext context) {
						WGradeActivity.this.showToast(message);
					}
					
				});
				// The screen finishes without waiting for modifyInfo; app types 0, 1 and 2 each
				// map to their own WXEntryActivity, and any other type does not finish here.
				if(WGlobal.getAppType() == 0){
					WGradeActivity.this.finishTo(WXEntryActivity.class);
				}else if(WGlobal.getAppType() == 1){
					WGradeActivity.this.finishTo(com.wt.tutor.wxapi.WXEntryActivity.class);
				}else if(WGlobal.getAppType() == 2){
					WGradeActivity.this.finishTo(com.wt.peidu.wxapi.WXEntryActivity.class);
				}
			}
		}
	}
}
