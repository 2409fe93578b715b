/*
 * Callback receiving a WFlipFlag that carries the flip setting.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.model.WFlipFlag;

/**
 * 翻转的接口
 * 
 */
public interface IWFlipListener {
	void onFlip(WFlipFlag backAndFront);//翻转设置方法
}
