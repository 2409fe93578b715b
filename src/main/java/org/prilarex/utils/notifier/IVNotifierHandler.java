/*
 * Receives VNotifier deliveries as Runnables to run elsewhere.
 */
package org.prilarex.utils.notifier;

public interface IVNotifierHandler {
	public void post(Runnable run);
}
