/*
 * Gives activities in this package a common abstract base over UMengActivity, adding nothing of
 * its own.
 */
package com.wt.tutor.core;

import com.wt.tutor.mobile.core.UMengActivity;

public abstract class WBaseActivity extends UMengActivity {

}
