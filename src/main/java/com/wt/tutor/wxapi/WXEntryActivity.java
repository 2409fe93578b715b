/*
 * Main tabbed screen that also acts as the WeChat callback entry. It shows four pages in a
 * VPageView, each selected by one of four bottom buttons. On load it registers with the WeChat API
 * and passes it the launching intent. It may also fetch an advertisement image on a worker thread,
 * which mDialogHandler then shows on the UI thread, and it starts an update check. A "send_wx"
 * notification shares a webpage to the WeChat timeline. WeChat's reply arrives in onResp, which on
 * success reports the share to the server, broadcasts "time_left" and then finishes.
 */
package com.wt.tutor.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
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
public class WXEntryActivity extends AVActivity implements IVNotificationDelegate ,IVPageViewAdapterDelegate,IVPageViewChangeDelegate ,IVClickDelegate,IWXAPIEventHandler{

	/**
	 * The order matches the pager page indices 0 to 3, and onPageViewChanged and onClick index
	 * this array directly, so it must stay aligned with createPageViewFragments.
	 */
	@VViewsTag(value = { R.id.btn_bottom_1, R.id.btn_bottom_2,
			R.id.btn_bottom_3, R.id.btn_bottom_4 })
	private ImageButton[] mButtons;

	@VViewTag(R.id.pager_main)
	private VPageView mPagerMain;
	private IWXAPI api;
	/**
	 * 是否显示蒙层栏目
	 */
	private boolean isShowMengCeng = true ;
	
    private boolean isShowAdvertisement;
    private static final int SHOW_ADVERTISE = 0 ;
	
