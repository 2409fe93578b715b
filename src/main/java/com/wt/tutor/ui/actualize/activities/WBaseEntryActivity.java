/*
 * Post-login entry screen that connects the display layer's click callbacks to actions: sharing a
 * web page to the WeChat timeline, opening the help and about screens, and running an app update.
 * onLoadedView creates and registers the WeChat API and hands it the launching intent, so this
 * activity also receives WeChat callbacks through onReq and onResp. The api field it sets must
 * exist before onLayShareClick runs. Any share response closes the screen, and only a successful
 * one shows a toast first, while the back key ends every activity and the process.
 */
package com.wt.tutor.ui.actualize.activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.wt.tutor.R;
import com.wt.tutor.configs.WAppIDConfig;
import com.wt.tutor.mobile.core.WGlobal;
import com.wt.tutor.mobile.core.WUpdate;
import com.wt.tutor.ui.display.activities.AWBaseEntryActivity;

public class WBaseEntryActivity extends AWBaseEntryActivity implements
		IWXAPIEventHandler {
	/**
	 * WeChat API handle, null until onLoadedView assigns it.
	 */
	private IWXAPI api;

	@Override
	protected void onLoadedView() {
		super.onLoadedView();
		api = WXAPIFactory.createWXAPI(this, WAppIDConfig.APP_ID, true);
		api.registerApp(WAppIDConfig.APP_ID);
		// Passing the activity's intent here lets a WeChat callback that relaunched this activity
		// be dispatched to onReq or onResp.
		api.handleIntent(getIntent(), this);

		SharedPreferences pre = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The stored isChecked flag (false when absent) is only logged and does not change
		// behaviour.
		boolean checked = pre.getBoolean("isChecked", false);
		Log.d("111111111111111", checked + "");
	}

	@Override
	public void onLayShareClick() {
		// Without the WeChat app installed no request is built; only a failure toast is shown.
		if (api.isWXAppInstalled()) {

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.share.example/weixin.html";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = getString(R.string.txt_share_title)
					+ getString(R.string.app_name);
			msg.description = getString(R.string.txt_share_info);
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_weixin);
			msg.thumbData = Util.bmpToByteArray(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} else {
			showToast(getString(R.string.txt_share_fail));
		}
	}

	/**
	 * Builds a transaction tag from the type followed by the current time in milliseconds, e.g.
	 * "webpage" at time 12345 gives "webpage12345"; a null type gives just the digits.
	 */
	public static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onLayHelpClick() {
		startActivity(WHelpActivity.class);
	}

	@Override
	public void onLayAboutClick() {
		startActivity(WAboutUsActivity.class);
	}

	@Override
	public void onLayUpdateClick() {
		WUpdate update = new WUpdate(this, true,
				WGlobal.getAppType(getContext()), false);
		update.UpdateApp();
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			showToast(getString(R.string.txt_success));
			break;
		default:
			break;
		}
		// finish runs for every error code, so a cancelled or failed share also closes this
		// screen.
		finish();
	}

	@Override
	protected boolean onBackKeyClick() {
		// Back closes all activities and then exits the process, returning true to report the key
		// as handled.
		finishAll();
		System.exit(0);
		return true;
	}
}
