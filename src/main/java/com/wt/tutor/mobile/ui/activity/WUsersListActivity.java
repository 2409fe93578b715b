/*
 * Shows the queue of students in a teacher room and drives the current student's hand-raise
 * button, with all data read from the WTeacherRoomActivity given to the constructor. Each call to
 * updateStudentList invalidates the rows, enables the button, and sets hangsUpStatus from this
 * student's own entry. It also tells the owner to finish or begin tutoring, or to kick the student
 * when no entry matches. A click on the button first checks the remaining time and then asks, or
 * cancels the ask, depending on hangsUpStatus. The button is disabled from load until the first
 * updateStudentList.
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
import com.wt.tutor.mobile.ui.dialog.WNoMoneyDialog;
import com.wt.tutor.mobile.ui.dialog.WWaitDialog;
import com.wt.tutor.model.WWebRTCStudent;

import java.util.HashMap;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVAdapterItem;
import org.prilarex.mobile.ui.AVVirtualActivity;
import org.prilarex.mobile.ui.IVDialog;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.delegate.IVItemClickDelegate;
import org.prilarex.mobile.ui.listener.AVDialogTaskListener;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;

@VLayoutTag(R.layout.users_list)
public class WUsersListActivity extends AVVirtualActivity 
							implements IVAdapterDelegate,IVClickDelegate{
	
	/**
	 * 学生Listview
	 */
	@VViewTag(R.id.list_user)
	private ListView mListView;
	
	/**
	 * 点击举手的区域
	 */
	@VViewTag(value=R.id.lay_ask,clickable=true)
	private View mLayAsk;

	/**
	 * 举手状态文字
	 */
	@VViewTag(R.id.txt_ask)
	private TextView mTextViewAsk;
	
	/**
	 * 目前学生排队数量
	 */
	@VViewTag(R.id.txt_number)
	private TextView mViewStudentCount;
	
	/**
	 * 0:要举手，1:取消举手 2:正在上课
	 */
	private int hangsUpStatus=0;
	
	private boolean isShowDocumentary=true;
	
	/**
	 * The owning room activity supplies the student list, the counts and the ask, cancel, tutoring
	 * and kick actions.
	 */
	private WTeacherRoomActivity mInfoActivity;

	public WUsersListActivity(WTeacherRoomActivity infoActivity){
		
		this.mInfoActivity=infoActivity;
	}

	@Override
	protected void onLoadedView(){
		
		// Uses the full student count here, whereas updateStudentList shows getHandUpCount.
		mViewStudentCount.setText("目前有"+mInfoActivity.getStudentListCount()+"位同学在排队");
		
		//刚进入时，禁止点击举手
		mLayAsk.setEnabled(false);
		
		showToast("正在获取学生列表......",1000);
	}

	@Override
	public AVAdapterItem createAdapterItem(View view, int position, int type) {
		return new UserItem();
	}

	@Override
	public int getAdapterItemCount(View view) {
		
		// Row count follows the owner's student list, so rows change only after that list changes
		// and the adapter is invalidated.
		return mInfoActivity.getStudentListCount();
	}

	@VLayoutTag(R.layout.users_item)
	class UserItem extends AVAdapterItem implements IVItemClickDelegate{
		
		@VViewTag(R.id.img_hand)
		private ImageView imageHand;
		
		@VViewTag(value=R.id.img_head,clickable=true)
		private ImageView imageHead;
		
		@VViewTag(R.id.txt_status)
		private TextView textStatus;
		
		@VViewTag(R.id.txt_grade)
		private TextView textGrade;
		
		@VViewTag(R.id.txt_name)
		private TextView textName;
		
		@VViewTag(R.id.img_vip)
		private ImageView imageVip;
		
		/**
		 * Records for each bound position whether that student is VIP. onItemClick uses it to
		 * decide whether a head tap opens the VIP dialog.
		 */
		private HashMap<Integer,Boolean> touchMap;
		
		@Override
		protected void onLoadedView() {
			super.onLoadedView();
			touchMap=new HashMap<Integer, Boolean>();
		}

		@Override
		public void update(int position){
			
			super.update(position);
			
			final WWebRTCStudent student=mInfoActivity.getStudentList().get(position);
			
			textName.setText(student.getNickname());
			
			textGrade.setText(getGrade(student.getGrade()));
			
			showStudentStatus(student.getWebRTCStatus());
			
			//先隐藏vip图片
			imageVip.setVisibility(View.INVISIBLE);
			
			//判断是否是vip用户
			if(student.getStatus()==WStudentStatus.VIP){
				imageVip.setVisibility(View.VISIBLE);
				touchMap.put(position, true);
			}else{
				touchMap.put(position, false);
			}
		}
		
		private String getGrade(int grade){
			String[] gradeArray=WUsersListActivity.this.getResources().getStringArray(R.array.grade_item);
			// Grades are 1-based indexes into R.array.grade_item, so grade 1 reads index 0.
			return gradeArray[grade-1];
		}

		private void showStudentStatus(int studentStatus) {
		
			/*
			 * 0:空闲    1:等待上课    2:上课中
			 */
			
			switch(studentStatus){
			case 0:
				imageHead.setImageResource(R.drawable.img_people_normal);
				textName.setTextColor(WUsersListActivity.this.getResources().getColor(R.color.color_user));
				textGrade.setTextColor(WUsersListActivity.this.getResources().getColor(R.color.color_user));
				imageHand.setVisibility(View.INVISIBLE);
				textStatus.setVisibility(View.INVISIBLE);
				break;
			case 1:
				imageHead.setImageResource(R.drawable.img_people_normal);
				textName.setTextColor(WUsersListActivity.this.getResources().getColor(R.color.color_user));
				textGrade.setTextColor(WUsersListActivity.this.getResources().getColor(R.color.color_user));
				imageHand.setVisibility(View.VISIBLE);
				imageHand.setImageResource(R.drawable.img_hand);
				textStatus.setVisibility(View.VISIBLE);
				textStatus.setText("等待上课");
				textStatus.setTextColor(WUsersListActivity.this.getResources().getColor(R.color.color_user));
				break;
			case 2:
				imageHead.setImageResource(R.drawable.img_people_hand_up);
				textName.setTextColor(WUsersListActivity.this.getResources().getColor(R.color.color_class));
				textGrade.setTextColor(WUsersListActivity.this.getResources().getColor(R.color.color_class));
				imageHand.setVisibility(View.VISIBLE);
				imageHand.setImageResource(R.drawable.img_class);
				textStatus.setVisibility(View.VISIBLE);
				textStatus.setText("正在上课");
				textStatus.setTextColor(WUsersListActivity.this.getResources().getColor(R.color.color_class));
				break;
			}
		}

		@Override
		public void onItemClick(int position, View view) {
			
			if(view==imageHead){
				
				if(touchMap.get(position)){
					
					// The dialog is built with the logged-in student's id, not the tapped
					// student's id.
					WHeadAddVipDialog dialog=new WHeadAddVipDialog(WUsersListActivity.this,WGlobal.getStudent().getId());
					WUsersListActivity.this.showDialog(dialog);
				}
			}
			
		}
	}

	public void updateStudentList(){
		
		((BaseAdapter) mListView.getAdapter()).notifyDataSetInvalidated();
		
		// The header shows the hand-up count, which can differ from the total used for the rows.
		int count=mInfoActivity.getHandUpCount();
		mViewStudentCount.setText("目前有"+count+"位同学在排队");
		
		// Enables the hand-raise area that onLoadedView disabled, once the first list has arrived.
		mLayAsk.setEnabled(true);
				
		boolean isInList=false;
		
		// Finds the current student by id. Status 0 also finishes tutoring, and any status other
		// than 0 or 1 begins it.
		for(WWebRTCStudent student:mInfoActivity.mStudentList){
			if(student.getId()==WGlobal.getStudent().getId()){
				
				//如果学生状态为0,则初始化状态为空闲
				System.out.println("STUDENT_STATUS:   "+student.getWebRTCStatus());
				isInList=true;
				if(student.getWebRTCStatus()==0){
					mTextViewAsk.setText("我要举手");
					hangsUpStatus=0;
					mInfoActivity.finishTutor();
				}else if(student.getWebRTCStatus()==1){
					mTextViewAsk.setText("取消举手");
					hangsUpStatus=1;
				}else{
					mTextViewAsk.setText("辅导中");
					hangsUpStatus=2;
					mInfoActivity.beginTutor();
				}
			}
		}
		
		// When no entry matches the current student, the owner kicks this student.
		if(!isInList){
			mInfoActivity.kick();
		}
	}

	
	@Override
	public void onClick(View view) {
		
		/*
		 * 举手动作
		 * 0:空闲    1:等待上课    2:上课中
		 */
		if(view==mLayAsk){
			
			// Only status 0 checks the time and asks, and status 1 cancels. Status 2 ignores the
			// click.
			if(hangsUpStatus==0){
				
				//检查余额，如果时间少于30秒，弹出充值余额的遮罩dialog
				WGlobal.getReqManager().checkTimeLeft(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), new AVDialogTaskListener(this){
					@Override
					protected IVDialog createDialog(){
						return new WWaitDialog("请等待......");
					}
					@Override
					protected void taskSucceed(VReqResultContext context){
						
					// Stores the server's remaining time on the student before the threshold test,
					// so the test reads the fresh value.
					long timeLeft=context.getLongArg(0);
					
					WGlobal.getStudent().setAnswerTime(timeLeft);
					
					//通知监听者剩余时间
					WUsersListActivity.this.notifyListener("time_left", timeLeft);

					// The threshold is strict: 31 asks, while 30 opens the no-money dialog.
					if(WGlobal.getStudent().getAnswerTime()>30){
						mInfoActivity.ask();
					}else{
						WNoMoneyDialog dialog=new WNoMoneyDialog(WUsersListActivity.this, 0);
						WUsersListActivity.this.showDialog(dialog);
					}
					}
					@Override
					protected void taskFailed(int errCode,String errInfo,VReqResultContext context){
						
						WUsersListActivity.this.showToast("当前网络不给力，请稍候重试");
						System.out.println("CHECK BALANCE:  "+errInfo);
					}
				});
				
			}else if(hangsUpStatus==1){
				// Cancels the ask. The button text changes only when a later updateStudentList
				// reports the new status.
				mInfoActivity.cancelAsk();
			}
		}
		
	}
	

}
