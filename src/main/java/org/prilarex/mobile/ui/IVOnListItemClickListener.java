package org.prilarex.mobile.ui;

import android.view.View;

public interface IVOnListItemClickListener {
	/**
	 * id is -1 for a click on the row itself, else the id of the clicked child.
	 */
	void onListItemClick(AVListAdapter adapter, int position, View v, int id);
}
