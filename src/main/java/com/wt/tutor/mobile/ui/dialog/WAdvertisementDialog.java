/*
 * Shows a single bitmap in a dialog. Tapping the image closes the dialog and recycles the bitmap
 * unless it is already recycled.
 */
package com.wt.tutor.mobile.ui.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ed.peiducanvas.R;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.advertisement)
public class WAdvertisementDialog extends AVDialog implements IVClickDelegate{
	
	@VViewTag(value=R.id.img_advertisement,clickable=true)
	private ImageView mImageView;
	private Bitmap mBitmap;
	
	/**
	 * The dialog takes over the bitmap passed in. After the tap it is recycled, so the caller must
	 * not draw it again.
	 */
	public WAdvertisementDialog(Bitmap bitmap){
		mBitmap=bitmap;
	}

	@Override
	protected void onLoadedView() {
		mImageView.setImageBitmap(mBitmap);
	}
	
	@Override
	public void onClick(View v) {
		if(v==mImageView){
			close();
			if(!mBitmap.isRecycled()){
				mBitmap.recycle();
			}
		}
	}
}
