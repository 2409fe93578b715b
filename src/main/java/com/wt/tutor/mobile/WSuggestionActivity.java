/*
 * Feedback screen that rejects a null or empty suggestion with a toast. Otherwise it sends the
 * suggestion with the cached student's id and closes the screen once the server accepts it.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.model.WSuggest;

import org.prilarex.utils.VStringUtil;
import org.prilarex.utils.task.IVAsyncTask;

public class WSuggestionActivity extends AWSuggestionActivity {

	@Override
	protected void onBtnSendClick() {
		String suggestion = getSuggestion();
		if (VStringUtil.isNullOrEmpty(suggestion)) {
			showToast("建议长度不能为0");
		} else {
			WSuggest s = new WSuggest();
			s.setUserId(WGlobal.getStudent().getId());
			s.setContent(suggestion);
			WGlobal.getRequester().addSuggestWithTask(s, 0,
					new AWDialogTaskListener(this) {
						@Override
						protected void onTaskSucceed(int tag, IVAsyncTask task,
								Object result) {
							super.onTaskSucceed(tag, task, result);
							showToast("添加建议成功");
							finish();
						}

						@Override
						protected void onTaskFail(int tag, IVAsyncTask task,
								Exception ex) {
							// A failed send keeps the screen open with the typed text; only the
							// superclass handles the error.
							super.onTaskFail(tag, task, ex);
						}
					});
		}
	}

	@Override
	protected void onBtnFinishClick() {
		finish();
	}
}
