/*
 * Shows the queue of students in a tutoring room and lets the current user raise or withdraw a
 * hand. The owning room activity holds the student list and does the networked actions; this
 * screen only reads that list and calls back into it. The room calls updateStudentList whenever
 * the list changes, which rebinds every row through UserItem.update and recomputes hangsUpStatus.
 * onClick then uses that status to choose ask or cancelAsk. The user's own entry may also start or
 * end tutoring, and a missing entry triggers kick.
 */
package com.wt.tutor.mobile.ui.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.wt.tutor.common.WStudentStatus;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.ui.dialog.WHeadAddVipDialog;
import com.wt.tutor.model.WWebRTCStudent;

import java.util.HashMap;

import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.users_list)
public class WServiceUsersListActivity extends AVVirtualActivity implements
		IVAdapterDelegate, IVClickDelegate {
	
	@VViewTag(value = R.id.txt_number)
	private TextView mViewStudentCount;

	@VViewTag(value = R.id.lay_ask, clickable = true)
	private View mLayAsk;

	@VViewTag(value = R.id.txt_ask)
	private TextView mTextViewAsk;
	

	@VViewTag(value = R.id.list_user)
	private ListView mListView;

	private WServiceRoomActivity mInfoActivity;

	/**
	 * The current user's queue state as seen on the last updateStudentList pass: 0 not raised, 1
	 * raised and waiting, 2 being tutored. onClick reads it, and state 2 makes the ask button do
	 * nothing.
	 */
	private int hangsUpStatus = 0;

	/**
	 * The room activity must already hold its student list, because the count, the rows and every
	 * action are delegated to it.
	 */
	public WServiceUsersListActivity(WServiceRoomActivity infoActivity) {
		mInfoActivity = infoActivity;
	}

	@Override
	protected void onLoadedView() {
		
		// This placeholder count comes from the list as it stands at load time. The ask button
		// stays disabled until updateStudentList has run at least once.
		mViewStudentCount.setText("目前有" + mInfoActivity.getStudentListCount()
				+ "位同学在排队");
		mLayAsk.setEnabled(false);

		showToast("正在获取学生列表......", 1000);

	}

	@Override
	public AVAdapterItem createAdapterItem(View parent, int index, int viewtype) {
		return new UserItem();
	}

	@Override
	public int getAdapterItemCount(View parent) {
		return mInfoActivity.getStudentListCount();
	}

	/**
	 * Invalidating the adapter makes the list re-read getAdapterItemCount and rebind each visible
	 * row from the room's current list, so the room must update its list before calling this.
	 */
	public void updateStudentList() {
		
		((BaseAdapter) mListView.getAdapter()).notifyDataSetInvalidated();
		mViewStudentCount.setText("目前有" + mInfoActivity.getHandUpCount()
				+ "位同学在排队");
		mLayAsk.setEnabled(true);
		
		// Only an entry whose id equals the logged-in student's id counts. If no entry matches,
		// the flag stays false, including when the list is empty.
		boolean isInList = false;
		
		for(WWebRTCStudent student : mInfoActivity.mStudentList){
			
			if(student.getId() == WGlobal.getStudent().getId()){
				System.out.println("STUDENT_STATUS:   "+student.getWebRTCStatus());
				isInList = true;
				// Example: an entry with status 1 shows the cancel label and sets hangsUpStatus to
				// 1, so the next tap calls cancelAsk. Status 0 resets to the raise label and ends
				// tutoring. Any other status, such as 2, begins tutoring.
				if(student.getWebRTCStatus()==0){
					mTextViewAsk.setText("我要举手");
					hangsUpStatus = 0;
					mInfoActivity.finishTutor();
				}else if(student.getWebRTCStatus()==1){
					mTextViewAsk.setText("取消举手");
					hangsUpStatus = 1;
				}else{
					mTextViewAsk.setText("辅导中");
					hangsUpStatus = 2;
					mInfoActivity.beginTutor();

				}
			}
				
		}
		
		// Being absent from the room's list is treated as having been removed, so the room's kick
		// handling runs.
		if(!isInList){
			mInfoActivity.kick();
		}

	}

	@VLayoutTag(R.layout.users_item)
	class UserItem extends AVAdapterItem implements IVItemClickDelegate {

		@VViewTag(value = R.id.img_head, clickable = true)
		private ImageView imageHead;
		@VViewTag(R.id.txt_name)
		private TextView textName;
		@VViewTag(R.id.txt_grade)
		private TextView textGrade;
		@VViewTag(R.id.img_vip)
		private ImageView imageVip;
		@VViewTag(R.id.img_hand)
		private ImageView imageHand;
		@VViewTag(R.id.txt_status)
		private TextView textStatus;

		/**
		 * Maps a row position to whether that student is VIP. update fills it and onItemClick
		 * reads it, so a position must be bound before its head image is tapped.
		 */
		private HashMap<Integer, Boolean> touchMap;
		
		
		@Override
		protected void onLoadedView() {
			super.onLoadedView();
			
			touchMap = new HashMap<Integer, Boolean>();
		}

		@Override
		public void update(int index) {
			super.update(index);

			// index comes from the adapter and stays below getAdapterItemCount, which is the
			// room's list size.
			WWebRTCStudent student = mInfoActivity.getStudentList().get(index);

			textName.setText(student.getNickname());
			textGrade.setText(getGrade(student.getGrade()));
			showStudentStatus(student.getWebRTCStatus());
			imageVip.setVisibility(View.INVISIBLE);
			if (student.getStatus() == WStudentStatus.VIP) {
				imageVip.setVisibility(View.VISIBLE);
				touchMap.put(index, true);
			}else{
				touchMap.put(index, false);
			}
		}

		/**
		 * Grades are 1-based: grade 1 maps to element 0 of grade_item. A value of 0 or one above
		 * the array length falls outside it.
		 */
		private String getGrade(int grade) {
			String[] gradeArray = getResources().getStringArray(
					R.array.grade_item);
			return gradeArray[grade - 1];
		}

		/**
		 * Uses the same status codes as updateStudentList. Any code other than 0, 1 or 2 leaves
		 * the views as a previous bind of this recycled item left them.
		 */
		private void showStudentStatus(int studentStatus) {

			switch (studentStatus) {
			case 0:
				imageHead.setImageResource(R.drawable.img_people_normal);
				textName.setTextColor(getResources().getColor(
						R.color.color_user));
				textGrade.setTextColor(getResources().getColor(
						R.color.color_user));
				imageHand.setVisibility(View.INVISIBLE);
				textStatus.setVisibility(View.INVISIBLE);
				
				
				break;
			case 1:
				imageHead.setImageResource(R.drawable.img_people_normal);
				textName.setTextColor(getResources().getColor(
						R.color.color_user));
				textGrade.setTextColor(getResources().getColor(
						R.color.color_user));
				imageHand.setVisibility(View.VISIBLE);
				imageHand.setImageResource(R.drawable.img_hand);
				textStatus.setVisibility(View.VISIBLE);
				textStatus.setText("等待上课");
				textStatus.setTextColor(getResources().getColor(
						R.color.color_user));
				break;
			case 2:
				imageHead.setImageResource(R.drawable.img_people_hand_up);
				textName.setTextColor(getResources().getColor(
						R.color.color_class));
				textGrade.setTextColor(getResources().getColor(
						R.color.color_class));
				imageHand.setVisibility(View.VISIBLE);
				imageHand.setImageResource(R.drawable.img_class);
				textStatus.setVisibility(View.VISIBLE);
				textStatus.setText("正在上课");
				textStatus.setTextColor(getResources().getColor(
						R.color.color_class));

				break;

			default:
				break;
			}

		}

		@Override
		public void onItemClick(int atPosition, View view) {
			// Only a tap on the head image of a row marked VIP opens the add-VIP dialog. Other
			// taps, and non-VIP rows, are ignored.
			if (view == imageHead) {
				if(touchMap.get(atPosition)){
					WHeadAddVipDialog dialog = new WHeadAddVipDialog(
							WServiceUsersListActivity.this, WGlobal.getStudent()
							.getId());
					WServiceUsersListActivity.this.showDialog(dialog);
				}
				
			}
		}

	}

	@Override
	public void onClick(View view) {

		// hangsUpStatus 2 (being tutored) matches neither branch, so tapping during tutoring has
		// no effect.
		if (view == mLayAsk) {

			if (hangsUpStatus == 0) { // 还没举手
				mInfoActivity.ask();

			} else if (hangsUpStatus == 1) { // 已经举手
				mInfoActivity.cancelAsk();

			}

		}

	}

}
