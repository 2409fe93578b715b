/*
 * Runs a student's seat in a live tutoring room. It joins a WebRTC room named after the service
 * room id, shows a 16:9 whiteboard preview, and pages between teacher info, the participant list
 * and chat. Each incoming peer message is deserialized into a VReqData and dispatched by protocol
 * number. Board updates go to WBoardDataManager, the first roster triggers a one-time HTTP fetch
 * of board history, and chat feeds the message list and unread badge. The WebRTC listener is built
 * in onLoadingView, but the board manager only in onLoadedView and the page views in
 * createViewPagerFragments, which the handlers use. Leaving through finish, kick or a room-full
 * reject stops the board handler and disconnects the signal server.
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
import com.wt.tutor.model.WBoardData;
import com.wt.tutor.model.WMessage;
import com.wt.tutor.model.WMessageList;
import com.wt.tutor.model.WServiceRoom;
import com.wt.tutor.model.WServiceTeacher;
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
import org.prilarex.utils.VUUIDUtil;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.base.VParams;
import org.prilarex.utils.VStringUtil;

@VLayoutTag(R.layout.teacher_info)
public class WServiceRoomActivity extends UMengActivity implements
		IVViewPagerAdapterDelegate, IVViewPagerChangeDelegate,
		IVClickDelegate {
	
	/**
	 * Key under which the caller passes the room; onLoadingView dereferences it at once, so
	 * launching without it fails.
	 */
	public static final VParamKey<WServiceRoom> KEY_CLASSROOM = new VParamKey<WServiceRoom>(null);
	/**
	 * Teacher shown on the introduction page; the title and whiteboard intent use the room's own
	 * teacher instead.
	 */
	public static final VParamKey<WServiceTeacher> KEY_TEACHER = new VParamKey<WServiceTeacher>(null);

	/**
	 * Tab buttons in page order (0 info, 1 users, 2 messages); onPageChanged and onClick index
	 * this array by page number.
	 */
	@VViewsTag({ R.id.btn_info, R.id.btn_user, R.id.btn_message })
	private RelativeLayout mRelativeLayouts[];
	/**
	 * Count of chat messages received while page 2 is not shown; selecting page 2 resets it to 0.
	 */
	private int mIntUnread;
	@VViewTag(value = R.id.txt_unread)
	private TextView mTextViewUnread;
	@VViewTag(value = R.id.txt_message)
	private TextView mViewMessage;
	@VViewTag(value = R.id.txt_user)
	private TextView mViewUser;

	@VViewTag(value = R.id.txt_info)
	private TextView mViewInfo;

	// 白板界面
	@VViewTag(clickable = true, value = R.id.surface)
	private WBoardView mSurfaceView;

	@VViewTag(value = R.id.pager)
	private VViewPager mViewPager;

	// 一节课的数据
	private WServiceRoom mServiceRoom;
	private WServiceMessageActivity mMessageActivity;
	private WServiceUsersListActivity mUsersListActivity;
	private WServiceTeacher mInfoTeacher;
	// 音视频连接的工具
	private WebRTC mWebRTC;
	private WServiceTeacher mTeacher;

	@VViewTag(clickable = true, value = R.id.layout_title_back)
	private LinearLayout mLayoutBack;
	/**
	 * Roster last sent by a peer under protocol 2; it stays null until the first one arrives,
	 * which the count getters guard against.
	 */
	public WWebRTCStudentList mStudentList;
	private WMessageList mMessageList;
	// 白板的handler
	private IWBoardHandler mBroadHandler;

	// 白板数据管理
	private WBoardDataManager mBroadDataManager;
	/**
	 * rtcId of the peer that sent the latest roster; onRemoveUser compares leaving peers against
	 * it to detect the teacher going.
	 */
	private String mTeacherWebRTCId;
	/**
	 * Set by the first roster so the success toast and board history fetch happen once per
	 * activity.
	 */
	private boolean isConnectWebRTC;
	/**
	 * Limits the low-volume check in onResume to the first resume.
	 */
	private boolean isShowVoice = true;

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		// 当具体地页面加载的时候保证手机不休眠
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 获取所传进来的数据
		mServiceRoom = getTransmitData(KEY_CLASSROOM);
		mInfoTeacher = getTransmitData(KEY_TEACHER);
		// 获取所传进来的数据
		mTeacher = mServiceRoom.getTeacher();
		mMessageList = new WMessageList();
		// 连接录音录像
		mWebRTC = new WebRTC(this, new IVWebRTCListener() {

			@Override
			public void onConnectSucceed(String peerId) {
				// 把学生的信息发送给对方
				WWebRTCStudent student = new WWebRTCStudent();
				student.setId(WGlobal.getStudent().getId());
				student.setNickname(WGlobal.getStudent().getNickname());
				student.setGrade(WGlobal.getStudent().getGrade());
				student.setStatus(WGlobal.getStudent().getStatus());

				// Protocol 0 carries the global student's id, nickname, grade and status, sent
				// only to the peer that just connected.
				VReqData reqData = VCommUtil.createReqData(
						0,
						new VArgsBuilder().add(student), null);
				mWebRTC.sendDataTo(peerId, VJSONSerializeFactory.getInstance()
						.serialize(reqData));
			}

			@Override
			public void onOtherJoin(String rtcId) {
			}

			@Override
			public void onReceiveMessage(final String rtcId, String message) {
				// Blank or whitespace-only messages are dropped before deserializing.
				message = message.trim();
				if (VStringUtil.isNullOrEmpty(message)) {
					return;
				}
				final VReqData reqData = VJSONSerializeFactory.getInstance()
						.deserialize(message, new VReqData());
				// Protocol numbers not listed here are ignored.
				switch (reqData.getProtocol()) {
				case 1:
				case 10:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 300:
				case 301:
					// Every whiteboard protocol is handed unchanged to the board manager, which
					// owns board state.
					mBroadDataManager.receive(reqData);
					break;
				case 2:
					// Each roster replaces the previous list whole and records its sender as the
					// teacher.
					mTeacherWebRTCId = rtcId;
					mStudentList = reqData.getArgs().getModel(0, new WWebRTCStudentList());
					mUsersListActivity.updateStudentList();
					if(!isConnectWebRTC){
					showToast("连接教室成功");
					//连接完webRTC 再拿服务器的数据
					isConnectWebRTC = true;
					System.out.println("mServiceRoom.getId():  "+mServiceRoom.getId());
					// History is requested only after WebRTC is connected, so it is applied after
					// live board messages may already have arrived.
					WGlobal.getReqManager().getServiceBoardData(WGlobal.HTTP_PROTOCOL,mServiceRoom.getId(), new AVMobileTaskListener(WServiceRoomActivity.this) {
						
						@Override
						public void taskStarted() {
							
						}
						
						@Override
						protected void taskSucceed(VReqResultContext context) {
							//在此写着数据的处理
							WBoardData pathHis = context.getModelArg(0, new WBoardData());
							WBoardData photoHis = context.getModelArg(1, new WBoardData());
							int page = context.getIntArg(2);
							WBoardData pathCurrent = new WBoardData();
							mBroadDataManager.receive(pathHis, photoHis, page, pathCurrent);
						}
						
						@Override
						protected void taskFailed(int errorCode, String errorMsg,
								VReqResultContext context) {
							showToast(errorMsg);
						}
					});
					}
					break;
				case 4:
					WMessage chatMessage = reqData.getArgs().getModel(0,new WMessage());
					mMessageList.add(chatMessage);
					mMessageActivity.updateMessageList();
					// The badge grows only off page 2; for example, two messages arriving while on
					// page 1 show "2".
					if (mViewPager.getCurrentItem() != 2) {
						mTextViewUnread.setVisibility(View.VISIBLE);
						mIntUnread++;
						mTextViewUnread.setText(String.valueOf(mIntUnread));
					}
					break;
				case 100:
					// The entry activity is chosen by app type 0, 1 or 2; any other type leaves
					// this activity open.
					if (WGlobal.getAppType() == 0) {
						getTopActivity().finishTo(WXEntryActivity.class);
					} else if (WGlobal.getAppType() == 1) {
						getTopActivity().finishTo(com.wt.tutor.wxapi.WXEntryActivity.class);
					} else if (WGlobal.getAppType() == 2) {
						getTopActivity().finishTo(com.wt.peidu.wxapi.WXEntryActivity.class);
					}
					break;
				}
			}

			@Override
			public void onRemoveUser(String rtcId) {
				// Only the roster sender leaving closes the room; before any roster
				// mTeacherWebRTCId is null and nothing matches.
				if (rtcId.equals(mTeacherWebRTCId)) {
					showToast("老师离开了房间");
					if (WGlobal.getAppType() == 0) {
						finishTo(WXEntryActivity.class);
					} else if (WGlobal.getAppType() == 1) {
						finishTo(com.wt.tutor.wxapi.WXEntryActivity.class);
					} else if (WGlobal.getAppType() == 2) {
						finishTo(com.wt.peidu.wxapi.WXEntryActivity.class);
					}
				}
			}

			@Override
			public boolean allowJoin(String rtcId) {
				// 学生都允许加入房间
				return true;
			}

			@Override
			public void onReject() {
				// Same release steps as kick, then a dialog reporting that the room is full.
				mTeacherWebRTCId = null;
				if (mBroadHandler != null) {
					// 方法：释放白板的数据和解绑
					mBroadHandler.stop();
				}
				if (mWebRTC != null) {
					// 方法：断开链接服务器
					mWebRTC.disconnectSignalServer();
				}
				WShowInfoDialogUtil.showDialog(WServiceRoomActivity.this,
						"教室已满", true);
			}
		});
	}

	@Override
	protected void onLoadedView() {
		// 初始化标题的状态
		WTitleLayoutController.initTitle(WServiceRoomActivity.this,
				mTeacher.getName() + "教室", true, false);
		// 设置白板的高度（16：9的比例）
		int width = VWidgetUtil.getWidth(getContext());
		// Keeps 16:9 from the screen width; for example, width 1080 gives 1080 / 16 * 9 = 607.5,
		// truncated to 607.
		int height = (int) (width / 16.0f * 9.0f);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, height);
		mSurfaceView.setLayoutParams(layoutParams);

		// The manager gets mWebRTC, so the connection object must exist first; mBroadHandler then
		// draws into the preview surface.
		mBroadDataManager = new WBoardDataManager(mWebRTC);

		mBroadHandler = mBroadDataManager.bindSmallBroadHandler(mSurfaceView);

		// Starts on the user list page, matching the fragment order.
		mViewPager.setCurrentItem(1);

		// Room name is "service_room" plus the room id; the peer identity comes from a file named
		// IdentifyCode in the app files directory.
		mWebRTC.create("service_room" + mServiceRoom.getId(), VUUIDUtil.getIdentifyCode(new File(getFilesDir(),"IdentifyCode")));
		
		// 进入房间
		WEnterRoomUtil.enterRoom(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isShowVoice) {

			isShowVoice = false;
			// 判断当前音量，如果是小于1/3，说明音量很低
			final AudioManager audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);

			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// Integer division: a max of 15 gives a limit of 5, so a volume of 0 to 5 shows the
			// warning 1500 ms later; a max below 3 gives a limit of 0.
			final int limitValues = maxVolume / 3;
			if (currentVolume >= 0 && currentVolume <= limitValues) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						WShowInfoDialogUtil.showDialog(WServiceRoomActivity.this, 
								"您的手机音量太低，请调节音量");
					}
				}, 1500);
			}
		}

	}

	@Override
	public Fragment[] createViewPagerFragments(VViewPager pager) {
		// Array order must match the tab indices; this also assigns mUsersListActivity and
		// mMessageActivity, which the roster and chat handlers call.
		return new Fragment[] {
				startVirtualActivity(new WServiceIntroductionActivity(
						mInfoTeacher)),
				startVirtualActivity(mUsersListActivity = new WServiceUsersListActivity(
						WServiceRoomActivity.this)),
				startVirtualActivity(mMessageActivity = new WServiceMessageActivity(
						WServiceRoomActivity.this)) };
	}

	@Override
	public void onPageChanged(VViewPager pager, int oldPage, int newPage) {
		// oldPage is -1 on the first selection, so no tab is re-enabled.
		if (oldPage != -1) {
			mRelativeLayouts[oldPage].setEnabled(true);
		}
		if (newPage == 2) {
			mIntUnread = 0;
			mTextViewUnread.setVisibility(View.INVISIBLE);
		}
		// The selected tab is disabled so it cannot be clicked again; its label turns white and
		// the others dark.
		mRelativeLayouts[newPage].setEnabled(false);

		if (newPage == 0) {
			mViewInfo.setTextColor(getResources().getColor(R.color.color_white));
			mViewUser.setTextColor(getResources().getColor(R.color.color_dark_black));
			mViewMessage.setTextColor(getResources().getColor(R.color.color_dark_black));
		} else if (newPage == 1) {
			mViewInfo.setTextColor(getResources().getColor(R.color.color_dark_black));
			mViewUser.setTextColor(getResources().getColor(R.color.color_white));
			mViewMessage.setTextColor(getResources().getColor(R.color.color_dark_black));
		} else if (newPage == 2) {
			mViewInfo.setTextColor(getResources().getColor(R.color.color_dark_black));
			mViewUser.setTextColor(getResources().getColor(R.color.color_dark_black));
			mViewMessage.setTextColor(getResources().getColor(R.color.color_white));
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the injected fields.
		if (v == mRelativeLayouts[0]) {
			mViewPager.setCurrentItem(0);
		} else if (v == mRelativeLayouts[1]) {
			mViewPager.setCurrentItem(1);
		} else if (v == mRelativeLayouts[2]) {
			mViewPager.setCurrentItem(2);
		} else if (v == mSurfaceView) {
			// 进入到白板的界面
			startActivity(
					this.createIntent(
							WWhiteBoardActivity.class,
							createTransmitData(
									WWhiteBoardActivity.KEY_BROAD_DATA_MANAGER,
									mBroadDataManager)
									.set(WWhiteBoardActivity.KEY_TEACHER_ID,
											mTeacher.getId())
									.set(WWhiteBoardActivity.KEY_TYPE,
											0)));
		} else if (v == mLayoutBack) {
			// Back in the title bar goes through the same confirmation as the hardware back key.
			showExit();
		}
	}

	public WWebRTCStudentList getStudentList() {
		return mStudentList;
	}

	public int getStudentListCount() {
		return mStudentList == null ? 0 : mStudentList.getCount();
	}

	/**
	 * Counts roster entries whose WebRTC status is 1; with no roster it returns 0.
	 */
	public int getHandUpCount() {
		if (mStudentList == null) {
			return 0;
		}
		int count = 0;
		for (WWebRTCStudent student : mStudentList) {
			if (student.getWebRTCStatus() == 1) {
				count++;
			}
		}
		return count;
	}

	public WMessageList getMessageList() {
		return mMessageList;
	}

	public int getMessageListCount() {
		return mMessageList == null ? 0 : mMessageList.getCount();
	}

	public void ask() {
		// Protocol 3 with no arguments, broadcast to every peer; cancelAsk sends protocol 13 the
		// same way.
		VReqData reqData = VCommUtil.createReqData(
				3, (VArgsBuilder) null, null);
		mWebRTC.sendDataToAll(VJSONSerializeFactory.getInstance().serialize(
				reqData));
	}

	public void cancelAsk() {
		VReqData reqData = VCommUtil.createReqData(
				13, (VArgsBuilder) null, null);
		mWebRTC.sendDataToAll(VJSONSerializeFactory.getInstance().serialize(
				reqData));
	}

	public void sendMessage(String content) {
		WMessage message = new WMessage();
		message.setSenderName(WGlobal.getStudent().getNickname());
		message.setContent(content);
		// The message is added to the local list and shown before it is broadcast under protocol
		// 4, the protocol incoming chat also uses.
		mMessageList.add(message);
		mMessageActivity.updateMessageList();
		VReqData reqData = VCommUtil.createReqData(
				4,
				new VArgsBuilder().add(message), null);
		mWebRTC.sendDataToAll(VJSONSerializeFactory.getInstance().serialize(
				reqData));
	}

	@Override
	public void finish() {
		// Cleanup runs after super.finish; mTeacherWebRTCId is cleared and each resource is
		// null-checked, since finish can follow kick or onReject, which already ran the same
		// steps.
		super.finish();

		mTeacherWebRTCId = null;
		if (mBroadHandler != null) {
			// 方法：释放白板的数据和解绑
			mBroadHandler.stop();
		}
		if (mWebRTC != null) {
			// 方法：断开链接服务器
			mWebRTC.disconnectSignalServer();
		}
	}

	@Override
	protected boolean onBackKeyClick() {
		showExit();
		// Returning true consumes the key, so leaving happens only through the confirmation
		// dialog.
		return true;
	}

	private void showExit() {
		WAlertDialog.WAlertListener listener = new WAlertDialog.WAlertListener() {

			@Override
			public void onAlert() {
				// Confirming the dialog calls finish, which releases the board and the WebRTC
				// connection.
				finish();
			}
		};
		VParams params = createTransmitData(WAlertDialog.KEY_ALERT,
				new String[] { "退出教室", "你确定要退出辅导" });
		WAlertDialog dialog = new WAlertDialog(listener);
		showDialog(dialog, params);
	}

	// 体验开始
	public void beginTutor() {

		// Does nothing if a tutoring session is already running; otherwise it starts the board
		// session and enables the microphone.
		if (!mBroadDataManager.isInTutor()) {

			mBroadDataManager.beginTutor();
			// 开麦
			mWebRTC.setAudioEnable(true);

			// Opens the whiteboard only when it is not already on top; the toast is shown only in
			// that case.
			if (!(getTopActivity() instanceof WWhiteBoardActivity)) {
				// 学生不在白板界面时跳转到白板
				startActivity(this.createIntent(WWhiteBoardActivity.class,
										createTransmitData(WWhiteBoardActivity.KEY_BROAD_DATA_MANAGER,
										mBroadDataManager).set(WWhiteBoardActivity.KEY_TEACHER_ID,
										mTeacher.getId()).set(WWhiteBoardActivity.KEY_TYPE,
										0)));
				showToast("辅导开始，可以进行白板操作");
			}
		}
	}

	public void finishTutor() {
		// Only an active session is ended; ending it turns the microphone off and shows a dialog.
		if (mBroadDataManager.isInTutor()) {
			mBroadDataManager.finishTutor();
			// 断麦
			mWebRTC.setAudioEnable(false);
			WShowInfoDialogUtil.showDialog(WServiceRoomActivity.this, "体验已结束", false);
		}
	}

	public void kick() {
		mTeacherWebRTCId = null;
		if (mBroadHandler != null) {
			// 方法：释放白板的数据和解绑
			mBroadHandler.stop();
		}
		if (mWebRTC != null) {
			// 方法：断开链接服务器
			mWebRTC.disconnectSignalServer();
		}

		// Unlike finish, this releases the board and connection but leaves closing to the dialog.
		WShowInfoDialogUtil.showDialog(WServiceRoomActivity.this, "你已被移出教室", true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps are cleared unconditionally, so mBroadDataManager must have been created in
		// onLoadedView.
		mBroadDataManager.clearAllBitmap();
	}
}
