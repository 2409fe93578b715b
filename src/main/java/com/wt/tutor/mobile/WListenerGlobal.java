/*
 * A static registry with one slot per push event kind. Each slot holds at most one listener, so
 * setting a new one replaces the old one, and setting null clears the slot. Push handlers such as
 * WHangUpHandler call the notify methods. Each notify method does nothing while its slot is null,
 * so events that arrive before registration are dropped. WGlobal.onBtnCall fills the reject and
 * answer slots each time a call is made.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.model.WFlipFlag;
import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WPhoto;
import com.wt.tutor.model.WStudent;

public class WListenerGlobal {

	/**
	 * These fields are public, and the setters only assign them, so assigning a field directly has
	 * the same effect as calling its setter.
	 */
	public static IWStudentCallListener StudentCallListener;
	public static IWReceivePhotoListener ReceivePhotoListener;
	public static IWTeacherRejectListener teacherRejectListener;
	public static IWTeacherAnswerListener teacherAnswerListener;
	public static IWClearBroadListener clearBroadListeners;
	public static IWExitListener exitListeners;
	public static IWFlipListener flipListeners;
	public static IWReceivePathListener receivePathListener;
	public static IWStudentInterruptListener StudentInterruptListener;

	public static void notifyStudentInterruptListener() {
		if (StudentInterruptListener != null) {
			StudentInterruptListener.onInterrupt();
		}
	}

	public static void setStudentInterruptListener(
			IWStudentInterruptListener listener) {
		StudentInterruptListener = listener;
	}

	public static void notifyStudentCallListener(WStudent student) {
		if (StudentCallListener != null) {
			StudentCallListener.onStudentCall(student);
		}
	}

	public static void setStudentCallListener(IWStudentCallListener listener) {
		StudentCallListener = listener;
	}

	public static void notifyTeacherRejectListener() {
		if (teacherRejectListener != null) {
			teacherRejectListener.onReject();
		}
	}

	public static void setTeacherRejectListener(IWTeacherRejectListener listener) {
		teacherRejectListener = listener;
	}

	public static void notifyTeacherAnswerListener() {
		if (teacherAnswerListener != null) {
			teacherAnswerListener.onAnswer();
		}
	}

	public static void setTeacherAnswerListener(IWTeacherAnswerListener listener) {
		teacherAnswerListener = listener;
	}

	public static void notifyClearBroadListener() {
		if (clearBroadListeners != null) {
			clearBroadListeners.clearBroad();
		}
	}

	public static void setClearBroadListeners(IWClearBroadListener listener) {
		clearBroadListeners = listener;
	}

	/**
	 * Called by WHangUpHandler when a hang-up push arrives.
	 */
	public static void notifyExitListener() {
		if (exitListeners != null) {
			exitListeners.onReceiveExit();
		}
	}

	public static void setExitListeners(IWExitListener listener) {
		exitListeners = listener;
	}

	public static void notifyFlipListener(WFlipFlag flip) {
		if (flipListeners != null) {
			flipListeners.onFlip(flip);
		}
	}

	public static void setFlipListeners(IWFlipListener listener) {
		flipListeners = listener;
	}

	public static void notifyReceivePathListener(WPath path) {
		if (receivePathListener != null) {
			receivePathListener.onReceivePath(path);
		}
	}

	public static void setReceivePathListener(IWReceivePathListener listener) {
		receivePathListener = listener;
	}

	public static void notifyReceivePhotoListener(WPhoto photo) {
		if (ReceivePhotoListener != null) {
			ReceivePhotoListener.onReceivePhoto(photo);
		}
	}

	public static void setReceivePhotoListener(IWReceivePhotoListener listener) {
		ReceivePhotoListener = listener;
	}

}
