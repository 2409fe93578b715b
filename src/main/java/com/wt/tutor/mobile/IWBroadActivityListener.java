/*
 * Callbacks through which the whiteboard screen sends strokes, photos, clearing, flipping and exit
 * outward; DrawBroadView calls only sendPath.
 */
package com.wt.tutor.mobile;

import android.app.Activity;

import com.wt.tutor.model.WPath;

/**
 * 发送数据的接口
 * 
 */
public interface IWBroadActivityListener {
	void sendPath(WPath path);//发送路径

	void sendPhoto(String photoPath);//发送照片

	void clearBroad();//清空

	void flip(boolean backAndFront);//翻转

	void exitBroad(Activity context);//退出

}
