/*
 * A task started with a tag and listener that exposes its result or error, accepts cancel requests
 * and holds extra key-value data.
 */
package org.prilarex.utils.task;

public interface IVAsyncTask {
	void addExtend(Object key, Object value);
	Object getExtend(Object key);
	void removeExtend(Object key);

	Exception getError();
	
	void setError(Exception error);

	void setResult(Object result);
	
	IVAsyncTaskListener getListener();
	
	int getTag();
	
	void executeTask(int tag, IVAsyncTaskListener listener);
	
	void cancelTask();
	
 	Object getResult();
}
