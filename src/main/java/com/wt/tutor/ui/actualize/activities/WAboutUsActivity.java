/*
 * Concrete about-us screen; its behaviour is all inherited from AWAboutUsActivity.
 */
package com.wt.tutor.ui.actualize.activities;

import com.wt.tutor.ui.display.activities.AWAboutUsActivity;

public class WAboutUsActivity extends AWAboutUsActivity {

}
