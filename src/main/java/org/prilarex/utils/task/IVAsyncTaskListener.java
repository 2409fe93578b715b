/*
 * Single callback receiving each task event, tag and task.
 */
package org.prilarex.utils.task;

public interface IVAsyncTaskListener {
	void onTaskNotifyEvent(EVAsyncTaskEvent ev, int tag, IVAsyncTask task);
}
