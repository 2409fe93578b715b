/*
 * Runs the student's view of a live classroom: it joins a WebRTC room for the classroom, shows a
 * 16:9 small whiteboard above a three-page pager (teacher intro, user list, chat), and reacts to
 * peer messages. Setup has a fixed order: onLoadingView reads the transmitted classroom and
 * teacher and builds the WebRTC object with its listener; onLoadedView then creates the board data
 * manager on top of that WebRTC object and opens the room connection. Incoming JSON requests are
 * dispatched by protocol number to the board manager, the student list, the chat list or a forced
 * exit. Exit, kick and reject all stop the board handler and disconnect the signal server.
 * Finishing also posts a classroom record with the time spent, and several exits schedule a
 * remaining-time check.
 */
package com.wt.tutor.mobile.ui.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ed.peiducanvas.R;
import com.ed.peiducanvas.wxapi.WXEntryActivity;
import com.wt.tutor.mobile.core.IWBoardHandler;
import com.wt.tutor.mobile.core.UMengActivity;
import com.wt.tutor.mobile.core.WBoardDataManager;
import com.wt.tutor.mobile.core.WBoardView;
import com.wt.tutor.mobile.core.WEnterRoomUtil;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WShowInfoDialogUtil;
import com.wt.tutor.mobile.core.WTitleLayoutController;
import com.wt.tutor.mobile.ui.dialog.WAlertDialog;
import com.wt.tutor.mobile.ui.dialog.WEvaluateDialog;
import com.wt.tutor.model.WBoardData;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WClassroomRecord;
import com.wt.tutor.model.WMessage;
import com.wt.tutor.model.WMessageList;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.model.WWebRTCStudent;
import com.wt.tutor.model.WWebRTCStudentList;

import java.io.File;

import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.VReqData;
import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.delegate.IVViewPagerAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVViewPagerChangeDelegate;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;
import org.prilarex.mobile.ui.util.VWidgetUtil;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.mobile.ui.utils.VViewsTag;
import org.prilarex.mobile.ui.widget.VViewPager;
import org.prilarex.mobile.webrtc.IVWebRTCListener;
import org.prilarex.mobile.webrtc.WebRTC;
import org.prilarex.model.VArgsBuilder;
import org.prilarex.model.serialize.json.VJSONSerializeFactory;
import org.prilarex.utils.VTimeUtil;
import org.prilarex.utils.VUUIDUtil;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.base.VParams;
import org.prilarex.utils.VStringUtil;

/**
 * The teacher_info layout supplies every view the tagged fields below bind to; the activity is
 * also the pager's adapter, page-change listener and click handler.
 */
@VLayoutTag(R.layout.teacher_info)
public class WTeacherRoomActivity extends UMengActivity implements IVViewPagerAdapterDelegate, IVViewPagerChangeDelegate, IVClickDelegate{

	/**
	 * Set from the sender of a protocol 2 message and compared in onRemoveUser to detect the
	 * teacher leaving; cleared on reject, finish and kick.
	 */
	private String mTeacherWebRTCId;
	private WebRTC mWebRTC;
	/**
	 * Array order matches the pager's page indices 0 to 2, so onClick and onPageChanged index it
	 * directly by page number.
	 */
	@VViewsTag({R.id.btn_info,R.id.btn_user,R.id.btn_message})
	private RelativeLayout[] mRelativeLayouts;
	@VViewTag(R.id.pager)
	private VViewPager mViewPager;
	/**
	 * Clicking the small board opens the full whiteboard activity.
	 */
	@VViewTag(value=R.id.surface,clickable = true)
	private WBoardView mSurfaceView;
	@VViewTag(value=R.id.layout_title_back,clickable=true)
	private LinearLayout mLayoutBack;
	@VViewTag(R.id.txt_info)
	private TextView mViewInfo;
	@VViewTag(R.id.txt_user)
	private TextView mViewUser;
	@VViewTag(R.id.txt_message)
	private TextView mViewMessage;
	@VViewTag(R.id.txt_unread)
	private TextView mTextViewUnread;
	/**
	 * 未读信息个数
	 */
	private int mIntUnread;
	/**
	 * Returned when the small board is bound in onLoadedView, so it is null before then; every
	 * teardown path null-checks it before stopping it.
	 */
	private IWBoardHandler mBroadHandler;
	/**
	 * Each protocol 2 message replaces this list whole; it stays null until the first one arrives,
	 * and the count getters treat null as zero.
	 */
	public WWebRTCStudentList mStudentList;
	private WMessageList mMessageList;
	/**
	 * Assigned inside createViewPagerFragments; the chat and student-list message cases call
	 * update on these, so the pager must be built before such messages arrive.
	 */
	private WMessageActivity mMessageActivity;
	private WUsersListActivity mUsersListActivity;
	/**
	 * Keys the caller uses to hand this activity its classroom and the teacher shown on the intro
	 * page.
	 */
	public static final VParamKey<WClassroom> KEY_CLASSROOM = new VParamKey<WClassroom>(null);
	public static final VParamKey<WTeacher> KEY_TEACHER = new VParamKey<WTeacher>(null);
	
