/*
 * Keeps the engine singleton held in NgnEngine's sInstance a WEngine: a null or other-typed
 * instance is replaced on the first request.
 */
package com.wt.tutor.audio;

import org.doubango.ngn.NgnEngine;

/**
 * 语音引擎：WAudioUtil 取到的单例是本类
 */
public class WEngine extends NgnEngine {

	public static NgnEngine getInstance() {
		if (!(sInstance instanceof WEngine)) {
			sInstance = new WEngine();
		}
		return sInstance;
	}

}
