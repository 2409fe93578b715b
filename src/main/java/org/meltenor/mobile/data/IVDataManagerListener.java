/*
 * Marks data-manager listeners, adding nothing beyond the async task listener callbacks.
 */
package org.meltenor.mobile.data;

import org.prilarex.utils.task.IVAsyncTaskListener;

public interface IVDataManagerListener extends IVAsyncTaskListener {
	
}
