/*
 * Confirmation dialog for submitting a request on behalf of the given student, showing the
 * student's answer time in whole minutes. Confirm sends a WDocumentary carrying the student's id,
 * phone and nickname through the global request manager, and a success shows a toast. On success,
 * failure or cancel, the listener's onCallTeacher runs and the dialog closes, so the caller
 * continues the same way on every path.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WDocumentary;
import com.wt.tutor.model.WStudent;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.IVActivity;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.documentary_dialog)
public class WDocumentaryDialog extends AVDialog implements IVClickDelegate {

	@VViewTag(R.id.btn_cancel)
	private ImageButton mButtonCancel;
	@VViewTag(R.id.btn_done)
	private ImageButton	mButtonDone;
	@VViewTag(R.id.txt_title)
	private TextView	mViewTitle;
	@VViewTag(R.id.txt_money)
	private TextView	mViewMoney;

	private WStudent	mStudent;
	private IVActivity mAVActivity;
	private CallTeacherListener mCallTeacherListener;

	public WDocumentaryDialog(WStudent student,IVActivity avActivity,CallTeacherListener callTeacherListener) {
		mStudent = student;
		mAVActivity = avActivity;
		this.mCallTeacherListener=callTeacherListener;
	}

	@Override
	protected void onLoadedView() {
		// Long division by 60 turns the stored answer time into whole minutes; for example, 150
		// gives 2.
		String moneyStr = "您共有" + mStudent.getAnswerTime() / 60L + "分钟答疑时间,";
		mViewMoney.setText(moneyStr);
		mViewTitle.setText("提示");
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonDone) {
			WDocumentary doc = new WDocumentary();
			doc.setStudentId(mStudent.getId());
			doc.setPhone(mStudent.getPhone());
			doc.setNickName(mStudent.getNickname());
			// The activity passed to the constructor drives the task listener and also shows the
			// toast.
			WGlobal.getReqManager().addDocumentary(WGlobal.HTTP_PROTOCOL, doc, new AVMobileTaskListener(mAVActivity){
				@Override
				protected void taskSucceed(VReqResultContext ctx) {
					mAVActivity.showToast("申请已提交");
					mCallTeacherListener.onCallTeacher();
					WDocumentaryDialog.this.close();
				}

				@Override
				protected void taskFailed(int code, String message, VReqResultContext context) {
					// A failure is only printed to standard output. The user sees no message, and
					// the flow continues exactly as on success.
					System.out.println("addDocumentary Error:  "+message);
					mCallTeacherListener.onCallTeacher();
					WDocumentaryDialog.this.close();
				}

				@Override
				public void taskStarted() {
				}
				
			});
		} else if (v == mButtonCancel) {
			// Cancel also calls the listener, so the next step runs whether or not a request was
			// submitted.
			mCallTeacherListener.onCallTeacher();
			close();
		}
	}

	public interface CallTeacherListener{
		public void onCallTeacher();
	}
	
}
