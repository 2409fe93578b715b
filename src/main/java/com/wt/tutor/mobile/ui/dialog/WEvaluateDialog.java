/*
 * First rating dialog. The first two option layouts send a WEvaluate for the stored teacher
 * through the global request manager, with score 5 or 3. The third layout sends nothing and hands
 * off to WEvaluate2Dialog for a follow-up choice. The hand-off passes along the same teacher id,
 * activity and dialog type, so the second dialog ends the flow in the same way. After the request,
 * whether it succeeds or fails, this dialog closes, and for dialog type 1 the host activity
 * finishes too.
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

@VLayoutTag(R.layout.evaluate)
public class WEvaluateDialog extends AVDialog implements IVClickDelegate{
	private AVActivity mAVActivity;
	
	@VViewTag(R.id.txt_good)
	private TextView mViewGood;
	
	@VViewTag(R.id.txt_soso)
	private TextView mViewSoso;
	
	@VViewTag(R.id.txt_no_good)
	private TextView mViewNoGood;
	
	private long mTeacherId;
	
	/**
	 * Value 1 makes the request callbacks finish mAVActivity; it is forwarded unchanged to
	 * WEvaluate2Dialog.
	 */
	private int mDialogType;

	@VViewTag(value=R.id.btn_evaluate_one,clickable = true)
	private LinearLayout mLayoutEvaluateOne;
	
	@VViewTag(value = R.id.btn_evaluate_two,clickable = true)
	private LinearLayout mLayoutEvaluateTwo;
	
	@VViewTag(value = R.id.btn_evaluate_three,clickable = true)
	private LinearLayout mLayoutEvaluateThree;
	
	public WEvaluateDialog(long teacherId,AVActivity avActivity,int dialogType){
		this.mTeacherId=teacherId;
		this.mAVActivity=avActivity;
		this.mDialogType=dialogType;
	}

	@Override
	public void onClick(View v) {
		WEvaluate evaluate = new WEvaluate();
		evaluate.setTeacherId(mTeacherId);
		if (v == mLayoutEvaluateOne) {
			// Score 5 for the first layout and 3 for the second; neither branch sets a feedback
			// value.
			evaluate.setEvaluate(5);
			mViewGood.setTextColor(
					getResources().getColor(R.color.color_white));
		} else if(v==mLayoutEvaluateTwo){
			evaluate.setEvaluate(3);
			mViewSoso.setTextColor(
					getResources().getColor(R.color.color_white));
		} else if(v==mLayoutEvaluateThree){
			// The follow-up dialog is shown non-cancelable before this one closes. The early
			// return skips the request below, so no rating is sent from this dialog on this path.
			WEvaluate2Dialog dialog=new WEvaluate2Dialog(mTeacherId, mAVActivity, mDialogType);
			dialog.setCancelable(false);
			mAVActivity.showDialog(dialog);
			close();
			return;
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
