/*
 * Hosts the four-tab main screen and also acts as the callback activity for the WeChat SDK. When
 * the view loads, it registers the app, hands the launching intent to the SDK so share responses
 * reach onResp, and may download an advertisement image on a worker thread. It also starts an
 * update check. Bottom buttons drive the pager, and each page change swaps which button is
 * disabled. A "send_wx" notification shares a webpage to the timeline; a successful response
 * reports the share to the server, stores the returned answer time on the global student and
 * rebroadcasts it as "time_left". The show-advertisement preference is cleared once the download
 * starts and restored on a back-key exit, so the image is fetched again on the next launch.
 */
package com.ed.peiducanvas.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.ed.peiducanvas.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.wt.tutor.configs.WAppIDConfig;
import com.wt.tutor.mobile.core.WDialogListener;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WNetworkUtil;
import com.wt.tutor.mobile.core.WUpdate;
import com.wt.tutor.mobile.ui.activity.WSettingActivity;
import com.wt.tutor.mobile.ui.activity.WStudentInfoActivity;
import com.wt.tutor.mobile.ui.activity.WTeacherRoomListActivity;
import com.wt.tutor.mobile.ui.dialog.WAdvertisementDialog;
import com.wt.tutor.mobile.ui.dialog.WMengCengDialog;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.ui.actualize.activities.WQuestionNoteListActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.AVActivity;
import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.mobile.ui.delegate.IVNotificationDelegate;
import org.prilarex.mobile.ui.delegate.IVPageViewAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVPageViewChangeDelegate;
import org.prilarex.mobile.ui.utils.VKeyboardUtil;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VNotificationTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.mobile.ui.utils.VViewsTag;
import org.prilarex.mobile.ui.widget.VPageView;

