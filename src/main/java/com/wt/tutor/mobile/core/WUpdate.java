/*
 * Checks the server for a newer version and drives the update flow. UpdateApp queries the request
 * manager, and on success takes the highest returned version code and shows a notify dialog.
 * onUpdate, called from that dialog, shows a progress dialog, downloads the package on a
 * background thread into the cache directory, then on the main thread closes the dialog and
 * launches the installer. Cancel sets a flag that stops the download and suppresses the result.
 */
package com.wt.tutor.mobile.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.wt.tutor.mobile.ui.dialog.WNotifyUpdateDialog;
import com.wt.tutor.mobile.ui.dialog.WUpdateDialog;
import com.wt.tutor.model.WAppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.prilarex.comm.request.VReqResultContext;
import org.prilarex.mobile.ui.IVActivity;
import org.prilarex.mobile.ui.listener.AVMobileTaskListener;

/**
 * 向服务器查询新版本（getAppInfo 只返回比本机版本号大的版本），有则提示并下载安装包
 */
public class WUpdate implements WNotifyUpdateDialog.WUpdateListener, WUpdateDialog.IWCloseUpdateListener {

	private IVActivity mActivity;
	/**
	 * When true, the user also gets toasts for "already latest" and for a failed check.
	 */
	private boolean mManual;
	private int mAppType;
	/**
	 * When true, cancelling the download finishes the activity.
	 */
	private boolean mForce;
	/**
	 * Set by a successful check, and used by onUpdate to name both the file and the URL, so a
	 * check must succeed first.
	 */
	private int mNewVersionCode;
	private WUpdateDialog mUpdateDialog;
	/**
	 * Volatile because it is written on the main thread and read by the download thread.
	 */
	private volatile boolean mCanceled;
	/**
	 * Bound to the main looper so the download thread can post dialog updates.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public WUpdate(IVActivity activity, boolean manual, int appType) {
		this(activity, manual, appType, false);
	}

	public WUpdate(IVActivity activity, boolean manual, int appType, boolean force) {
		mActivity = activity;
		mManual = manual;
		mAppType = appType;
		mForce = force;
	}

	public void UpdateApp() {
		final int versionCode = WGlobal.getVersionCode(mActivity.getContext());
		WAppInfo appInfo = new WAppInfo();
		appInfo.setVersionCode(versionCode);
		appInfo.setType(mAppType);
		WGlobal.getReqManager().getAppInfo(WGlobal.HTTP_PROTOCOL, appInfo, new AVMobileTaskListener(mActivity) {

			@Override
			protected void taskSucceed(VReqResultContext context) {
				mNewVersionCode = getNewVersionCode(context, versionCode);
				if (mNewVersionCode > versionCode) {
					mActivity.showDialog(new WNotifyUpdateDialog(WUpdate.this));
				} else if (mManual) {
					mActivity.showToast("当前已是最新版本");
				}
			}

			@Override
			protected void taskFailed(int code, String message, VReqResultContext context) {
				if (mManual) {
					mActivity.showToast("检查更新失败，请您检查网络");
				}
			}
		});
	}

	/**
	 * Starts from the local code, so the result is larger only if some returned entry holds a
	 * larger Integer. Entries of other types are skipped. For example, local 5 and returned 6 and
	 * 8 give 8.
	 */
	static int getNewVersionCode(VReqResultContext context, int versionCode) {
		int newVersionCode = versionCode;
		if (!context.hasArgs()) {
			return newVersionCode;
		}
		for (int i = 0; i < context.getRespData().getArgs().count(); i++) {
			Object code = context.getModelArg(i, new WAppInfo()).getObject(WAppInfo.VERSION_CODE);
			if (code instanceof Integer && (Integer) code > newVersionCode) {
				newVersionCode = (Integer) code;
			}
		}
		return newVersionCode;
	}

	@Override
	public void onUpdate() {
		mCanceled = false;
		mUpdateDialog = new WUpdateDialog(this);
		mActivity.showDialog(mUpdateDialog);
		final Context context = mActivity.getContext();
		// Named by version, so downloading the same version again overwrites the earlier file.
		final File file = new File(context.getCacheDir(), "tutor_" + mNewVersionCode + ".apk");
		final String address = WNetworkUtil.SERVER_ADDRESS + "apk/" + mAppType + "/" + mNewVersionCode + ".apk";
		new Thread() {
			@Override
			public void run() {
				boolean succeed = download(address, file);
				onDownloaded(succeed, file);
			}
		}.start();
	}

	private boolean download(String address, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			// The length is -1 when the server sends none, and then no progress is posted.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int total = 0;
				int n;
				while (!mCanceled && (n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					total += n;
					if (length > 0) {
						// For example, 1024 bytes of 4096 gives 25.
						final int progress = total * 100 / length;
						// Posted because the dialog may only be touched on the main thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mUpdateDialog.setProgressState(progress);
							}
						});
					}
				}
			} finally {
				// Runs on error or cancel too, so streams and connection are always released.
				out.close();
				in.close();
				conn.disconnect();
			}
			// A cancelled download reports failure even though a partial file remains.
			return !mCanceled;
		} catch (Exception e) {
			// Any exception, whether network or file, counts as a failed download.
			return false;
		}
	}

	private void onDownloaded(final boolean succeed, final File file) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// After a cancel, nothing is shown; the dialog is left to the cancel path.
				if (mCanceled) {
					return;
				}
				mUpdateDialog.close();
				if (!succeed) {
					mActivity.showToast("下载失败，请稍后再试");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					mActivity.startActivity(intent);
				} catch (RuntimeException e) {
					mActivity.showToast("下载完成，请手动安装");
				}
			}
		});
	}

	@Override
	public void onBtnCancelUpdate() {
		// The download thread sees this at its next loop check.
		mCanceled = true;
		if (mForce) {
			mActivity.finish();
		}
	}

}
