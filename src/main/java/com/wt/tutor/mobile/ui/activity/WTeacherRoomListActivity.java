/*
 * Shows the classroom list, with one row per room giving the teacher's photo, online and seat
 * status, profile and star rating, and lets the student join a room or open the service room list.
 * Rows read WGlobal's classroom list by position through TeacherItem, and the activity keeps no
 * copy of that list. refreshRoomList replaces the global list with a sorted server copy and
 * invalidates the adapter, calling itself again after a failure until its retry budget runs out.
 * The refresh button, pull-to-refresh and a failed join all go through refreshRoomList. The first
 * resume shows a service-hours notice if no room held at load time had an online teacher.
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

import com.ed.peiducanvas.R;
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
 * Serves as adapter delegate for TeacherItem rows, click delegate for the refresh button and
 * service area, scroll listener, and both callbacks of the pull-to-refresh list.
 */
@VLayoutTag(R.layout.teacher_room)
public class WTeacherRoomListActivity extends AVVirtualActivity
								implements IVAdapterDelegate,IVClickDelegate,AbsListView.OnScrollListener,WPullToRefreshListView.OnRefreshListener,WPullToRefreshListView.onGetServiceRoomListener{

	@VViewTag(R.id.list_teacher)
	private WPullToRefreshListView mListViewRoom;
	
	@VViewTag(R.id.btn_refresh)
	private ImageButton mButtonRefresh;
	
	@VViewTag(value=R.id.btn_service,clickable=true)
	private RelativeLayout mLayoutService;
	
	/**
	 * Counts consecutive failed list requests. It is reset to 0 on success, after giving up, and
	 * on every resume, so each refresh chain gets a fresh budget.
	 */
	private int refreshCount=0;
	/**
	 * 用于判断是否弹出无老师上线警告dialog的标记
	 */
	private boolean isShowNoTeacher=true;
	/**
	 * 根据是否上线状态，判断是否没有老师在线
	 */
	private boolean isEmptyTeacher=true;
	
	@Override
	protected void onLoadedView(){
		
		WTitleLayoutController.initTitle(this, "教室列表");
		
		mListViewRoom.setonRefreshListener(this);
		mListViewRoom.setOnScrollListener(this);
		
		mListViewRoom.setIGetServiceRoomListener(this);
		
		// com.wt.tutor.mobile.WLoginActivity and WSplashActivity open the tab screen without loading the classrooms first
		if(WGlobal.getClassRoomList()==null){
			// An empty list is stored before the asynchronous request so the loop below does not
			// dereference null. That loop then sees zero rooms, so isEmptyTeacher stays true and
			// the notice shows on first resume.
			WGlobal.setClassRoomList(new WClassroomList());
			refreshRoomList(false);
		}
		
		// Only rooms held at load time are scanned. The first teacher with status 1 clears
		// isEmptyTeacher, and later refreshes never update the flag.
		for(int i=0;i<WGlobal.getClassRoomList().getCount();i++){
			WTeacher teacher=WGlobal.getClassRoomList().get(i).getTeacher();
			if(teacher.getOnlineStatus()==1){//如果有一个教室中的老师为在线状态，则有老师在线
				isEmptyTeacher=false;
				break;
			}
		}
	
	}

	@Override
	public void onResume(){
		
		super.onResume();
		// Each return to the screen restores the full retry budget of refreshRoomList.
		refreshCount=0;
		
		/*
		 * 此处是为了避免每次进入程序都弹出无老师上线警示
		 */
		if(isShowNoTeacher){
			// The flag is cleared whether or not the notice shows, so later resumes never look at
			// isEmptyTeacher again.
			isShowNoTeacher=false;
			if(isEmptyTeacher){
				postRunnable(new Runnable(){
					@Override
					public void run() {
						WShowInfoDialogUtil.showDialog(WTeacherRoomListActivity.this, 
								WTeacherRoomListActivity.this.getString(R.string.app_name)+"答疑时间为:\n周一至周五18点至22点,周六日9点至22点。\n晚点再上来学习吧。"
								);
					}
				});
			}
		}
		
	}

	@Override
	public AVAdapterItem createAdapterItem(View view, int position, int type) {
		// Every row uses the same item type, and the framework binds it through update(position).
		return new TeacherItem();
	}


	@Override
	public int getAdapterItemCount(View view) {
		// The list has zero rows while the global list is null.
		return WGlobal.getClassRoomList()==null ? 0 : WGlobal.getClassRoomList().getCount();
	}

	@VLayoutTag(R.layout.teacher_item)
	private class TeacherItem extends AVAdapterItem implements IVItemClickDelegate{
		
		@VViewTag(R.id.txt_status)
		private TextView mTextViewStatus;
		
		@VViewTag(R.id.teacher_name)
		private TextView mTextViewTeacherName;
		
		@VViewTag(R.id.img_photo)
		private ImageView mImageViewPhoto;
		
		@VViewTag(R.id.img_status)
		private ImageView mImageViewStatus;
		
		@VViewTag(R.id.txt_subject)
		private TextView mTextViewSubject;
		
		@VViewTag(R.id.txt_school)
		private TextView mTextViewSchool;
		
		@VViewTag(R.id.txt_grade)
		private TextView mTextViewGrade;
		
		@VViewTag(R.id.img_star)
		private ImageView mImageViewStar;
		
		/**
		 * Both placeholders are decoded lazily from the same drawable on the first setPhoto of
		 * this item and are then reused for every later position it binds.
		 */
		private Bitmap LOAD_BITMAP;
		private Bitmap NO_LOAD_BITMAP;
		
		@Override
		public void update(int position){
			
			/*
			 * 赋值教师图片
			 */
			setPhoto(position);
		
			/*
			 * 赋值教室（老师）状态
			 */
			setStatus(position);
			
			/*
			 * 赋值老师专业信息
			 */
			setInfo(position);
			
			/*
			 * 赋值评价星级图片
			 */
			setStar(position);
		}

		private void setStar(int position) {
			
			// Ratings 0 to 4 each select a drawable. Any other value leaves the current image
			// unchanged.
			int star=WGlobal.getClassRoomList().get(position).getTeacher().getStar();
			
			if(star==0){
				mImageViewStar.setImageResource(R.drawable.img_star_zero);
			}else if(star==1){
				mImageViewStar.setImageResource(R.drawable.img_star_one);
			}else if(star==2){
				mImageViewStar.setImageResource(R.drawable.img_star_two);
			}else if(star==3){
				mImageViewStar.setImageResource(R.drawable.img_star_three);
			}else if(star==4){
				mImageViewStar.setImageResource(R.drawable.img_star_four);
			}
		}

		private void setInfo(int position) {
			
			WTeacher teacher=WGlobal.getClassRoomList().get(position).getTeacher();
			
			mTextViewSubject.setText(teacher.getSubject());
			mTextViewTeacherName.setText(teacher.getName());
			mTextViewSchool.setText(teacher.getSchool());
			mTextViewGrade.setText(teacher.getGrade());
		}

		private void setStatus(int position) {
			
			WTeacher teacher=WGlobal.getClassRoomList().get(position).getTeacher();
			
			// With no online status, or a status other than 0 or 1, the row shows the layout's empty
			// text and offline icon.
			mTextViewStatus.setText("");
			mImageViewStatus.setImageResource(R.drawable.img_offline);
			if(teacher.hasOnlineStatus()){
				int status=teacher.getOnlineStatus();
				
				if(status==1){//教师在线
					
					WClassroom room=WGlobal.getClassRoomList().get(position);
					// Ordinary seats exclude the VIP places. For example, with limit 10 and VIP
					// limit 2, 7 participants gives 7<8 and shows online, while 8 participants
					// shows full with the busy icon even though VIP students can still join.
					if(room.getParticipatorCount()<room.getParticipatorLimit()-room.getVipLimit()){//教室有空位
						if(room.getParticipatorCount()==0){//教室空闲
							mTextViewStatus.setText("空闲");
						}else{//教室有人
							mTextViewStatus.setText("教室已有"+room.getParticipatorCount()+"位学生");
						}
						mImageViewStatus.setImageResource(R.drawable.img_online);
					}else{
						mTextViewStatus.setText("教室已满"+room.getParticipatorCount()+"位学生");
						mImageViewStatus.setImageResource(R.drawable.img_busy);
					}

				}else if(status==0){

					mTextViewStatus.setText("离线");
					mImageViewStatus.setImageResource(R.drawable.img_offline);
				}
			}
			
		}

		private void setPhoto(int position) {
			
			if(LOAD_BITMAP==null){
				LOAD_BITMAP = BitmapFactory.decodeResource(WTeacherRoomListActivity.this.getResources(), R.drawable.img_teacher);
			}
			if(NO_LOAD_BITMAP==null){
				NO_LOAD_BITMAP = BitmapFactory.decodeResource(WTeacherRoomListActivity.this.getResources(), R.drawable.img_teacher);
			}
			
			WTeacher teacher=WGlobal.getClassRoomList().get(position).getTeacher();
			
			// Without a head portrait no load is started, and the image view shows the placeholder.
			if(teacher.hasHeadPortrait()){
				// Portrait values are relative and are appended to WNetworkUtil.PHOTO_ADDRESS.
				String imagePath=WNetworkUtil.PHOTO_ADDRESS+teacher.getHeadPortrait();
				
				// A new BitmapUtils is created for each bound row that has a portrait.
				BitmapUtils.create(getContext()).display(mImageViewPhoto, 
						imagePath, 
						LOAD_BITMAP, 
						NO_LOAD_BITMAP);
			}else{
				mImageViewPhoto.setImageBitmap(NO_LOAD_BITMAP);
			}
		}
		

		@Override
		public void onItemClick(int position, View view) {
			
			// Declared final because the join callback passes this full room object to
			// WTeacherRoomActivity.
			final WClassroom c=WGlobal.getClassRoomList().get(position);
			WTeacher teacher=c.getTeacher();
			
			/*
			 * 如果老师不在线,无法进入教室
			 */
			if(teacher.getOnlineStatus()==0){
				// Only status 0 is refused here. Status 1 and any other value go on to the seat
				// checks.
				showToast("老师离线");
			}else{
				/*
				 * 如果老师是在线状态，则进入教室需要用户判断学生权限才能获得是否能进入下面代码
				 */
				
				//如果学生不是vip用户
				if(WGlobal.getStudent().getStatus()!=WStudentStatus.VIP){
					
					//如果此教室已满额，还有特权位置可选择
					if(c.getParticipatorCount()>=c.getParticipatorLimit()-c.getVipLimit()){
						
						VParams data=createTransmitData(WAddVipDialog.KEY_TITLE, getString(R.string.vip2_title))
						.set(WAddVipDialog.KEY_INFO,getString(R.string.vip2_inform))
						.set(WAddVipDialog.KEY_BUTTON,getString(R.string.vip2_button));
						
						/*
						 * 点击后遮罩弹出dialog
						 */
						WAddVipDialog dialog=new WAddVipDialog(1);
						WTeacherRoomListActivity.this.showDialog(dialog, data);
						
						//如果满额，不进入
						return;
					}
				}else{
					
					//学生是vip用户
					//如果此教室已经满员
					if(c.getParticipatorCount()>=c.getParticipatorLimit()){
						WShowInfoDialogUtil.showDialog(WTeacherRoomListActivity.this, "当前教室人数已满");
						return;
					}
				}
				
				// The join request carries only the room id. The server's teacher and the listed
				// room c are what open WTeacherRoomActivity.
				WClassroom classroom=new WClassroom();
				classroom.setId(c.getId());
				
				//通知服务器，告知进入某教室,并获得教师信息
				WGlobal.getReqManager().joinClassroom(WGlobal.HTTP_PROTOCOL, classroom, WGlobal.getStudent().getId(),new WDialogListener(WTeacherRoomListActivity.this){

					@Override
					protected void taskSucceed(VReqResultContext context) {
						
						final WTeacher t=context.getModelArg(0, new WTeacher());
						
						startActivity(createIntent(WTeacherRoomActivity.class, 
								createTransmitData(WTeacherRoomActivity.KEY_CLASSROOM, c).set(WTeacherRoomActivity.KEY_TEACHER, t)));
					}
					@Override
					protected void taskFailed(int errCode,String errInfo,VReqResultContext context){
						
						// The list is reloaded without the completion toast, so the rows show the
						// server's current seats and statuses.
						showToast(errInfo+"  以为您重新刷新列表");
						refreshRoomList(false);
					}
				});
			}
			
		}
		
	}

	@Override
	public void onClick(View view) {
		
		// The button is the only path that passes true, so only it shows the completion toast.
		if(view==mButtonRefresh){
			refreshRoomList(true);
		}else if(view==mLayoutService){
			startActivity(createIntent(WServiceActivity.class));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view,int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Passes true to the list while the first visible index is 0 to 3, and false once scrolled
		// further down.
		if(firstVisibleItem<4){
			mListViewRoom.setonRefreshListener(true);
		}else{
			mListViewRoom.setonRefreshListener(false);
		}
		
	}

	@Override
	public void onRefresh() {

		refreshRoomList(false);
	}

	@Override
	public void getRoomList() {

		// On success, sorts the service rooms, stores them globally and then opens the service
		// list. Failures are logged and shown.
		WGlobal.getReqManager().getServiceRoomList(WGlobal.HTTP_PROTOCOL, new AVMobileTaskListener(getParentActivity()){
			@Override
			protected void taskSucceed(VReqResultContext context) {

				WServiceRoomList list = context.getModelArg(0, new WServiceRoomList());

				WServiceRoomList laterList = WSortUtil.sortList(list);
				
				WGlobal.setServiceRoomList(laterList);

				startActivity(WServiceListActivity.class);
			}
			
			@Override
			protected void taskFailed(int errCode,String errInfo,VReqResultContext context){
				
				System.out.println("ERROR:  "+errInfo);
				showToast(errInfo);
			}

			@Override
			public void taskStarted() {
				
			}
		});
	
	}
	
	/**
	 * Fetches the classroom list, sorts it and stores it globally, then invalidates the rows and
	 * ends the refresh indicator. On failure it recurses with refreshCount as the shared retry
	 * counter.
	 */
	private void refreshRoomList(final boolean isShowToast){
		
		WGlobal.getReqManager().getClassroomList(WGlobal.HTTP_PROTOCOL,new WDialogListener(WTeacherRoomListActivity.this){
			@Override
			protected void taskSucceed(VReqResultContext context) {

				WClassroomList list = context.getModelArg(0, new WClassroomList());

				WClassroomList laterList = WSortUtil.sortList(list);
				
				// The list wraps its adapter in a HeaderViewListAdapter, so the inner BaseAdapter
				// has to be unwrapped before it can be invalidated against the new global list.
				WGlobal.setClassRoomList(laterList);

				((BaseAdapter)((HeaderViewListAdapter)mListViewRoom.getAdapter()).getWrappedAdapter()).notifyDataSetInvalidated();

				// Ends the pull-to-refresh indicator for button and load-time refreshes as well.
				mListViewRoom.onRefreshComplete();
				
				if(isShowToast){
					showToast("刷新完成");
				}
				// Success clears the failure count so a later chain starts from zero.
				refreshCount=0;
			}
			
			@Override
			protected void taskFailed(int errCode,String errInfo,VReqResultContext context){
				
				//失败时最多重试3次
				++refreshCount;
				// Starting from 0, failures 1 to 3 each retry and the fourth gives up, so there
				// are at most four requests before the network toast.
				if(refreshCount<=3){
					refreshRoomList(false);
				}else{
					mListViewRoom.onRefreshComplete();
					showToast("当前网络不给力，请稍候重试");
					refreshCount=0;
				}
			}
		});
	}

}