	/**
	 * mInfoTeacher comes from KEY_TEACHER and feeds only the intro page; mTeacher comes from the
	 * classroom and supplies the title and every teacher id sent out.
	 */
	private WTeacher mInfoTeacher;
	private WTeacher mTeacher;
	private WClassroom mClassroom;
	/**
	 * Flips on the first protocol 2 message, so the connect toast and the HTTP board fetch happen
	 * once per activity.
	 */
	private boolean isConnectWebRTC;
	/**
	 * True between beginTutor and finishTutor; showExit uses it to choose an evaluation dialog
	 * over a plain finish.
	 */
	private boolean isShowEvaluateDialog;
	/**
	 * startRecordTime is taken at the end of onLoadedView and endRecordTime in finish; their
	 * difference goes into the classroom record, e.g. 1,000,000 and 1,600,000 give 600,000.
	 */
	private long startRecordTime,endRecordTime;
	
	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mClassroom = getTransmitData(KEY_CLASSROOM);
		mInfoTeacher = getTransmitData(KEY_TEACHER);
		// mClassroom must have been transmitted, since it is dereferenced here at once.
		mTeacher = mClassroom.getTeacher();
		//创建存放聊天对象的列表
		mMessageList = new WMessageList();
		//创建视频通话对象
		mWebRTC = new WebRTC(this,new IVWebRTCListener() {
			
			@Override
			public void onReject() {
				// Rejection tears down the teacher id, board handler and signal connection, in the
				// same order as finish and kick, and then shows a dialog.
				mTeacherWebRTCId = null;
				if(mBroadHandler != null){
					mBroadHandler.stop();
				}
				if(mWebRTC != null){
					mWebRTC.disconnectSignalServer();
				}
				WShowInfoDialogUtil.showDialog(WTeacherRoomActivity.this, "教室已满", true);
			}
			
			@Override
			public void onRemoveUser(String webrtcId) {
				// Only the stored teacher id ends the session; other peers leaving are ignored,
				// and nothing matches before a protocol 2 message has set the id.
				if(webrtcId.equals(mTeacherWebRTCId)){
					showToast("老师离开了房间");
					// The app type chooses which entry activity to return to; a value other than
					// 0, 1 or 2 leaves the activity open.
					if(WGlobal.getAppType() == 0) {
						finishTo(WXEntryActivity.class);
					}else if(WGlobal.getAppType() == 1) {
						finishTo(com.wt.tutor.wxapi.WXEntryActivity.class);
					}else if(WGlobal.getAppType() == 2) {
						finishTo(com.wt.peidu.wxapi.WXEntryActivity.class);
					}
					
				}
			}
			
			@Override
			public void onOtherJoin(String webrtcId) {
				
			}
			
			@Override
			public void onConnectSucceed(final String webrtcId) {
				// Every successful connection sends the new peer this student's profile, copied
				// from the global student, as a protocol 0 request.
				WWebRTCStudent student = new WWebRTCStudent();
				student.setId(WGlobal.getStudent().getId());
				student.setNickname(WGlobal.getStudent().getNickname());
				student.setGrade(WGlobal.getStudent().getGrade());
				student.setStatus(WGlobal.getStudent().getStatus());
				
				VReqData data = VCommUtil.createReqData(0, new VArgsBuilder().add(student), null);
				mWebRTC.sendDataTo(webrtcId, VJSONSerializeFactory.getInstance().serialize(data));
			}
			
			@Override
			public boolean allowJoin(String webrtcId) {
				// Every peer is admitted.
				return true;
			}

			@Override
			public void onReceiveMessage(String webrtcId, String message) {
				// Trimming first means a whitespace-only message is skipped rather than
				// deserialized.
				message = message.trim();
				if(!VStringUtil.isNullOrEmpty(message)){
					VReqData data = VJSONSerializeFactory.getInstance().deserialize(message, new VReqData());
					switch (data.getProtocol()) {
					case 2:
						// The protocol 2 sender is taken as the teacher, and its first argument
						// replaces the student list before the user page redraws.
						mTeacherWebRTCId = webrtcId;
						mStudentList = data.getArgs().getModel(0, new WWebRTCStudentList());
						
						mUsersListActivity.updateStudentList();
						
						if(!isConnectWebRTC){
							showToast("连接教室成功");
							isConnectWebRTC = true;
							// Board state is fetched over HTTP once; the four result arguments go
							// to the manager in the order path, board, page index, angle.
							WGlobal.getReqManager().getBoardData(WGlobal.HTTP_PROTOCOL, mClassroom.getId(), new AVMobileTaskListener(WTeacherRoomActivity.this){

								@Override
								protected void taskSucceed(VReqResultContext result) {
									WBoardData pathData,boardData,angleData;
									int boardIndex;
									pathData = result.getModelArg(0, new WBoardData());
									boardData = result.getModelArg(1, new WBoardData());
									boardIndex = result.getIntArg(2);
									angleData = result.getModelArg(3, new WBoardData());
									mBroadDataManager.receive(pathData, boardData, boardIndex, angleData);
								}

								@Override
								protected void taskFailed(int resultCode,
										String content, VReqResultContext result) {
									showToast(content);
								}

								@Override
								public void taskStarted() {
									
								}
								
							});
						}
						
						break;
					case 1:
					case 10:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 300:
					case 301:
					case 400:
						// These protocols are passed whole to the board manager, which is created
						// in onLoadedView.
						mBroadDataManager.receive(data);
						break;
					case 4:
						// The chat message is appended and the chat page redrawn; off page 2 the
						// badge counts up, so two messages while on page 1 show 2.
						WMessage chatMessage = data.getArgs().getModel(0, new WMessage());
						mMessageList.add(chatMessage);
						mMessageActivity.updateMessageList();
						//设置未读信息为可见
						if(mViewPager.getCurrentItem() != 2){
							mTextViewUnread.setVisibility(View.VISIBLE);
							mIntUnread++;
							mTextViewUnread.setText(String.valueOf(mIntUnread));
						}
						break;
					case 100:
						// The top activity is finished instead of this one, so the exit also works
						// while the whiteboard activity is in front.
						if(WGlobal.getAppType() == 0) {
							getTopActivity().finishTo(WXEntryActivity.class);
						}else if(WGlobal.getAppType() == 1) {
							getTopActivity().finishTo(com.wt.tutor.wxapi.WXEntryActivity.class);
						}else if(WGlobal.getAppType() == 2) {
							getTopActivity().finishTo(com.wt.peidu.wxapi.WXEntryActivity.class);
						}
						
						break;
					}
				}
			}
		});
	}
	
	@Override
	protected void onLoadedView(){
		//标题设置
		WTitleLayoutController.initTitle(this, mTeacher.getName()+"教室", true, false);
		int width = VWidgetUtil.getWidth(getContext());
		// The height keeps a 16:9 ratio, e.g. width 1080 gives 1080 / 16 = 67.5, times 9 = 607.5,
		// truncated to 607.
		int height = (int) (( (float) width / 16f )* 9f);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width,height);
		mSurfaceView.setLayoutParams(param);
		
		//创建广播信息管理类
		mBroadDataManager = new WBoardDataManager(mWebRTC);
		//绑定小白板
		mBroadHandler = mBroadDataManager.bindSmallBroadHandler(mSurfaceView);
		
		//设置viewpager默认页面
		mViewPager.setCurrentItem(1);
		
		// The room name is the classroom id prefixed with "classroom"; the peer identity comes
		// from a code held in a file in the app's files directory.
		mWebRTC.create("classroom"+mClassroom.getId(),VUUIDUtil.getIdentifyCode(new File(getFilesDir(), "IdentifyCode")));
		//学生进入教室
		WEnterRoomUtil.enterRoom(this,this);
		startRecordTime = VTimeUtil.getTimeMillis();
		
	}
	
	@Override
	public Fragment[] createViewPagerFragments(VViewPager pager) {
		// Array order fixes the page indices: 0 intro, 1 user list, 2 chat, matching
		// mRelativeLayouts and the three tab labels.
		return new Fragment[]{
				startVirtualActivity(new WIntroductionActivity(mInfoTeacher)),
				startVirtualActivity(mUsersListActivity = new WUsersListActivity(this)),
				startVirtualActivity(mMessageActivity = new WMessageActivity(this))
		};
	}

	@Override
	public void onPageChanged(VViewPager pager, int old, int cur) {
		// An old value of -1 means no page was selected before, so there is no tab to re-enable.
		if(old != -1){
			mRelativeLayouts[old].setEnabled(true);
		}
		// Opening the chat page resets the unread count and hides the badge.
		if(cur == 2){
			mIntUnread = 0;
			mTextViewUnread.setVisibility(View.INVISIBLE);
		}
		// The current tab is disabled and the previous one re-enabled, so only the active tab
		// ignores clicks.
		mRelativeLayouts[cur].setEnabled(false);

		// The active tab label turns white and the other two dark.
		if(cur == 0){
			mViewInfo.setTextColor(getResources().getColor(R.color.color_white));
			mViewUser.setTextColor(getResources().getColor(R.color.color_dark_black));
			mViewMessage.setTextColor(getResources().getColor(R.color.color_dark_black));
		}else if(cur == 1){
			mViewInfo.setTextColor(getResources().getColor(R.color.color_dark_black));
			mViewUser.setTextColor(getResources().getColor(R.color.color_white));
			mViewMessage.setTextColor(getResources().getColor(R.color.color_dark_black));
		}else if(cur == 2){
			mViewInfo.setTextColor(getResources().getColor(R.color.color_dark_black));
			mViewUser.setTextColor(getResources().getColor(R.color.color_dark_black));
			mViewMessage.setTextColor(getResources().getColor(R.color.color_white));
		}
	
	}

	@Override
	public void onClick(View v) {
		if(v == mRelativeLayouts[0]){
			mViewPager.setCurrentItem(0);
		}else if(v == mRelativeLayouts[1]){
			mViewPager.setCurrentItem(1);
		}else if(v == mRelativeLayouts[2]){
			mViewPager.setCurrentItem(2);
		}else if(v == mSurfaceView){
			// The whiteboard receives the shared board manager, the teacher id and type 1, the
			// same arguments beginTutor sends.
			startActivity(createIntent(WWhiteBoardActivity.class, createTransmitData(WWhiteBoardActivity.KEY_BROAD_DATA_MANAGER, mBroadDataManager).set(WWhiteBoardActivity.KEY_TEACHER_ID, mTeacher.getId()).set(WWhiteBoardActivity.KEY_TYPE, 1)));
		}else if(v == mLayoutBack){
			showExit();
		}
	}
	
	/**
	 * 获取学生列表
	 */
	public WWebRTCStudentList getStudentList(){
		return mStudentList;
	}
	
	/**
	 * 获取学生列表数量
	 */
	public int getStudentListCount(){
		// Null-safe, so the user page can draw before any student list has arrived.
		return mStudentList == null ? 0 : mStudentList.getCount();
	}
	
	/**
	 * 获取举手的学生个数
	 */
	public int getHandUpCount(){
		// Counts the students whose WebRTC status equals 1, returning 0 while no list exists.
		if(mStudentList == null){
			return 0;
		}
		int count = 0;
		for(WWebRTCStudent student : mStudentList){
			if(student.getWebRTCStatus() == 1){
				count++;
			}
		}
		return count;
	}
	
	public WMessageList getMessageList(){
		return mMessageList;
	}
	
	/**
	 * 获取聊天个数
	 */
	public int getMessageListCount(){
		return mMessageList == null ? 0 : mMessageList.getCount();
	}
	
	public void ask(){
		// Broadcast to all peers with no arguments; cancelAsk below does the same with protocol
		// 13.
		VReqData data = VCommUtil.createReqData(3, (VArgsBuilder)null, null);
		mWebRTC.sendDataToAll(VJSONSerializeFactory.getInstance().serialize(data));
	}
	
	public void cancelAsk(){
		VReqData data = VCommUtil.createReqData(13, (VArgsBuilder)null, null);
		mWebRTC.sendDataToAll(VJSONSerializeFactory.getInstance().serialize(data));
	}
	
	/**
	 * 发送聊天信息
	 * @param content
	 */
	public void sendMessage(String content){
		// The message is added locally and shown before broadcasting as protocol 4, the same
		// protocol the receiver treats as chat; own messages never raise the unread badge.
		WMessage message = new WMessage();
		message.setSenderName(WGlobal.getStudent().getNickname());
		message.setContent(content);
		mMessageList.add(message);
		mMessageActivity.updateMessageList();
		VReqData data = VCommUtil.createReqData(4, new VArgsBuilder().add(message), null);
		mWebRTC.sendDataToAll(VJSONSerializeFactory.getInstance().serialize(data));
	}
	
	@Override
	public void finish() {
		// After the superclass finish, this tears down the session and posts a classroom record
		// holding the elapsed milliseconds; the results are only printed.
		super.finish();
		mTeacherWebRTCId = null;
		if(mBroadHandler != null){
			mBroadHandler.stop();
		}
		if(mWebRTC != null){
			mWebRTC.disconnectSignalServer();
		}
		endRecordTime = VTimeUtil.getTimeMillis();
		
		WClassroomRecord classroomRecord = new WClassroomRecord();
		classroomRecord.setStudentId(WGlobal.getStudent().getId());
		classroomRecord.setTeacherId(mTeacher.getId());
		classroomRecord.setTime(endRecordTime-startRecordTime);
		//添加教室记录
		WGlobal.getReqManager().addClassroomRecord(WGlobal.HTTP_PROTOCOL, classroomRecord, new AVMobileTaskListener(this) {
			
			@Override
			public void taskStarted() {
				
			}
			
			@Override
			protected void taskSucceed(VReqResultContext result) {
				System.out.println("ADD CLASSROOM_RECORD   SUCCESSED-----------------");
			}
			
			@Override
			protected void taskFailed(int resultCode, String content,
					VReqResultContext result) {
				System.out.println("ADD CLASSROOM_RECORD   ERROR---------------:"+content);
			}
		});
	}
	
	@Override
	protected boolean onBackKeyClick() {
		// Returning true consumes the back key, so leaving always goes through the confirmation
		// dialog.
		showExit();
		return true;
	}
	
	private void showExit(){
		WAlertDialog.WAlertListener listener;
		// While tutoring, confirming opens a non-cancelable evaluation dialog of type 1 instead of
		// finishing; otherwise the activity finishes. Both paths refresh the remaining time 1.5 s
		// later.
		if(isShowEvaluateDialog){
			listener = new WAlertDialog.WAlertListener() {
				
				@Override
				public void onAlert() {
					WEvaluateDialog dialog = new WEvaluateDialog(mTeacher.getId(),WTeacherRoomActivity.this,1);
					dialog.setCancelable(false);
					showDialog(dialog);
					postRunnable(balanceRunnable, 1500);
				}
			};
		}else{
			listener = new WAlertDialog.WAlertListener() {
				
				@Override
				public void onAlert() {
					finish();
					postRunnable(balanceRunnable, 1500);
				}
			};
		}
		// The dialog's title and body strings are handed over through KEY_ALERT.
		VParams params = createTransmitData(WAlertDialog.KEY_ALERT, new String[]{"退出教室","你确定要退出教室"});
		WAlertDialog dialog = new WAlertDialog(listener);
		showDialog(dialog, params);
	}
	
	/**
	 * 开始辅导
	 */
	public void beginTutor(){
		// The isInTutor guard makes repeat calls no-ops; tutoring turns audio on and opens the
		// whiteboard unless it is already the top activity.
		if(!mBroadDataManager.isInTutor()){
			mBroadDataManager.beginTutor();
			isShowEvaluateDialog = true;
			
			mWebRTC.setAudioEnable(true);
			if(!(getTopActivity() instanceof WWhiteBoardActivity)){
				startActivity(createIntent(WWhiteBoardActivity.class, createTransmitData(WWhiteBoardActivity.KEY_BROAD_DATA_MANAGER, mBroadDataManager).set(WWhiteBoardActivity.KEY_TEACHER_ID, mTeacher.getId()).set(WWhiteBoardActivity.KEY_TYPE, 1)));
				showToast("辅导开始，可以进行白板操作");
			}
		}
	}
	
	/**
	 * 辅导结束
	 */
	public void finishTutor(){
		//仅在辅导状态下结束辅导
		if(mBroadDataManager.isInTutor()){
			// Reverses beginTutor: audio goes off, the remaining time is refreshed after 1.5 s and
			// a non-cancelable evaluation dialog of type 0 is shown.
			mBroadDataManager.finishTutor();
			mWebRTC.setAudioEnable(false);
			postRunnable(balanceRunnable, 1500);
			isShowEvaluateDialog = false;
			WEvaluateDialog dialog = new WEvaluateDialog(mTeacher.getId(),WTeacherRoomActivity.this,0);
			dialog.setCancelable(false);
			showDialog(dialog);
		}
	}
	
	/**
	 * Lets the volume check run only on the first onResume.
	 */
	private boolean isShowVoice = true;
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isShowVoice){
			isShowVoice = false;
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int vol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Warns at a third of the maximum or below, e.g. a maximum of 15 gives 5, so volumes 0
			// to 5 show a dialog after 1.5 s.
			int toastVol = maxVol/3;
			if(vol >= 0 && vol <= toastVol){
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						WShowInfoDialogUtil.showDialog(WTeacherRoomActivity.this, "您的手机音量太低，请调节音量");
					}
				}, 1500);
			}
		}
	}
	
	/**
	 * 被老师移出教室
	 */
	public void kick(){
		// Same teardown as onReject, followed by the kicked dialog and a remaining-time refresh.
		mTeacherWebRTCId = null;
		if(mBroadHandler != null){
			mBroadHandler.stop();
		}
		if(mWebRTC != null){
			mWebRTC.disconnectSignalServer();
		}
		WShowInfoDialogUtil.showDialog(this, "你已被移出教室", true);
		postRunnable(balanceRunnable, 1500);
	}
	
	
	/**
	 * Created in onLoadedView and shared with the whiteboard activity through transmitted data.
	 */
	private WBoardDataManager mBroadDataManager;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the manager's bitmaps; this relies on onLoadedView having created the manager.
		mBroadDataManager.clearAllBitmap();
	}

	/**
	 * Fetches the student's remaining time, stores it on the global student and notifies listeners
	 * under "time_left"; the task listener is bound to the top activity because this often runs
	 * after exit or kick.
	 */
	private Runnable balanceRunnable = new Runnable() {
		
		@Override
		public void run() {
			WGlobal.getReqManager().checkTimeLeft(WGlobal.HTTP_PROTOCOL, WGlobal.getStudent().getId(), new AVMobileTaskListener(getTopActivity()) {
				
				@Override
				public void taskStarted() {
					
				}
				
				@Override
				protected void taskSucceed(VReqResultContext result) {
					long timeLeft = result.getLongArg(0);
					WGlobal.getStudent().setAnswerTime(timeLeft);
					WTeacherRoomActivity.this.notifyListener("time_left", timeLeft);
				}
				
				@Override
				protected void taskFailed(int resultCode, String content,
						VReqResultContext result) {
					System.out.println("ERROR:   "+content);
				}
			});
		}
	};
}
