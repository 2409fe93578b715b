/*
 * Collects free-text feedback and submits it as a WSuggest tagged with the current student's id.
 * Input is trimmed first, and blank input only opens an inform dialog, so nothing is sent. A
 * successful submit shows a toast and closes the screen. A failure keeps the screen open and shows
 * an error dialog.
 */
package com.wt.tutor.mobile.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.core.UMengActivity;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WShowInfoDialogUtil;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.mobile.ui.dialog.WInformDialog;
import com.wt.tutor.model.WSuggest;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParams;
import org.prilarex.utils.VStringUtil;

/**
 * 意见反馈
 */
@VLayoutTag(R.layout.suggestion)
public class WSuggestionActivity extends UMengActivity implements IVClickDelegate{
	
	@VViewTag(value = R.id.btn_done)
	private Button mButtonDone;
	@VViewTag(value = R.id.edit_suggestion)
	private EditText mEditTextSuggestion;

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "意见反馈", true);
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonDone) {
			// Trimming means input made only of whitespace counts as empty and is rejected below.
			String strSuggestion = mEditTextSuggestion.getText().toString().trim();
			
			if (VStringUtil.isNullOrEmpty(strSuggestion)) {
				VParams param = createTransmitData(WInformDialog.KEY_INFORM, 
						new String[]{"提示", "输入内容为空，请输入完整信息"});
				WInformDialog dialog = new WInformDialog();
				showDialog(dialog, param);
			}else {
				WSuggest suggest = new WSuggest();
				suggest.setUserId(WGlobal.getStudent().getId());
				suggest.setContent(strSuggestion);
				WGlobal.getReqManager().addSuggest(WGlobal.HTTP_PROTOCOL, suggest, 
						new WDialogListener(this) 
				{
					
					@Override
					protected void taskSucceed(VReqResultContext context) {
						showToast("意见提交成功");
						// finish runs only on success, so after a failure the user can retry
						// without retyping.
						finish();
					}
					
					@Override
					protected void taskFailed(int code, String message,
							VReqResultContext context) {
						// Code -5004 gets a fixed network-error message. Every other code shows
						// the message returned with the failure.
						if (-5004 == code) {
							WShowInfoDialogUtil.showDialog(WSuggestionActivity.this, "网络连接错误，请您检查网络");
						}else {
							WShowInfoDialogUtil.showDialog(WSuggestionActivity.this, message);
						}
					}
				});
			}
		}
	}

}
