/*
 * A virtual chat screen that shows and sends messages owned by the WTeacherRoomActivity passed at
 * construction. The adapter reads the count and the rows from that activity on each bind. The send
 * button trims the input and hands non-empty text to it, and the owner calls updateMessageList
 * when its list changes.
 */
package com.wt.tutor.mobile.ui.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.peiducanvas.R;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.message_list)
public class WMessageActivity extends AVVirtualActivity implements
		IVAdapterDelegate, IVClickDelegate {

	@VViewTag(R.id.list_message)
	private ListView mListView;
	@VViewTag(R.id.btn_send)
	private Button mBtnSend;
	@VViewTag(R.id.edit_chatting)
	private EditText mEditText;

	/**
	 * Owns the message list; this screen keeps no copy of it.
	 */
	private WTeacherRoomActivity mInfoActivity;

	public WMessageActivity(WTeacherRoomActivity infoActivity) {
		mInfoActivity = infoActivity;
	}

	@Override
	protected void onLoadingView() {

	}

	@Override
	public AVAdapterItem createAdapterItem(View convertView, int viewType,
			int position) {
		// A new item is created on every call, whatever convertView holds.
		return new MessageItem();
	}

	@Override
	public int getAdapterItemCount(View listView) {
		return mInfoActivity.getMessageListCount();
	}

	@VLayoutTag(R.layout.message_item)
	private class MessageItem extends AVAdapterItem {

		@VViewTag(R.id.txt_name)
		private TextView mTxtName;
		@VViewTag(R.id.txt_content)
		private TextView mTxtContent;

		@Override
		public void update(int position) {
			// Reads by position on every bind, so the owner's list must still contain that index.
			mTxtName.setText(mInfoActivity.getMessageList().get(position).getSenderName());
			mTxtContent.setText(mInfoActivity.getMessageList().get(position).getContent());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnSend) {
			String txt = mEditText.getText().toString().trim();
			// Whitespace-only input is ignored and left in the field.
			if (!("".equals(txt))) {
				// The field is cleared before sending, so the text is gone even if sending fails.
				mEditText.getText().clear();
				mInfoActivity.sendMessage(txt);
			}
		}
	}

	public void updateMessageList() {
		// Null until the views are bound; invalidating makes the list rebuild all rows from the
		// owner.
		if (mListView != null) {
			((BaseAdapter) (mListView.getAdapter()))
					.notifyDataSetInvalidated();
		}
	}
}
