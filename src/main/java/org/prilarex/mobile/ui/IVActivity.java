/*
 * Screen contract adding finish and activity start to IVSurface.
 */
package org.prilarex.mobile.ui;

import android.app.Activity;
import android.content.Intent;

public interface IVActivity extends IVSurface {
	void finish();

	void startActivity(Intent intent);

	void startActivity(Class<? extends Activity> cls);
}