	@Override
	protected void onLoadedView() {
		//微信
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Lets WeChat result intents that start this activity reach onResp.
        api.handleIntent(getIntent(), this);
        //广告
        isShowAdvertisement = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.show_advertisement), true);
		// The preference defaults to true, is cleared just after the download starts and is set
		// again when the back key exits, so the advertisement shows once per launch.
		if(isShowAdvertisement){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Runs off the UI thread; the decoded bitmap is posted to mDialogHandler. Any
					// exception is only printed, so no advertisement appears.
					HttpURLConnection con = null;
					try {
						URL url = new URL(WNetworkUtil.ADVERTISEMENT);
						con = (HttpURLConnection) url.openConnection();
						con.setDoInput(true);
						InputStream in = con.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						mDialogHandler.obtainMessage(SHOW_ADVERTISE, bitmap).sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Releases the connection whether or not decoding succeeded.
						if (con != null)
							con.disconnect();
					}
				}
			}).start();
			// Cleared right away rather than after the download, so a failed download still counts
			// as shown.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getString(R.string.show_advertisement), false).commit() ;
		}
		//自动更新
		WUpdate update = new WUpdate(this, false , WGlobal.getAppType());
		update.UpdateApp();
	}
	@Override
	protected void onResume() {
		super.onResume();
		boolean isShowMc = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(getString(R.string.isShowMc), true);
		// Example: on the first resume with the preference true, the dialog shows and the flag
		// turns false, so later resumes skip it.
		if(isShowMc&&isShowMengCeng)
		{
			WMengCengDialog dialog = new WMengCengDialog() ;
			showDialog(dialog) ;
			isShowMengCeng = false ;
		}
	}
	
	@Override
	public Fragment[] createPageViewFragments(VPageView vPageView) {
		  // Each page is a virtual activity returned as a fragment, and its array position equals
		  // its button index.
		  return new Fragment[] {     
			        startVirtualActivity(new WTeacherRoomListActivity()), 
			        startVirtualActivity(new WQuestionNoteListActivity()),		  
			        startVirtualActivity(new WStudentInfoActivity()),
			        startVirtualActivity(new WSettingActivity()),
			       };  
	}
	@Override
	public void onPageViewChanged(VPageView vPageView, int oldPageIndex,
			int curPageIndex) {
		// An old index of -1 means there was no previous page, so only the current button changes.
		if (oldPageIndex != -1) {
			mButtons[oldPageIndex].setEnabled(true);
		}
		// A disabled button marks the selected tab.
		mButtons[curPageIndex].setEnabled(false);
	}
	@Override
	public void onClick(View v) {
		// Hides the keyboard before the page switch.
		VKeyboardUtil.hiddenKeyBoard(this);
		if (v == mButtons[0]) {
			mPagerMain.setCurrentItem(0);
		}else if (v == mButtons[1]) {
			mPagerMain.setCurrentItem(1);
		}else if (v == mButtons[2]) {
			mPagerMain.setCurrentItem(2);
		}else if (v == mButtons[3]) {
			mPagerMain.setCurrentItem(3);
		}
	}
	@Override
	protected boolean onBackKeyClick() {
		// Re-arms the advertisement flag for the next launch before the process exits.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getString(R.string.show_advertisement), true).commit();
		finishAll() ;
		System.exit(0);
		return true ;
	}
	@Override
	public void onNotifyListener(String key, Object value) {
		if ("send_wx".equals(key)) {
			// 检查微信是否已安装
			if(api.isWXAppInstalled()){
				WXWebpageObject webpage = new WXWebpageObject();
				// Shares a webpage link whose title is built from the app name, with a bundled
				// image as thumbnail.
				webpage.webpageUrl = "http://www.share.example/weixin.html";
				//消息
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "我是"+getString(R.string.app_name);
				msg.description = "第一次见这么NB的软件，真人老师在手机上帮我解决学习问题";
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.img_weixin);
				msg.thumbData = Util.bmpToByteArray(thumb, true);  // 设置缩略图
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
	            // "webpage" followed by the current milliseconds, so for 123456 the tag is
	            // "webpage123456".
	            req.transaction = buildTransaction("webpage");
	            req.message = msg;
	            // The timeline scene posts to the friends feed rather than to a single chat.
	            req.scene =  SendMessageToWX.Req.WXSceneTimeline ;
	            api.sendReq(req);
			}else{
				showToast("您未安装微信，不能完成任务");
			}
		}
		
	}
	
    /**
     * Created during field initialisation on the UI thread, so handleMessage runs there and may
     * show dialogs.
     */
    private Handler mDialogHandler = new Handler(){
    	
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case SHOW_ADVERTISE:
				Bitmap bitmap = (Bitmap) msg.obj ;
				WAdvertisementDialog dialog = new WAdvertisementDialog(bitmap) ;
				showDialog(dialog) ;
				break;

			default:
				break;
			}
    	};
    };
    
    @Override
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  
        setIntent(intent);  
        // Passes an intent delivered to an already running instance on to WeChat, so its share
        // results still reach onResp.
        api.handleIntent(intent, this);  
        isShowAdvertisement = false ;
    }  
	@Override
	public void onReq(BaseReq baseReq) {
		
	}
	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK reports the share; any other code just falls through to finish.
		switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
        	WStudent student = new WStudent() ;
			student.setId(WGlobal.getStudent().getId());
			// Sends only the current student's id. On success, argument 0 holds the new answer
			// time, which is stored globally and broadcast as "time_left".
			WGlobal.getReqManager().share2WX(WGlobal.HTTP_PROTOCOL, student, new WDialogListener(this){

				@Override
				protected void taskSucceed(VReqResultContext context) {
					long answerTime = context.getLongArg(0);
					WGlobal.getStudent().setAnswerTime(answerTime);
					WXEntryActivity.this.notifyListener("time_left", answerTime) ;
					WXEntryActivity.this.showToast("分享成功");
				}
				
				@Override
				protected void taskFailed(int status, String message, VReqResultContext context) {
					// Shows the server's failure message unchanged.
					WXEntryActivity.this.showToast(message) ;
				}
			});
            break;
        }
        // Runs for every result code, right after the report request is started.
        finish();
	}
	public static String buildTransaction(final String type) {  
        // A null type yields just the millisecond count as text.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    } 
}
