/*
 * Callbacks a socket IO uses to report an explicit close or a lost connection.
 */
package org.prilarex.request.io;

/**
 * 异常回调方法将在线程中直接调用，需要单独开启线程
 * */
public interface IVLSocketRequestIOListener {
	void onClose();
	void onInterrupt();
}