@VLayoutTag(R.layout.tabmain)
@VNotificationTag("send_wx")
public class WXEntryActivity extends AVActivity implements IVNotificationDelegate,
	IVPageViewAdapterDelegate, IVPageViewChangeDelegate, IVClickDelegate, IWXAPIEventHandler
{
	/**
	 * The only message code mDialogHandler acts on; the download thread sends it with the decoded
	 * bitmap as the message object.
	 */
	private static final int SHOW_ADVERTISE = 0x00;

	@VViewTag(R.id.pager_main)
	private VPageView mPagerMain;
	/**
	 * Button i must line up with page i from createPageViewFragments, because onClick and
	 * onPageViewChanged use one index for both.
	 */
	@VViewsTag({ R.id.btn_bottom_1, R.id.btn_bottom_2, R.id.btn_bottom_3, R.id.btn_bottom_4 })
	private ImageButton[] mButtons;

	/**
	 * Assigned in onLoadedView; onNotifyListener and onNewIntent dereference it, so they rely on
	 * that having run first.
	 */
	private IWXAPI api;
	
	private boolean isShowAdvertisement;
	/**
	 * Per-instance guard so onResume shows the overlay dialog at most once for this activity
	 * object; the stored preference is not changed here.
	 */
	private boolean isShowMengCeng = true;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread building the activity,
	 * so handleMessage runs there and can show dialogs; the download thread reaches the UI only
	 * through this handler.
	 */
	private Handler mDialogHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SHOW_ADVERTISE:
					Bitmap bitmap = (Bitmap) msg.obj;
					WAdvertisementDialog dialog = new WAdvertisementDialog(bitmap);
					showDialog(dialog);
					break;
				default:
					break;
			}
		}

	};

	@Override
	protected void onLoadedView()
	{
		// Registering before handleIntent lets a launching intent that carries a share response be
		// dispatched to onResp.
		api = WXAPIFactory.createWXAPI(this, WAppIDConfig.APP_ID, true);
		api.registerApp(WAppIDConfig.APP_ID);
		api.handleIntent(getIntent(), this);
		// 广告
		isShowAdvertisement = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
						getString(R.string.show_advertisement), true);
		// The preference defaults to true, so the first launch fetches the image.
		if (isShowAdvertisement)
		{
			// The network read stays off the UI thread; only the result crosses back, through
			// mDialogHandler.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{

					HttpURLConnection con = null;
					try
					{
						URL url = new URL(WNetworkUtil.ADVERTISEMENT);
						con = (HttpURLConnection) url.openConnection();
						con.setDoInput(true);
						InputStream in = con.getInputStream();
						// The decoded bitmap, or null if decoding fails, becomes the message
						// object.
						Bitmap advertisementBitmap = BitmapFactory.decodeStream(in);
						mDialogHandler.obtainMessage(SHOW_ADVERTISE, advertisementBitmap)
								.sendToTarget();
					}
					catch (Exception e)
					{
						// Any failure (bad URL, I/O or HTTP error) is only logged, and no dialog
						// appears.
						e.printStackTrace();
					}
					finally
					{
						// Disconnect runs on both the success and the failure path.
						if (con != null)
							con.disconnect();
					}
				}
			}).start();
			// The flag is cleared right after the thread starts, whatever the download's outcome.
			// Later loads therefore skip the fetch until onBackKeyClick sets it back to true.
			PreferenceManager
					.getDefaultSharedPreferences(this)
					.edit()
					.putBoolean(getString(R.string.show_advertisement), false)
					.commit();
		}

		// 自动更新
		WUpdate update = new WUpdate(this, false, WGlobal.getAppType());
		// The update check runs on every view load, regardless of the advertisement flag.
		update.UpdateApp();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Both the stored flag (default true) and the instance guard must hold. For example, a
		// fresh instance with nothing stored shows the dialog on its first resume and skips it on
		// later ones.
		boolean isShowMc = PreferenceManager.getDefaultSharedPreferences(
				getContext()).getBoolean(getString(R.string.isShowMc), true);
		if (isShowMc && isShowMengCeng)
		{
			// 推送蒙层
			WMengCengDialog dialog = new WMengCengDialog();
			showDialog(dialog);
			isShowMengCeng = false;
		}
	}
	@Override
	public Fragment[] createPageViewFragments(VPageView vPageView)
	{
		// This order fixes the tab indices 0 to 3, matching mButtons[0] to mButtons[3].
		return new Fragment[] { startVirtualActivity(new WTeacherRoomListActivity()),
				startVirtualActivity(new WQuestionNoteListActivity()), startVirtualActivity(new WStudentInfoActivity()),
				startVirtualActivity(new WSettingActivity()) };
	}

	@Override
	public void onPageViewChanged(VPageView vPageView, int old, int cur)
	{
		// old is -1 when no page was shown before. Moving from page 0 to 2 enables button 0 and
		// disables button 2, so the current tab's button cannot be tapped.
		if (old != -1)
			mButtons[old].setEnabled(true);
		mButtons[cur].setEnabled(false);
	}

	@Override
	public void onClick(View view)
	{
		// The keyboard is hidden on every click; views other than the four buttons do nothing
		// more.
		VKeyboardUtil.hiddenKeyBoard(this);
		if (view == mButtons[0])
			mPagerMain.setCurrentItem(0);
		else if (view == mButtons[1])
			mPagerMain.setCurrentItem(1);
		else if (view == mButtons[2])
			mPagerMain.setCurrentItem(2);
		else if (view == mButtons[3])
			mPagerMain.setCurrentItem(3);
	}

	@Override
	protected boolean onBackKeyClick()
	{
		// commit writes synchronously, so the reset reaches storage before System.exit ends the
		// process, and the next launch fetches the advertisement again.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean(getString(R.string.show_advertisement), true).commit();
		finishAll();
		System.exit(0);
		return true;
	}

	@Override
	public void onNotifyListener(String tag, Object object)
	{
		// Only the tag named in the class annotation is handled; other tags are ignored.
		if ("send_wx".equals(tag))
		{
			// Without the WeChat app installed, no request is sent and a toast is shown instead.
			if (api.isWXAppInstalled())
			{
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www.share-site.example/weixin.html";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "我是" + getString(R.string.app_name);
				msg.description = "第一次见这么NB的软件，真人老师在手机上帮我解决学习问题";
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.img_weixin);
				msg.thumbData = Util.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction is "webpage" plus the current milliseconds; for example, 1234
				// gives "webpage1234".
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// The timeline scene posts the link to the user's feed rather than to a single
				// chat.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
			else
				showToast("您未安装微信，不能完成任务");
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, and handleIntent dispatches any share response to
		// onResp, because a running instance receives the callback here instead of in
		// onLoadedView.
		setIntent(intent);
		api.handleIntent(intent, this);
		isShowAdvertisement = false;
    }
	/**
	 * Requests that originate from the WeChat app are ignored.
	 */
	@Override
	public void onReq(BaseReq req)
	{
	}
	@Override
	public void onResp(BaseResp resp)
	{
		// Only ERR_OK reports the share; a cancelled, denied or other code falls through to
		// finish.
		switch (resp.errCode)
		{
			case BaseResp.ErrCode.ERR_OK:
				// The request carries a fresh student that holds only the global student's id.
				WStudent student = new WStudent();
				student.setId(WGlobal.getStudent().getId());
				WGlobal.getReqManager().share2WX(WGlobal.HTTP_PROTOCOL, student, new WDialogListener(this)
				{
					@Override
					protected void taskSucceed(VReqResultContext context)
					{
						// The result's first long argument is taken as the new answer time,
						// written to the global student and broadcast as "time_left" so listeners
						// can refresh.
						long answerTime = context.getLongArg(0);
						WGlobal.getStudent().setAnswerTime(answerTime);
						WXEntryActivity.this.notifyListener("time_left", answerTime);
						WXEntryActivity.this.showToast("分享成功");
					}
					@Override
					protected void taskFailed(int resultType, String errorDesc, VReqResultContext context)
					{
						// On failure, the server's error description is shown as a toast.
						WXEntryActivity.this.showToast(errorDesc);
					}
				});
				break;
		}
		// finish runs for every response code, right after the share request is issued, without
		// waiting for its callbacks.
		finish();
	}

	public static String buildTransaction(String type)
	{
		// A null type yields only the millisecond count, such as "1234"; otherwise the type is
		// prefixed, as in "webpage1234". Two calls within the same millisecond give the same
		// string.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
