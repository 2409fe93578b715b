/*
 * Notice dialog using the inform layout. Its title and message arrive under its own KEY_INFORM and
 * go through the same onLoadingView to onLoadedView handoff as WInformDialog. Tapping done starts
 * WLoginActivity, closes the dialog and finishes the activity passed in.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.mobile.ui.activity.WLoginActivity;

import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParamKey;

@VLayoutTag(R.layout.inform_dialog)
public class WLoginDialog extends AVDialog implements IVClickDelegate {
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
	
	/**
	 * Activity that launches the login screen and is then finished when done is tapped.
	 */
	private AVActivity mAVActivity;

	@Override
	protected void onLoadingView() {
		// Element 0 is the title and element 1 the message, so the array needs two entries.
		String info[] = getTransmitData(KEY_INFORM);
		this.title = info[0];
		this.inform = info[1];
	}
	
	@Override
	protected void onLoadedView() {
		mTextViewTitle.setText(this.title);
		mTextViewInform.setText(this.inform);
	}
	
	public WLoginDialog(AVActivity activity){
		super();
		this.mAVActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonDone) {
			// Login is started before the host activity finishes, so the user is taken to the
			// login screen next.
			mAVActivity.startActivity(WLoginActivity.class);
			close();
			mAVActivity.finish();
		}
	}

}
