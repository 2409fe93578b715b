/*
 * Callback that WBoardDataManager sets on each bound handler to replay stored history.
 */
package com.wt.tutor.mobile.core;

public interface IWBoardHandlerListener {

	/** 白板第一次布局后，宽高已知 */
	void onCreateSucceed();
}
