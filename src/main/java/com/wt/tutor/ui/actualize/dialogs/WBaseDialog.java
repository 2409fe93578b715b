/*
 * Generic alert dialog with a title and a message, and either cancel and confirm buttons or
 * confirm only. Any button closes it, and the listener is called only after the confirm button.
 */
package com.wt.tutor.ui.actualize.dialogs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wt.tutor.R;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;

/**
 * {标题, 内容}；按钮{取消, 确定}，只有确定时为单按钮；onClose()在确定后调用
 */
@VLayoutTag(R.layout.alert_dialog)
public class WBaseDialog extends AVDialog implements IVClickDelegate {

	/**
	 * Must hold at least two strings: index 0 is the title and index 1 is the message.
	 */
	public static final VParamKey<String[]> KEY_TEXTS = new VParamKey<String[]>(null);
	/**
	 * Optional. The first entry labels cancel and the last labels confirm, so a single entry
	 * labels both.
	 */
	public static final VParamKey<String[]> KEY_BUTTONS = new VParamKey<String[]>(null);

	@VViewTag(R.id.txt_title)
	private TextView mTextViewTitle;
	@VViewTag(R.id.txt_inform)
	private TextView mTextViewInform;
	@VViewTag(R.id.btn_cancel)
	private ImageButton mButtonCancel;
	@VViewTag(R.id.btn_done)
	private ImageButton mButtonDone;

	private IOnCloseListener mListener;
	private boolean mSingleButton;

	public WBaseDialog(IOnCloseListener listener, boolean singleButton) {
		mListener = listener;
		mSingleButton = singleButton;
	}

	@Override
	protected void onLoadedView() {
		String[] texts = getTransmitData(KEY_TEXTS);
		mTextViewTitle.setText(texts[0]);
		mTextViewInform.setText(texts[1]);
		String[] buttons = getTransmitData(KEY_BUTTONS);
		if (buttons != null) {
			mButtonCancel.setContentDescription(buttons[0]);
			// The strings become content descriptions, because both buttons are image buttons.
			mButtonDone.setContentDescription(buttons[buttons.length - 1]);
		}
		if (mSingleButton) {
			mButtonCancel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the listener runs, whichever button was pressed.
		close();
		if (v == mButtonDone && mListener != null) {
			mListener.onClose();
		}
	}

	public interface IOnCloseListener {
		public void onClose();
	}

}
