/*
 * Builds and shows a titleless dialog on an AVActivity. show() stores the activity and params,
 * runs onLoadingView(), inflates the layout, binds annotated views and then shows the window.
 * onLoadedView() runs after binding and before the dialog appears. Most other methods pass
 * straight to the activity, so they need show() to have run first.
 */
package org.prilarex.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.base.VParams;

/**
 * A dialog shown by a screen with showDialog(dialog, params). The params are attached before
 * onLoadingView(); the layout comes from @VLayoutTag or getLayoutId().
 */
public abstract class AVDialog implements IVDialog {

	private AVActivity mActivity;
	private VParams mParams;
	private Dialog mDialog;
	private View mView;
	/**
	 * Defaults to true. A value set before show() is kept here and applied when the Dialog is
	 * built; after that, setCancelable() also applies it to the live Dialog.
	 */
	private boolean mCancelable = true;

	void show(AVActivity activity, VParams params) {
		mActivity = activity;
		// Null params become an empty set, so getTransmitData() always has a map to read from.
		mParams = params != null ? params : new VParams();
		onLoadingView();
		int layoutId = VViewBinder.getLayoutId(this);
		// The @VLayoutTag annotation wins. getLayoutId() is asked only when the annotation is
		// absent (0).
		if (layoutId == 0) {
			layoutId = getLayoutId();
		}
		// Inflated with no parent, because the Dialog's content frame becomes the parent in
		// setContentView().
		mView = LayoutInflater.from(activity).inflate(layoutId, null);
		// Only a dialog that implements IVClickDelegate hands a listener to bind(). Otherwise
		// bind() gets null and sets no click listeners.
		final IVClickDelegate delegate = this instanceof IVClickDelegate ? (IVClickDelegate) this : null;
		VViewBinder.bind(this, mView, delegate == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onClick(v);
			}
		});
		mDialog = new Dialog(activity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mView);
		// Clears the window's default background, so only what the inflated layout draws is
		// visible.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setCancelable(isCancelable());
		// Runs after binding and after cancelability is set, so an override can fill bound views
		// before they are shown.
		onLoadedView();
		mDialog.show();
	}

	protected int getLayoutId() {
		return 0;
	}

	protected void onLoadingView() {
	}

	protected void onLoadedView() {
	}

	protected void onClick(View v, int id) {
	}

	/**
	 * false keeps the dialog open on back and outside taps.
	 */
	public boolean isCancelable() {
		return mCancelable;
	}

	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
		// Before show() mDialog is null, and the value waits in mCancelable until the Dialog is
		// built.
		if (mDialog != null) {
			mDialog.setCancelable(isCancelable());
		}
	}

	@Override
	public void close() {
		// Calling close() before show() does nothing.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Sends clicks to onClick(v, id), not to IVClickDelegate. It must be called after show(),
	 * because findViewById() reads mView.
	 */
	public void setViewOnClickListener(int id) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AVDialog.this.onClick(v, v.getId());
			}
		});
	}

	public View findViewById(int id) {
		// mView is null until show(), so an earlier call throws a NullPointerException.
		return mView.findViewById(id);
	}

	public TextView findTextViewById(int id) {
		// Throws ClassCastException if the view with that id is not a TextView.
		return (TextView) findViewById(id);
	}

	public Context getContext() {
		return mActivity;
	}

	public Resources getResources() {
		return mActivity.getResources();
	}

	public String getString(int id) {
		return mActivity.getString(id);
	}

	public AVActivity getTopActivity() {
		return mActivity.getTopActivity();
	}

	/**
	 * The value given to showDialog, else the key's default.
	 */
	public <T> T getTransmitData(VParamKey<T> key) {
		return mParams.get(key);
	}

	public <T> VParams createTransmitData(VParamKey<T> key, T value) {
		return mActivity.createTransmitData(key, value);
	}

	public Intent createIntent(Class<? extends Activity> cls) {
		return mActivity.createIntent(cls);
	}

	public void startActivity(Class<? extends Activity> cls) {
		mActivity.startActivity(cls);
	}

	public void startActivity(Intent intent) {
		mActivity.startActivity(intent);
	}

	public void finishAll() {
		mActivity.finishAll();
	}

	public void showToast(String text) {
		mActivity.showToast(text);
	}

	public void notifyGlobalListener(int key, Object value) {
		mActivity.notifyGlobalListener(key, value);
	}

	public void showDialog(IVDialog dialog) {
		mActivity.showDialog(dialog);
	}

	public void showDialog(IVDialog dialog, VParams params) {
		mActivity.showDialog(dialog, params);
	}

}
