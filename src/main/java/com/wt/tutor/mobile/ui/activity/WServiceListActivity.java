/*
 * Screen listing service rooms from the global room list in WGlobal, with pull-to-refresh. The
 * adapter count and every row read WGlobal.getServiceRoomList() by position, so the rows always
 * reflect whatever list was last stored there. A refresh asks the server for rooms, sorts them
 * with WSortUtil and replaces the global list before invalidating the adapter. Tapping an online
 * room that is not full sends a join request; on success it opens WServiceRoomActivity with the
 * tapped room and the teacher the server returned.
 */
package com.wt.tutor.mobile.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.lidroid.xutils.BitmapUtils;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WNetworkUtil;
import com.wt.tutor.mobile.core.WServicePullToRefreshListView;
import com.wt.tutor.mobile.core.WSortUtil;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.model.WServiceRoom;
import com.wt.tutor.model.WServiceRoomList;
import com.wt.tutor.model.WServiceTeacher;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(value = R.layout.service_room_list)
public class WServiceListActivity extends AVActivity implements
		IVAdapterDelegate, AbsListView.OnScrollListener,
		WServicePullToRefreshListView.OnRefreshListener {

	@VViewTag(R.id.list_service)
	WServicePullToRefreshListView mListView;

	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "客服列表", true);
		mListView.setonRefreshListener(this);
		mListView.setOnScrollListener(WServiceListActivity.this);
	}

	@Override
	public AVAdapterItem createAdapterItem(View convertView, int viewType,
			int position) {
		return new ServiceItem();
	}

	@Override
	public int getAdapterItemCount(View listView) {
		// The row count comes straight from the shared global list, so it changes as soon as
		// refreshRoomList stores a new list.
		return WGlobal.getServiceRoomList().getCount();
	}

	@VLayoutTag(R.layout.teacher_item)
	private class ServiceItem extends AVAdapterItem implements
			IVItemClickDelegate {

		@VViewTag(R.id.img_photo)
		private ImageView mImageViewPhoto;
		@VViewTag(R.id.txt_status)
		private TextView mTextViewStatus;
		@VViewTag(R.id.img_star)
		private ImageView mImageViewStar;
		@VViewTag(R.id.teacher_name)
		private TextView mTextViewTeacherName;
		@VViewTag(R.id.txt_school)
		private TextView mTextViewSchool;
		@VViewTag(R.id.txt_grade)
		private TextView mTextViewGrade;
		@VViewTag(R.id.txt_subject)
		private TextView mTextViewSubject;
		@VViewTag(R.id.img_status)
		private ImageView mImageViewStatus;

		private Bitmap LOAD_BITMAP;
		private Bitmap NO_LOAD_BITMAP;

		/**
		 * Each call rewrites photo, status, text and star for the given position, because the same
		 * item may have shown another room before.
		 */
		@Override
		public void update(int position) {
			setPhoto(position);
			setStatus(position);
			setInfo(position);
			setStar(position);
		}

		private void setStar(int position) {

			int star = WGlobal.getServiceRoomList().get(position).getTeacher().getStar();
			// Ratings 0 to 4 each map to an image; any other value sets no image here.
			if (star == 0)
				mImageViewStar.setImageResource(R.drawable.img_star_zero);
			else if (star == 1)
				mImageViewStar.setImageResource(R.drawable.img_star_one);
			else if (star == 2)
				mImageViewStar.setImageResource(R.drawable.img_star_two);
			else if (star == 3)
				mImageViewStar.setImageResource(R.drawable.img_star_three);
			else if (star == 4)
				mImageViewStar.setImageResource(R.drawable.img_star_four);

		}

		private void setInfo(int position) {
			WServiceTeacher teacher = WGlobal.getServiceRoomList().get(position).getTeacher();
			mTextViewSubject.setText(teacher.getSubject());
			mTextViewTeacherName.setText(teacher.getName());
			mTextViewSchool.setText(teacher.getSchool());
			mTextViewGrade.setText(teacher.getGrade());
		}

		private void setStatus(int position) {
			WServiceTeacher teacher = WGlobal.getServiceRoomList().get(position).getTeacher();
			// Blank text and the offline icon are set first, so a teacher with no online status,
			// or a status other than 0 or 1, shows as offline with no text.
			mTextViewStatus.setText("");
			mImageViewStatus.setImageResource(R.drawable.img_offline);
			if (teacher.hasOnlineStatus()) {
				int status = teacher.getOnlineStatus();
				if (status == 1) {
					WServiceRoom classroom = WGlobal.getServiceRoomList()
							.get(position);
					// Example: 2 participants with a limit of 3 shows the room as holding 2
					// students with the online icon; 3 with a limit of 3 reports the room full at
					// 3 with the busy icon.
					if (classroom.getParticipatorCount() < classroom.getParticipatorLimit()) {
						if (classroom.getParticipatorCount() == 0)
							mTextViewStatus.setText("空闲");
						else
							mTextViewStatus.setText("教室已有"
									+ classroom.getParticipatorCount() + "位学生");
						mImageViewStatus
								.setImageResource(R.drawable.img_online);
					} else {
						mTextViewStatus.setText("教室已满"
								+ classroom.getParticipatorLimit() + "位学生");
						mImageViewStatus.setImageResource(R.drawable.img_busy);
					}
				} else if (status == 0) {
					mTextViewStatus.setText("离线");
					mImageViewStatus.setImageResource(R.drawable.img_offline);
				}
			}
		}

		private void setPhoto(int position) {
			// Both placeholder bitmaps are decoded once per item from the same drawable and
			// reused: the first while the photo loads, the second when loading fails or there is
			// no photo.
			if (LOAD_BITMAP == null)
				LOAD_BITMAP = BitmapFactory.decodeResource(getResources(),
						R.drawable.img_teacher);
			if (NO_LOAD_BITMAP == null)
				NO_LOAD_BITMAP = BitmapFactory.decodeResource(getResources(),
						R.drawable.img_teacher);
			WServiceTeacher teacher = WGlobal.getServiceRoomList().get(position).getTeacher();
			if (teacher.hasHeadPortrait()) {
				// The photo URL is WNetworkUtil.PHOTO_ADDRESS followed by the teacher's
				// head-portrait value.
				String url = WNetworkUtil.PHOTO_ADDRESS
						+ teacher.getHeadPortrait();
				BitmapUtils util = BitmapUtils.create(getContext());
				util.display(mImageViewPhoto, url, LOAD_BITMAP, NO_LOAD_BITMAP);
			} else
				mImageViewPhoto.setImageBitmap(NO_LOAD_BITMAP);
		}

		@Override
		public void onItemClick(final int position, View v) {
			final WServiceRoom classroom =WGlobal.getServiceRoomList().get(position);
			final WServiceTeacher teacher =classroom.getTeacher();
			if (teacher.getOnlineStatus() == 0)
				showToast("老师离线");
			else {
				// A count at or above the limit counts as full, the same test setStatus uses for
				// the busy icon.
				if (classroom.getParticipatorCount() >= classroom.getParticipatorLimit())
					showToast("老师正在辅导");
				else {
					// The join request carries a new room object holding only the tapped room's
					// id, plus the current student's id.
					WServiceRoom serviceRoom = new WServiceRoom();
					serviceRoom.setId(classroom.getId());
					WGlobal.getReqManager().joinServiceRoom(WGlobal.HTTP_PROTOCOL, serviceRoom,
							WGlobal.getStudent().getId(),
							new WDialogListener(WServiceListActivity.this) {
								@Override
								protected void taskSucceed(
										VReqResultContext reqResult) {
									WServiceTeacher teacher2 = reqResult
											.getModelArg(0, new WServiceTeacher());
									// The next screen gets the room as it was in the list and the
									// teacher object from the join reply, not the list's teacher.
									startActivity(createIntent(
											WServiceRoomActivity.class,
											createTransmitData(
													WServiceRoomActivity.KEY_CLASSROOM,
													classroom).set(
													WServiceRoomActivity.KEY_TEACHER,
													teacher2)));
								}

								@Override
								protected void taskFailed(int errorCode,
										String message,
										VReqResultContext reqResult) {
									showToast(message + "  请您重新刷新列表");
								}

							});
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Pull-to-refresh is turned on only while the first visible position is 0 or 1, so a pull
		// triggers a refresh only near the top of the list.
		if (firstVisibleItem < 2)
			mListView.setonRefreshListener(true);
		else
			mListView.setonRefreshListener(false);
	}

	@Override
	public void onRefresh() {
		// A pull refresh passes false, so no success toast is shown; the list's own refresh state
		// is closed in either callback.
		refreshRoomList(false);
	}

	private void refreshRoomList(final boolean showSuccessTips) {
		WGlobal.getReqManager().getServiceRoomList(WGlobal.HTTP_PROTOCOL,
				new WDialogListener(this) {
					@Override
					protected void taskSucceed(VReqResultContext reqResult) {
						WServiceRoomList roomList = reqResult.getModelArg(0,
								new WServiceRoomList());
						// The sorted list replaces the global one before the adapter is
						// invalidated, so the rows are rebuilt from the new data.
						WServiceRoomList laterList = WSortUtil
								.sortList(roomList);
						WGlobal.setServiceRoomList(laterList);
						((BaseAdapter) (((HeaderViewListAdapter) mListView
								.getAdapter()).getWrappedAdapter()))
								.notifyDataSetInvalidated();
						mListView.onRefreshComplete();
						if (showSuccessTips)
							showToast("刷新完成");
					}

					@Override
					protected void taskFailed(int errorCode, String message,
							VReqResultContext reqResult) {
						mListView.onRefreshComplete();
						showToast(message);
					}

				});

	}

}
