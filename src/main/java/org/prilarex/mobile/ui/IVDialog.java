/*
 * Anything a screen can show and later close as a dialog.
 */
package org.prilarex.mobile.ui;

public interface IVDialog {
	void close();
}
