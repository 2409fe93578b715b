/*
 * Shows a wait dialog that cannot be cancelled; the message given to the constructor is copied
 * into the text view once the layout has loaded.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.widget.TextView;

import com.ed.peiducanvas.R;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.wait)
public class WWaitDialog extends AVDialog {
	
	@VViewTag(R.id.txt_wait)
	private TextView mTextView;
	
	private String mText;
	
	public WWaitDialog(String text)
	{
		mText = text;
	}
	@Override
	public boolean isCancelable()
	{
		return false;
	}
	
	@Override
	protected void onLoadedView()
	{
		mTextView.setText(mText);
	}
}
