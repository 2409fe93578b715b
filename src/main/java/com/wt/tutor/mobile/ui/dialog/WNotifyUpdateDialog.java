/*
 * Shows an update notice that the user cannot cancel; its single button hands control to the
 * caller's WUpdateListener and then closes the dialog.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.ed.peiducanvas.R;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.notify_update_dialog)
public class WNotifyUpdateDialog extends AVDialog implements IVClickDelegate{
	
	@VViewTag(R.id.btn_update)
	private Button mButtonDone;
	
	private WUpdateListener mWUpdateListener;
	public WNotifyUpdateDialog(WUpdateListener wUpdateListener)
	{
		mWUpdateListener = wUpdateListener;
		this.setCancelable(false);
	}

	@Override
	public void onClick(View view)
	{
		if (view == mButtonDone) {
			// The listener runs before close(), so a null listener passed to the constructor would
			// throw here and leave the dialog open.
			mWUpdateListener.onUpdate();
			this.close();
		}
	}
	
	public static interface WUpdateListener{
		public void onUpdate();
	}

}
