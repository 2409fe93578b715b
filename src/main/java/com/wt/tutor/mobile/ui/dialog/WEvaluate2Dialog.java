/*
 * Second-step rating dialog. A tap on either option layout builds a WEvaluate for the stored
 * teacher id, turns that option's label white, and sends it through the global request manager.
 * The constructor sets the only state: the teacher id, the activity that hosts the task listener,
 * and the dialog type. The success and failure callbacks behave the same way. Either way the
 * dialog closes, and for dialog type 1 the activity is finished as well.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WEvaluate;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.evaluate2)
public class WEvaluate2Dialog extends AVDialog implements IVClickDelegate{
	private AVActivity mAVActivity;
	
	@VViewTag(R.id.txt_qingchu)
	private TextView mViewQingchu;
	
	@VViewTag(R.id.txt_taidu)
	private TextView mViewTaidu;

	/**
	 * Teacher being rated; copied into every WEvaluate this dialog sends.
	 */
	private long mTeacherId;
	
	/**
	 * Only the value 1 matters here: it makes both request callbacks finish mAVActivity after
	 * closing the dialog.
	 */
	private int mDialogType;

	@VViewTag(value=R.id.btn_evaluate_one,clickable = true)
	private LinearLayout mLayoutEvaluateOne;
	
	@VViewTag(value = R.id.btn_evaluate_two,clickable = true)
	private LinearLayout mLayoutEvaluateTwo;
	
	public WEvaluate2Dialog(long teacherId,AVActivity avActivity,int dialogType){
		this.mTeacherId=teacherId;
		this.mAVActivity=avActivity;
		this.mDialogType=dialogType;
	}

	@Override
	public void onClick(View v) {
		WEvaluate evaluate = new WEvaluate();
		evaluate.setTeacherId(mTeacherId);
		// Both options set evaluate to 1 and differ only in feedback: 0 for the first layout, 1
		// for the second.
		if (v == mLayoutEvaluateOne) {
			evaluate.setEvaluate(1);
			evaluate.setFeedback(0);
			// The chosen label turns white before the request goes out and stays that way until a
			// callback closes the dialog.
			mViewQingchu.setTextColor(
					getResources().getColor(R.color.color_white));
		} else if(v==mLayoutEvaluateTwo){
			evaluate.setEvaluate(1);
			evaluate.setFeedback(1);
			mViewTaidu.setTextColor(
					getResources().getColor(R.color.color_white));
		}
		WGlobal.getReqManager().addEvaluate(WGlobal.HTTP_PROTOCOL, evaluate,
				new AVMobileTaskListener(mAVActivity) {
					@Override
					protected void taskSucceed(VReqResultContext rstCtx) {
						close();
						if (mDialogType == 1) {
							mAVActivity.finish();
						}
					}

					@Override
					protected void taskFailed(int errorCode, String errorMsg,
							VReqResultContext rstCtx) {
						// Failure only logs errorMsg to stdout, and the flow then continues
						// exactly as on success.
						System.out.println("ADD ERROR:  " + errorMsg);
						close();
						if (mDialogType == 1) {
							mAVActivity.finish();
						}
					}

					@Override
					public void taskStarted() {

					}
				});
	}
	
	
}
