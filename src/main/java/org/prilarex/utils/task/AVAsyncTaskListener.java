/*
 * Turns the single event callback into one method per event and casts the task result to T. Start,
 * succeed and fail must be implemented; ready, done and cancel do nothing unless overridden.
 */
package org.prilarex.utils.task;

public abstract class AVAsyncTaskListener<T> implements IVAsyncTaskListener {
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskNotifyEvent(EVAsyncTaskEvent ev, int tag,
			IVAsyncTask task) {
		if (ev == EVAsyncTaskEvent.TASK_START) {
			onTaskStart(tag, task);
		}else if(ev == EVAsyncTaskEvent.TASK_SUCCEED){
			// The cast is unchecked because of erasure, so a wrong result type only fails where
			// the subclass uses it as T.
			onTaskSucceed(tag, task, (T) task.getResult());
		}else if(ev == EVAsyncTaskEvent.TASK_FAIL){
			onTaskFail(tag, task, task.getError());
		}else if(ev == EVAsyncTaskEvent.TASK_CANCEL){
			Exception e = task.getError();
			T result = (T) task.getResult();
			// isSucceed is true when no error was recorded, even though the task was cancelled.
			onTaskCancel(tag, task, e == null, result, e);
		}else if(ev == EVAsyncTaskEvent.TASK_READY){
			onTaskReady(tag, task);
		}else if(ev == EVAsyncTaskEvent.TASK_DONE){
			Exception e = task.getError();
			T result = (T) task.getResult();
			onTaskDone(tag, task, e == null, result, e);
		}
	}

	protected void onTaskDone(int tag, IVAsyncTask task, boolean isSucceed, T result,
			Exception e) {
		
	}

	protected void onTaskReady(int tag, IVAsyncTask task) {

	}

	protected void onTaskCancel(int tag, IVAsyncTask task, boolean isSucceed, T result,
			Exception e) {

	}

	protected abstract void onTaskFail(int tag, IVAsyncTask task, Exception error);
	
	protected abstract void onTaskSucceed(int tag, IVAsyncTask task, T result);
	
	protected abstract void onTaskStart(int tag, IVAsyncTask task);
}
