/*
 * Shows the student's question notes, paging 20 at a time, with the list kept in WGlobal. Initial
 * load and refresh both request offset 0 and replace the global list. Load-more appends the next
 * page. mQuestionListIndex tracks the next offset. Each per-row getter indexes into the shared
 * global list, so it must already be loaded.
 */
package com.wt.tutor.ui.actualize.activities;

import android.util.Log;

import com.wt.tutor.R;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.model.WStudentQuestion;
import com.wt.tutor.model.WStudentQuestionList;
import com.wt.tutor.ui.display.activities.AWQuestionNoteListActivity;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;

public class WQuestionNoteListActivity extends AWQuestionNoteListActivity {

	/**
	 * Offset for the next load-more request. It is reset to 20 whenever the first page is
	 * reloaded. Example: first load sets it to 20, one load-more fetches rows 20 to 39 and sets it
	 * to 40, and a refresh sets it back to 20.
	 */
	private int mQuestionListIndex = 20; // 问题起始索引

	/**
	 * 获取问题对象
	 * 
	 * @param position
	 *            问题对象索引
	 * @return 问题对象
	 */
	@Override
	protected WStudentQuestion getStudentQuestionList(int position) {
		// Reads the global list directly, so positions must be valid for the list most recently
		// stored by a load, refresh or append.
		return WGlobal.getStudentQuestionList().get(position);
	}

	/**
	 * 获取问题列表
	 */
	@Override
	protected void getQuestionList() {
		WGlobal.getReqManager().getStudentQuestionList(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), 0, 20,
				new AVMobileTaskListener(this) {

					@Override
					public void taskStarted() {
						Log.d("WQuestionNoteActivity", "开始获取问题列表");
					}

					@Override
					protected void taskSucceed(VReqResultContext context) {
						WStudentQuestionList studentQuestionList = context.getModelArg(0, new WStudentQuestionList());
						WGlobal.setStudentQuestionList(studentQuestionList);
						mQuestionListIndex = 20;
						getQuestionListSuccess();
						Log.d("WQuestionNoteActivity", "getQuestionList() = " + WGlobal.getStudentQuestionList());
					}

					@Override
					protected void taskFailed(int code, String message, VReqResultContext context) {
						Log.d("WQuestionNoteActivity", "getQuestionList() fail s = " + message);
					}
				});
	}

	/**
	 * 获取问题列表数量
	 */
	@Override
	protected int getQuestionListCount() {
		return WGlobal.getStudentQuestionList() == null ? 0 : WGlobal.getStudentQuestionList().getCount();
	}

	/**
	 * 获取老师姓名
	 * 
	 * @param position
	 *            问题对象索引
	 * @return 老师姓名
	 */
	@Override
	protected String getTeacherName(int position) {
		return getStudentQuestionList(position).getTeacherName();
	}

	/**
	 * 加载更多问题
	 */
	@Override
	protected void loadMoreQuestion() {
		WGlobal.getReqManager().getStudentQuestionList(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(),
				mQuestionListIndex, 20, new AVMobileTaskListener(this) {

					@Override
					public void taskStarted() {
						showToast(getString(R.string.txt_note_loading));
					}

					@Override
					protected void taskSucceed(VReqResultContext context) {
						WStudentQuestionList studentQuestionList = context.getModelArg(0, new WStudentQuestionList());
						// Appends to the existing global list instead of replacing it, and the
						// offset only advances after a successful append.
						WGlobal.getStudentQuestionList().addAll(studentQuestionList);
						mQuestionListIndex += 20;
						loadMoreSuccess();
						showToast(getString(R.string.txt_note_success));
					}

					@Override
					protected void taskFailed(int code, String message, VReqResultContext context) {
						loadMoreFailure();
						showToast(getString(R.string.txt_note_fail));
					}
				});
	}

	/**
	 * 刷新问题列表
	 */
	@Override
	protected void onRefreshQuestionList(boolean isToast) {
		WGlobal.getReqManager().getStudentQuestionList(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), 0, 20,
				new AVMobileTaskListener(this) {

					@Override
					public void taskStarted() {
						showToast(getString(R.string.txt_note_refresh));
					}

					@Override
					protected void taskSucceed(VReqResultContext context) {
						WStudentQuestionList studentQuestionList = context.getModelArg(0, new WStudentQuestionList());
						WGlobal.setStudentQuestionList(studentQuestionList);
						mQuestionListIndex = 20;
						refreshSuccess(isToast);
					}

					@Override
					protected void taskFailed(int code, String message, VReqResultContext context) {
						refreshFailure();
					}
				});
	}

	/**
	 * 获得问题日期
	 * 
	 * @param position
	 *            问题对象索引
	 * @return 问题日期
	 */
	@Override
	protected String getQuestionDate(int position) {
		// Drops the last two characters of the stored time string. For example, a string of 21
		// characters becomes its first 19.
		return getStudentQuestionList(position).getTime().substring(0,
				getStudentQuestionList(position).getTime().length() - 2);
	}

	/**
	 * 问题图片
	 * 
	 * @param position
	 *            问题对象索引
	 * @return 是否有缩略图
	 */
	@Override
	protected boolean hasThumbnail(int position) {
		return getStudentQuestionList(position).hasThumbnail();
	}

	/**
	 * 获取问题缩略图url
	 * 
	 * @param position
	 *            问题对象索引
	 * @return 缩略图的url
	 */
	@Override
	protected String getThumbnail(int position) {
		return getStudentQuestionList(position).getThumbnail();
	}

	/**
	 * item长按点击事件，删除问题
	 * 
	 * @param position
	 *            问题对象索引
	 */
	@Override
	protected void onItemLongClickListener(int position) {
		Log.d("WQuestionNoteActivity", "WGlobal.getStudent().getId() = " + WGlobal.getStudent().getId());
		Log.d("WQuestionNoteActivity", "WGlobal.getStudent().getId() = " + WGlobal.getStudent().getId());
		Log.d("WQuestionNoteActivity", "WGlobal.getStudentQuestionList().get(position).getId() = "
				+ WGlobal.getStudentQuestionList().get(position).getId());
		// The question id is taken from the global list at the tapped position. After a successful
		// delete, the first page is fetched again and the offset is reset to 20.
		WGlobal.getReqManager().removeQuestion(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(),
				WGlobal.getStudentQuestionList().get(position).getId(), new AVMobileTaskListener(this) {

					@Override
					public void taskStarted() {
						Log.d("WQuestionNoteActivity", "开始删除");
					}

					@Override
					protected void taskSucceed(VReqResultContext context) {
						showToast(getString(R.string.txt_question_cancel_success));
						Log.d("WQuestionNoteActivity", "删除成功");
						getQuestionList();
						removeQuestionSuccess();
					}

					@Override
					protected void taskFailed(int code, String message, VReqResultContext context) {
						Log.d("WQuestionNoteActivity", "删除失败 s + " + message);
					}
				});
	}
}
