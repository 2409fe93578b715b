/*
 * Concrete city screen; its behaviour is all inherited from AWCityActivity.
 */
package com.wt.tutor.ui.actualize.activities;

import com.wt.tutor.ui.display.activities.AWCityActivity;

public class WCityActivity extends AWCityActivity {

}
