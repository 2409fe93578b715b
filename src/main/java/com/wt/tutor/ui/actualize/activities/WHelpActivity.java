/*
 * Concrete help screen; its behaviour is all inherited from AWHelpActivity.
 */
package com.wt.tutor.ui.actualize.activities;

import com.wt.tutor.ui.display.activities.AWHelpActivity;

public class WHelpActivity extends AWHelpActivity {

}
