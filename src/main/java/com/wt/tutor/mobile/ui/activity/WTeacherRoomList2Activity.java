/*
 * Shows the classroom list held in WGlobal, one row per classroom, with the teacher's photo,
 * details and a seat-availability status. Rows read the global list by position, so every reload
 * replaces that list first and then invalidates the adapter. Tapping a row checks the teacher's
 * online status and the free seats, where non-VIP students may not use the seats kept for VIPs. It
 * then asks the server to join and opens the room screen. Reloads come from the refresh button,
 * pull-to-refresh or a failed join, and failed fetches are retried through the shared
 * refreshCount.
 */
package com.wt.tutor.mobile.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.wt.tutor.common.WStudentStatus;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WNetworkUtil;
import com.wt.tutor.mobile.core.WPullToRefreshListView;
import com.wt.tutor.mobile.core.WShowInfoDialogUtil;
import com.wt.tutor.mobile.core.WSortUtil;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.mobile.ui.dialog.WAddVipDialog;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WClassroomList;
import com.wt.tutor.model.WServiceRoomList;
import com.wt.tutor.model.WTeacher;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.utils.base.VParams;

/**
 * Acts as its own adapter delegate, click delegate, scroll listener and pull-to-refresh listener,
 * so the list view calls back into this class for rows, refreshes and the service-room request.
 */
