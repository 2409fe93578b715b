/*
 * A plain view whose only behavior is using the img_word drawable as its background.
 */
package com.wt.tutor.mobile;

import android.content.Context;
import android.view.View;

/**
 * 自定义的View
 * 
 */
public class ToastView extends View {

	public ToastView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.img_word);//设置自定义view的背景图片
	}

}
