/*
 * Prompt that lets a student apply to join VIP. The close layout just dismisses it. The VIP button
 * sends a WJoinVip request for the stored student id with source 1 through the global request
 * manager. Both request outcomes show a toast on the given activity and then close the dialog; on
 * failure the toast shows the server's error message.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WJoinVip;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.IVActivity;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.head_vip_dialog)
public class WHeadAddVipDialog extends AVDialog implements IVClickDelegate {
	@VViewTag(value = R.id.btn_close, clickable = true)
	private RelativeLayout mBtnClose;
	
	@VViewTag(R.id.btn_vip)
	private Button mButtonVip;
	
	private IVActivity mIVActivity;
	
	/**
	 * Sent as the studentId of the join request.
	 */
	private long mStudentId;
	
	public WHeadAddVipDialog(IVActivity ivActivity,long studentId){
		super();
		this.mIVActivity=ivActivity;
		this.mStudentId=studentId;
	}

	@Override
	public void onClick(View v) {
		if(v==mBtnClose){
			close();
		} else if(v==mButtonVip){
			WJoinVip joinVip=new WJoinVip();
			joinVip.setStudentId(mStudentId);
			joinVip.setSource(1);
			WGlobal.getReqManager().addVip(WGlobal.HTTP_PROTOCOL,joinVip,new AVMobileTaskListener(mIVActivity) {
				@Override
				protected void taskSucceed(VReqResultContext rstCtx) {
					// Success shows a fixed confirmation that the application was submitted;
					// failure logs errorMsg and shows it instead.
					mIVActivity.showToast("申请已提交");
					close();
				}
				@Override
				protected void taskFailed(int errorCode, String errorMsg, VReqResultContext rstCtx) {
					System.out.println("VIP ERROR:  " + errorMsg);
					mIVActivity.showToast(errorMsg);
					close();
				}
				@Override
				public void taskStarted() {
				}
			});
		}
	}
	
}
