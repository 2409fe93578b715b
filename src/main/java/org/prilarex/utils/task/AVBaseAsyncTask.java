/*
 * Runs onTaskDo on a new thread for each executeTask call and keeps its result or thrown
 * exception. The listener receives START on the calling thread. On the worker thread it then
 * receives READY and DONE, followed by one of SUCCEED, FAIL or CANCEL. cancelTask only sets a
 * flag, so onTaskDo still runs and only the final event changes.
 */
package org.prilarex.utils.task;

import java.util.HashMap;

public abstract class AVBaseAsyncTask implements IVAsyncTask {
	private Exception mError;
	private Object mResult;
	private int mTag;
	private IVAsyncTaskListener mListener;
	/**
	 * Volatile so a cancel made on another thread is seen by the worker.
	 */
	private volatile boolean mCanceled;

	private final HashMap<Object, Object> mExtends = new HashMap<>();

	@Override
	public void executeTask(int tag, IVAsyncTaskListener listener) {
		// Resets state so the same task object can run again. The listener must be non-null, or
		// the START event throws on the caller's thread.
		mCanceled = false;
		mError = null;
		mResult = null;
		mTag = tag;
		mListener = listener;
		
		executeWorker();
	}
	
	protected void executeWorker(){
		onTaskStart();
		Thread worker = new Thread() {
			@Override
			public void run() {
				try {
					onTaskReady();
					// An exception thrown by a listener on READY is also recorded as the error,
					// and onTaskDo is then skipped.
					setResult(onTaskDo());
				} catch (Exception e) {
					setError(e);
				}
				// DONE is sent before the final success, failure or cancel event.
				onTaskDone();
				onTaskEnd();
			} 
	    };
	    worker.start();
	}

	@Override
	public IVAsyncTaskListener getListener() {
		return mListener;
	}

	@Override
	public int getTag() {
		return mTag;
	}

	@Override
	public Object getResult() {
		return mResult;
	}

	public abstract Object onTaskDo() throws Exception;

	@Override
	public Exception getError() {
		return mError;
	}
	
	@Override
	public void setError(Exception error){
		mError = error;
	}

	@Override
	public void setResult(Object result){
		mResult = result;
	}
	
	@Override
	public void cancelTask() {
		mCanceled = true;
	}
	
	public void onTaskReady() {
		mListener.onTaskNotifyEvent(EVAsyncTaskEvent.TASK_READY, mTag, this);
	}

	public void onTaskDone() {
		mListener.onTaskNotifyEvent(EVAsyncTaskEvent.TASK_DONE, mTag, this);
	}

	public void onTaskStart() {
		mListener.onTaskNotifyEvent(EVAsyncTaskEvent.TASK_START, mTag, this);
	}

	public void onTaskEnd() {
		if (!mCanceled) {
			if (mError == null) {
				onTaskSucceed();
			} else {
				onTaskFail();
			}
		} else {
			onTaskCancel();
		}
	}

	protected void onTaskSucceed() {
		mListener.onTaskNotifyEvent(EVAsyncTaskEvent.TASK_SUCCEED, mTag, this);
	}

	protected void onTaskFail() {
		mListener.onTaskNotifyEvent(EVAsyncTaskEvent.TASK_FAIL, mTag, this);
	}

	protected void onTaskCancel() {
		mListener.onTaskNotifyEvent(EVAsyncTaskEvent.TASK_CANCEL, mTag, this);
	}

	@Override
	public void addExtend(Object key, Object value) {
		mExtends.put(key, value);
	}

	@Override
	public Object getExtend(Object key) {
		return mExtends.get(key);
	}

	@Override
	public void removeExtend(Object key) {
		mExtends.remove(key);
	}
}
