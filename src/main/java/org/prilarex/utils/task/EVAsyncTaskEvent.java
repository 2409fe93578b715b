/*
 * Lifecycle events an async task reports.
 */
package org.prilarex.utils.task;

public enum EVAsyncTaskEvent {
	TASK_START,
	TASK_SUCCEED,
	TASK_FAIL,
	TASK_CANCEL,
	TASK_READY,
	TASK_DONE
}