@VLayoutTag(com.ed.peiducanvas.R.layout.teacher_room)
public class WTeacherRoomList2Activity extends AVVirtualActivity implements
		IVAdapterDelegate, IVClickDelegate, AbsListView.OnScrollListener,
		WPullToRefreshListView.OnRefreshListener,WPullToRefreshListView.onGetServiceRoomListener {


	/**
	 * One list row whose view fields are bound through VViewTag; update fills it for a position of
	 * WGlobal.getClassRoomList().
	 */
	@VLayoutTag(com.ed.peiducanvas.R.layout.teacher_item2)
	private  class TeacherItem extends AVAdapterItem implements IVItemClickDelegate{

		/**
		 * Both placeholder bitmaps are decoded from the same img_teacher drawable, lazily, on this
		 * item's first setPhoto call.
		 */
		private Bitmap LOAD_BITMAP;
		private Bitmap NO_LOAD_BITMAP;

		@VViewTag(com.ed.peiducanvas.R.id.img_photo)
		private ImageView mImageViewPhoto;

		@VViewTag(com.ed.peiducanvas.R.id.img_status)
		private ImageView mImageViewStatus;

		@VViewTag(com.ed.peiducanvas.R.id.teacher_name)
		private TextView mTextViewTeacherName;

		@VViewTag(com.ed.peiducanvas.R.id.txt_school)
		private TextView mTextViewSchool;
		
		@VViewTag(com.ed.peiducanvas.R.id.txt_subject)
		private TextView mTextViewSubject;
		
		@VViewTag(com.ed.peiducanvas.R.id.txt_grade)
		private TextView mTextViewGrade;

		@VViewTag(com.ed.peiducanvas.R.id.txt_status)
		private TextView mTextViewStatus;

		@VViewTag(com.ed.peiducanvas.R.id.txt_enter_classroom)
		private TextView mTextViewEnter;
		
		@VViewTag(com.ed.peiducanvas.R.id.left_bracket)
		private TextView mTextViewLeftBracket;
		
		@VViewTag(com.ed.peiducanvas.R.id.right_bracket)
		private TextView mTextViewRightBracket;
		
		/**
		 * Photo, status and details are each looked up again by position, so position must be
		 * below the list's getCount.
		 */
		@Override
		public void update(int position) {
			setPhoto(position);
			setStatus(position);
			setInfo(position);
		}

		private void setInfo(int position){
			WTeacher teacher = WGlobal.getClassRoomList().get(position).getTeacher();
			mTextViewSubject.setText(teacher.getSubject());
			mTextViewTeacherName.setText(teacher.getName());
			mTextViewSchool.setText(teacher.getSchool());
			mTextViewGrade.setText(teacher.getGrade());

		}
		
		/**
		 * Does nothing when the teacher has no online status. Status 1 shows seat availability and
		 * status 0 shows offline; any other value changes nothing, so the views keep what this
		 * item last showed.
		 */
		private void setStatus(int position) {

			WTeacher teacher = WGlobal.getClassRoomList().get(position)
					.getTeacher();
			if (teacher.hasOnlineStatus()) {
				int status = teacher.getOnlineStatus();
				if (status == 1) {
					// The offline branch hides these views, so the online branch makes them
					// visible again.
					mTextViewEnter.setVisibility(View.VISIBLE);
					mTextViewStatus.setVisibility(View.VISIBLE);
					
					mTextViewLeftBracket.setVisibility(View.VISIBLE);
					mTextViewRightBracket.setVisibility(View.VISIBLE);
					
					WClassroom room = WGlobal.getClassRoomList().get(position);
					// Non-VIP students may use only the seats left after the VIP quota. For
					// example, with a limit of 10 and a VIP limit of 3, the room shows as open
					// (green, orange enter button) while the count is below 7. From 7 up it shows
					// as full, in red with a grey button.
					if(WGlobal.getStudent().getStatus() != WStudentStatus.VIP){//非VIP2学生，可用名额需扣除VIP名额
						if (room.getParticipatorCount() < room.getParticipatorLimit()-room.getVipLimit()) {
							if (room.getParticipatorCount() == 0) {
								mTextViewStatus.setText("空闲");
							} else {
								mTextViewStatus.setText("教室已有"
										+ room.getParticipatorCount() + "位学生");
							}
							mImageViewStatus
									.setImageResource(com.ed.peiducanvas.R.drawable.img_online);
							mTextViewStatus.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_green));
							mTextViewLeftBracket.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_green));
							mTextViewRightBracket.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_green));
							mTextViewEnter.setBackgroundColor(getResources()
									.getColor(
											com.ed.peiducanvas.R.color.color_text_orange));
						} else {
							//非VIP2学生的名额已满
							mTextViewStatus.setText("教室已满"
									+ room.getParticipatorCount() + "位学生");
							mImageViewStatus
									.setImageResource(com.ed.peiducanvas.R.drawable.img_busy);
							mTextViewStatus.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_red));
							mTextViewLeftBracket.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_red));
							mTextViewRightBracket.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_red));
							mTextViewEnter.setBackgroundColor(getResources()
									.getColor(
											com.ed.peiducanvas.R.color.color_text_grey));
						}
					}else{//VIP2学生
						// VIP students measure against the whole limit, so with a limit of 10 a
						// room holding 9 is still open.
						if (room.getParticipatorCount() < room.getParticipatorLimit()) {
							if (room.getParticipatorCount() == 0) {
								mTextViewStatus.setText("空闲");
							} else {
								mTextViewStatus.setText("教室已有"
										+ room.getParticipatorCount() + "位学生");
							}
							mImageViewStatus
									.setImageResource(com.ed.peiducanvas.R.drawable.img_online);
							mTextViewStatus.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_green));
							mTextViewLeftBracket.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_green));
							mTextViewRightBracket.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_green));
							mTextViewEnter.setBackgroundColor(getResources()
									.getColor(
											com.ed.peiducanvas.R.color.color_text_orange));
						} else {
							//VIP2学生的名额已满
							mTextViewStatus.setText("教室已满"
									+ room.getParticipatorCount() + "位学生");
							mImageViewStatus
									.setImageResource(com.ed.peiducanvas.R.drawable.img_busy);
							mTextViewStatus.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_red));
							mTextViewLeftBracket.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_red));
							mTextViewRightBracket.setTextColor(getResources().getColor(
									com.ed.peiducanvas.R.color.color_status_red));
							mTextViewEnter.setBackgroundColor(getResources()
									.getColor(
											com.ed.peiducanvas.R.color.color_text_grey));
						}	
					}
				
				} else if (status == 0) {
					// The offline text is set but then hidden together with the brackets; only the
					// offline icon and the grey enter button remain visible.
					mTextViewStatus.setText("离线");
					mImageViewStatus
							.setImageResource(com.ed.peiducanvas.R.drawable.img_offline);
					mTextViewStatus.setVisibility(View.INVISIBLE);
					mTextViewLeftBracket.setVisibility(View.INVISIBLE);
					mTextViewRightBracket.setVisibility(View.INVISIBLE);
					mTextViewEnter.setBackgroundColor(getResources().getColor(
							com.ed.peiducanvas.R.color.color_text_grey));
				}
			}

		}

		/**
		 * Falls back to the default photo when the teacher has no head portrait. Otherwise the
		 * image URL is WNetworkUtil.PHOTO_ADDRESS followed by the portrait path, and BitmapUtils
		 * shows the loading bitmap until the download ends, or the failure bitmap if it fails.
		 */
		private void setPhoto(int position) {
			
			if(LOAD_BITMAP==null){
				LOAD_BITMAP = BitmapFactory.decodeResource(
						getResources(), com.ed.peiducanvas.R.drawable.img_teacher);
			}
			
			if(NO_LOAD_BITMAP==null){
				NO_LOAD_BITMAP = BitmapFactory.decodeResource(
						getResources(), com.ed.peiducanvas.R.drawable.img_teacher);
			}
			
			WTeacher teacher = WGlobal.getClassRoomList().get(position)
					.getTeacher();
			
			
			if (teacher.hasHeadPortrait()) {
				String imagePath = WNetworkUtil.PHOTO_ADDRESS+teacher.getHeadPortrait();
				// A new BitmapUtils instance is created on each call, from this activity's
				// context.
				BitmapUtils bitmapUtils = BitmapUtils.create(getContext());
				bitmapUtils.display(mImageViewPhoto,imagePath,LOAD_BITMAP,NO_LOAD_BITMAP);
			} else {
				mImageViewPhoto.setImageBitmap(NO_LOAD_BITMAP);
			}
		}

		/**
		 * Applies the same seat rules as setStatus but acts on them. An offline teacher (status 0)
		 * gives a toast. A VIP student finding the room full gets an info dialog. A non-VIP
		 * student finding the non-VIP share full gets WAddVipDialog, filled from the three vip2
		 * strings. Only when there is room is a join request sent.
		 */
		@Override
		public void onItemClick(int position, View view) {
			final WClassroom c = WGlobal.getClassRoomList().get(position);
			WTeacher teacher = c.getTeacher();
			
			if(teacher.getOnlineStatus() == 0){
				showToast("老师离线");
			}else{
				if(WGlobal.getStudent().getStatus() == WStudentStatus.VIP){//VIP2
					if(c.getParticipatorCount()>=c.getParticipatorLimit()){
						WShowInfoDialogUtil.showDialog(WTeacherRoomList2Activity.this, "当前教室人数已满");
						return;
					}
				}else{
					if(c.getParticipatorCount()>=(c.getParticipatorLimit()-c.getVipLimit())){
						VParams data = createTransmitData(WAddVipDialog.KEY_TITLE, getString(com.ed.peiducanvas.R.string.vip2_title)).
								set(WAddVipDialog.KEY_INFO, getString(com.ed.peiducanvas.R.string.vip2_inform)).
								set(WAddVipDialog.KEY_BUTTON, getString(com.ed.peiducanvas.R.string.vip2_button));
						WAddVipDialog dialog = new WAddVipDialog(1);
						showDialog(dialog, data);
						return;
					}
				}
				// The join request carries a new WClassroom holding only the id, not the list
				// entry itself.
				WClassroom classroom = new WClassroom();
				classroom.setId(c.getId());
				WGlobal.getReqManager().joinClassroom(WGlobal.HTTP_PROTOCOL, classroom, WGlobal.getStudent().getId(), new WDialogListener(
						WTeacherRoomList2Activity.this) {
					
					@Override
					protected void taskSucceed(VReqResultContext context) {
						// The first model argument of the reply is read as the teacher. It opens
						// WTeacherRoomActivity together with the classroom c from the list.
						WTeacher t = context.getModelArg(0, new WTeacher());
						startActivity(createIntent(WTeacherRoomActivity.class, createTransmitData(WTeacherRoomActivity.KEY_CLASSROOM, c).set(WTeacherRoomActivity.KEY_TEACHER, t)));
						
					}
					
					@Override
					protected void taskFailed(int errCode, String errInfo, VReqResultContext context) {
						// After showing the server's error, the list is reloaded without the
						// completion toast.
						showToast(errInfo+"  以为您重新刷新列表");
						 refreshRoomList(false);
					}
				});
			}
		}

	}

	@VViewTag(com.ed.peiducanvas.R.id.list_teacher)
	private WPullToRefreshListView mListViewRoom;
	
	@VViewTag(com.ed.peiducanvas.R.id.btn_refresh)
	private ImageButton mButtonRefresh;
	
	 @VViewTag(value = com.ed.peiducanvas.R.id.btn_service, clickable = true)
	 private RelativeLayout mLayoutService;

	/**
	 * Counts back-to-back failed list fetches; it is reset after a success, after giving up, and
	 * in every onResume.
	 */
	private int refreshCount = 0;
	/**
	 * Makes the no-teacher dialog appear at most once per activity instance, on the first
	 * onResume.
	 */
	private boolean isShowNoTeacher = true;
	/**
	 * Stays true unless onLoadedView finds a teacher with status 1, so an empty list also counts
	 * as having no teacher online.
	 */
	private boolean isEmptyTeacher = true;
	@Override
	protected void onLoadedView() {
		WTitleLayoutController.initTitle(this, "教室列表");
		mListViewRoom.setonRefreshListener(this);
		mListViewRoom.setOnScrollListener(this);
		mListViewRoom.setIGetServiceRoomListener(this);
		
		// Stops at the first online teacher, since one is enough to clear the flag.
		for(int i = 0;i < WGlobal.getClassRoomList().getCount();i++){
			WTeacher teacher = WGlobal.getClassRoomList().get(i).getTeacher();
			if(teacher.getOnlineStatus() == 1){
				isEmptyTeacher = false;
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCount = 0;
		if(isShowNoTeacher){
			isShowNoTeacher = false;
			if(isEmptyTeacher){
				// The dialog is shown from a posted runnable rather than inside onResume itself.
				postRunnable(new Runnable() {
					
					@Override
					public void run() {
						WShowInfoDialogUtil.showDialog(WTeacherRoomList2Activity.this, getString(com.ed.peiducanvas.R.string.app_name)+"答疑时间为:\n周一至周五18点至22点,周六日9点至22点。\n晚点再上来学习吧。");
						
					}
				});
				
			}
		}
	}
	@Override
	public AVAdapterItem createAdapterItem(View parent, int position, int viewType) {
		return new TeacherItem();
	}

	/**
	 * Must match the list that TeacherItem indexes, or rows would read past its end.
	 */
	@Override
	public int getAdapterItemCount(View parent) {
		return WGlobal.getClassRoomList().getCount();
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonRefresh) {
			refreshRoomList(true);
		}else if(v == mLayoutService){
			startActivity(createIntent(WServiceActivity.class));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Pull-to-refresh is turned on only while the first visible item is index 0 to 3; scrolling
	 * further down turns it off.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 接近顶部时才允许下拉刷新
		if (firstVisibleItem < 4) {

			mListViewRoom.setonRefreshListener(true);
		} else {
			mListViewRoom.setonRefreshListener(false);
		}
	}

	@Override
	public void onRefresh() {
		refreshRoomList(false);
	}
	
	/**
	 * Called by the list view. It fetches the service rooms, sorts them with WSortUtil, stores
	 * them in WGlobal and then opens WServiceListActivity. taskStarted is overridden empty.
	 */
	@Override
	public void getRoomList(){
		WGlobal.getReqManager().getServiceRoomList(WGlobal.HTTP_PROTOCOL, new AVMobileTaskListener(getParentActivity()) {
			
			@Override
			protected void taskSucceed(VReqResultContext context) {
				WServiceRoomList list = context.getModelArg(0, new WServiceRoomList());
				
				WServiceRoomList laterList = WSortUtil.sortList(list);
				
				WGlobal.setServiceRoomList(laterList);
				
				startActivity(WServiceListActivity.class);
				
			}
			
			@Override
			protected void taskFailed(int errCode, String errInfo, VReqResultContext context) {
				// On failure the error is printed and shown, and no screen opens.
				System.out.println("ERROR:  "+errInfo);
				showToast(errInfo);				
			}
			
			@Override
			public void taskStarted() {
				
			}
		});
	
	}
	
	/**
	 * The sorted list is stored before notifyDataSetInvalidated, so rows rebind to the new data.
	 * The adapter is unwrapped as a HeaderViewListAdapter around a BaseAdapter, which the list
	 * view's adapter must be for the cast to pass.
	 */
	private void refreshRoomList(final boolean isShowToast) {

		WGlobal.getReqManager().getClassroomList(WGlobal.HTTP_PROTOCOL, new WDialogListener(
				WTeacherRoomList2Activity.this) {
			
			@Override
			protected void taskSucceed(VReqResultContext context) {

				WClassroomList list = context.getModelArg(0,
						new WClassroomList());
				WClassroomList laterList = WSortUtil.sortList(list);
				WGlobal.setClassRoomList(laterList);
				((BaseAdapter) ((HeaderViewListAdapter) mListViewRoom
						.getAdapter()).getWrappedAdapter())
						.notifyDataSetInvalidated();
				// Closes the pull-to-refresh header. Only button refreshes pass true and get the
				// completion toast.
				mListViewRoom.onRefreshComplete();
				if(isShowToast){
					showToast("刷新完成");
				}
				refreshCount = 0;
			}

			@Override
			protected void taskFailed(int errCode, String errInfo,
					VReqResultContext context) {

				// Retries go through refreshRoomList(false), so a button refresh that succeeds on
				// a retry shows no toast. Trace: failures 1 to 3 each retry; the fourth failure
				// gives up, so at most four requests are sent in a row.
				refreshCount++;
				if (refreshCount <= 3) {
					refreshRoomList(false);
				} else {
					// On giving up, the header is closed, a network toast is shown, and the
					// counter is cleared for the next refresh.
					mListViewRoom.onRefreshComplete();
					showToast("当前网络不给力，请稍候重试");
					refreshCount = 0;
				}
			}
		});
	}
}
