/*
 * Message dialog whose title and body come from a String array passed as transmit data under
 * KEY_INFORM. onLoadingView copies the array into fields, and onLoadedView writes them to the text
 * views. Pressing done closes the dialog and can then unwind navigation in two independent ways
 * set by the constructor. It can return to the WXEntryActivity that matches the global app type,
 * and it can finish the given activity when the finish type is nonzero.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.mobile.core.WGlobal;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.IVActivity;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;

@VLayoutTag(R.layout.inform_dialog)
public class WInformDialog extends AVDialog implements IVClickDelegate {
	/**
	 * 消息通知弹会框
	 */
	public static final VParamKey<String[]> KEY_INFORM=new VParamKey<String[]>(null);
	
	private String title;
	
	private String inform;
	
	@VViewTag(R.id.btn_done)
	private ImageButton mButtonDone;
	
	@VViewTag(R.id.txt_title)
	private TextView mTextViewTitle;
	
	@VViewTag(R.id.txt_inform)
	private TextView mTextViewInform;
	
	private int mFinishType=0;
	
	private IVActivity mIVActivity;
	//关闭后是否退回入口界面
	private boolean mIsExitRoom = false;

	/**
	 * Defaults to no navigation change at all, which is how the other dialogs use it for plain
	 * validation messages.
	 */
	public WInformDialog() {
		this(false);
	}
	
	public WInformDialog(int finishType,IVActivity ivActivity) {
		super();
		this.mFinishType=finishType;
		this.mIVActivity = ivActivity;
	}

	public WInformDialog(boolean isExitRoom) {
		super();
		this.mIsExitRoom = isExitRoom;
	}

	@Override
	protected void onLoadingView() {
		// Element 0 is the title and element 1 the body, so callers must pass at least two
		// entries.
		String info[] = getTransmitData(KEY_INFORM);
		this.title = info[0];
		this.inform = info[1];
	}
	
	@Override
	protected void onLoadedView() {
		mTextViewTitle.setText(this.title);
		mTextViewInform.setText(this.inform);
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonDone) {
			close();
			if (mIsExitRoom) {
				// App types 0, 1 and 2 each finish back to a WXEntryActivity from a different
				// package; any other value leaves the stack unchanged.
				if (WGlobal.getAppType() == 0) {
					getTopActivity().finishTo(
							WXEntryActivity.class);
				} else if (WGlobal.getAppType() == 1) {
					getTopActivity().finishTo(
							com.wt.tutor.wxapi.WXEntryActivity.class);
				} else if (WGlobal.getAppType() == 2) {
					getTopActivity().finishTo(
							com.wt.peidu.wxapi.WXEntryActivity.class);
				}
			}
			// Only the (int, IVActivity) constructor can make mFinishType nonzero, and it also
			// sets mIVActivity, so this finish runs only for dialogs built that way.
			if (mFinishType != 0) {
				mIVActivity.finish();
			}
		}
	}

}
