/*
 * Callback that hands a received WPhoto to whoever implements it.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.model.WPhoto;

/**
 * 接收照片的接口
 * 
 * 
 */
public interface IWReceivePhotoListener {
	void onReceivePhoto(WPhoto photo);//接收照片的方法
}
