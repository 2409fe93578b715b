package com.wt.tutor.mobile;

import com.wt.tutor.model.WStudent;

import org.prilarex.comm.VCommException;
import org.prilarex.model.IVModel;
import org.prilarex.utils.task.IVAsyncTask;

/**
 * 注册第一步：手机号与验证码
 */
public class WRegisterActivity extends AWRegisterActivity {

	@Override
	protected void onBtnGetCodeClick() {
		if (getPhone().length() != 11) {
			showToast("请输入正确的手机号");
			return;
		}
		WGlobal.getRequester().getSecurityCodeWithTask(new WStudent().setPhone(getPhone()), 0,
				new AWDialogTaskListener<IVModel>(this) {
					@Override
					protected void onTaskSucceed(int tag, IVAsyncTask task, IVModel result) {
						super.onTaskSucceed(tag, task, result);
						showToast("验证码已发送");
					}

					@Override
					protected void onTaskFail(int tag, IVAsyncTask task, Exception ex) {
						super.onTaskFail(tag, task, ex);
						showToast(((VCommException) ex).getErrorDescription());
					}
				});
	}

	@Override
	protected void onBtnNextClick() {
		if (getVerification().length() == 0) {
			showToast("请输入验证码");
		}
	}

	@Override
	protected void onFinishClick() {
		finish();
	}
}
