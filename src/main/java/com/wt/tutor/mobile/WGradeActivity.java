/*
 * Writes the chosen grade into the info object passed from the previous screen, notifies global
 * listeners, and closes the screen.
 */
package com.wt.tutor.mobile;

import com.wt.tutor.mobile.core.WUserZoneInfo;

public class WGradeActivity extends AWGradeActivity {


	@Override
	protected void onBtnGradeClick(int grade) {
		WUserZoneInfo info = (WUserZoneInfo) this.getTransitiveData("info");
		if(info != null){
			// The stored grade is one-based, so button index 0 becomes grade 1.
			info.setGrade(grade + 1);
		}
		
		if (WGlobal.mIsModifyUser) {
			notifyGlobalListener(9001, null);
			notifyGlobalListener(9002, info);
			notifyGlobalListener(9003, grade + 1);
			WGlobal.mIsModifyUser = false;
		} else {
			notifyGlobalListener(9001, info);
		}

		finish();
	}

	@Override
	protected void onBtnFinishClick() {
		this.finish();
	}

}
