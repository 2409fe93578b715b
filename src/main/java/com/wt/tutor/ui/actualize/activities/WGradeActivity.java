/*
 * Concrete grade screen; its behaviour is all inherited from AWGradeActivity.
 */
package com.wt.tutor.ui.actualize.activities;

import com.wt.tutor.ui.display.activities.AWGradeActivity;

public class WGradeActivity extends AWGradeActivity {

}
