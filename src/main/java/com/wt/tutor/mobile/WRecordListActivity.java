/*
 * Feeds the record list from WGlobal. A missing list counts as zero rows, and names and dates are
 * read by position.
 */
package com.wt.tutor.mobile;

public class WRecordListActivity extends AWRecordListActivity {

	@Override
	protected void onBtnFinishClick() {
		finish();
	}

	@Override
	protected int getRecordCount() {
		return WGlobal.getRecordList() == null ? 0 : WGlobal.getRecordList().count();
	}

	@Override
	protected String getTeacherName(int pn) {
		// Called only for positions below getRecordCount, so the list is non-null here.
		return WGlobal.getRecordList().get(pn).getTeacherName();
	}

	@Override
	protected String getDate(int pn) {
		return WGlobal.getRecordList().get(pn).getDate();
	}
}
