/*
 * Base for one list row. getView inflates the layout from getLayoutId on first use, calls
 * onLoadedView and caches the view; subclasses then reach child views through the typed find
 * helpers. Clicks on the row, or on children registered with setViewOnClickListener, go to the
 * item click listener along with the adapter and position set by the owner.
 */
package org.prilarex.mobile.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public abstract class AVListAdapterItem implements View.OnClickListener {

	private View mView;
	private Context mContext;
	private int mPosition;
	private IVOnListItemClickListener mItemClickListener;
	private AVListAdapter mAdapter;

	public AVListAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(AVListAdapter adapter) {
		mAdapter = adapter;
	}

	public IVOnListItemClickListener getItemClickListener() {
		return mItemClickListener;
	}

	public void setItemClickListener(IVOnListItemClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Inflates only once. The row gets this click listener only if setItemClickListener ran before
	 * this first call. The context must also be set by then.
	 */
	public View getView() {
		if (mView == null) {
			mView = View.inflate(mContext, getLayoutId(), null);
			if (mItemClickListener != null) {
				mView.setOnClickListener(this);
			}

			onLoadedView();
		}

		return mView;
	}

	/**
	 * mView stays null until getView has run, so this method and every typed helper need getView
	 * called first.
	 */
	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	@Override
	public void onClick(View v) {

		// -1 marks a click on the row itself. A click on a registered child passes that child's id
		// instead.
		int id = -1;

		if (v != mView) {
			id = v.getId();
		}

		mItemClickListener.onListItemClick(mAdapter, mPosition, v, id);
	}

	protected abstract int getLayoutId();

	protected abstract void onLoadedView();

	/**
	 * Each typed helper casts the found view, so a view of another type under that id throws
	 * ClassCastException.
	 */
	public TextView findTextViewById(int id) {
		return (TextView) findViewById(id);
	}

	public Button findButtonById(int id) {
		return (Button) findViewById(id);
	}

	public ToggleButton findToggleButton(int id) {
		return (ToggleButton) findViewById(id);
	}

	public RadioButton findRadioButtonById(int id) {
		return (RadioButton) findViewById(id);
	}

	public CheckBox findCheckBoxById(int id) {
		return (CheckBox) findViewById(id);
	}

	public EditText findEditTextById(int id) {
		return (EditText) findViewById(id);
	}

	public ImageView findImageViewById(int id) {
		return (ImageView) findViewById(id);
	}

	public ImageButton findImageButtonById(int id) {
		return (ImageButton) findViewById(id);
	}

	public ListView findListViewById(int id) {
		return (ListView) findViewById(id);
	}

	public GridView findGridViewById(int id) {
		return (GridView) findViewById(id);
	}

	public LinearLayout findLinearLayoutById(int id) {
		return (LinearLayout) findViewById(id);
	}

	public RelativeLayout findRelativeLayoutById(int id) {
		return (RelativeLayout) findViewById(id);
	}

	public FrameLayout findFrameLayoutById(int id) {
		return (FrameLayout) findViewById(id);
	}

	public RadioGroup findRadioGroupById(int id) {
		return (RadioGroup) findViewById(id);
	}

	/**
	 * onClick calls mItemClickListener directly, so the listener must be set before this child can
	 * be clicked.
	 */
	public void setViewOnClickListener(int id) {
		findViewById(id).setOnClickListener(this);
	}

}
