/*
 * Abstract activity base over AVActivity that adds no members.
 */
package com.wt.tutor.mobile.core;

import org.prilarex.mobile.ui.AVActivity;

public abstract class UMengActivity extends AVActivity {

}
