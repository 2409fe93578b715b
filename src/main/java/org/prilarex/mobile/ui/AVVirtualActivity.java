/*
 * A Fragment that acts as a page of a parent AVActivity. attachParent() supplies the parent and
 * params before display. onCreateView() builds the view: first onLoadingView(), then the annotated
 * layout, binding, notification subscription and onLoadedView(). onDestroyView() ends the
 * subscriptions. Navigation, toasts, dialogs and runnables are forwarded to the parent.
 */
package org.prilarex.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.base.VParams;

/**
 * A screen shown as a page of its parent AVActivity (see AVActivity.startVirtualActivity). Its
 * view is built like an activity's when the page is first shown; what it cannot do itself goes
 * to the parent.
 */
public abstract class AVVirtualActivity extends Fragment implements IVActivity {

	private AVActivity mParent;
	/**
	 * Starts as an empty set, so getTransmitData() works when attachParent() was never called or
	 * was given null.
	 */
	private VParams mParams = new VParams();
	private View mView;
	private LayoutInflater mInflater;
	private ViewGroup mContainer;

	void attachParent(AVActivity parent, VParams params) {
		mParent = parent;
		// Null params keep the set already held.
		if (params != null) {
			mParams = params;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mParent == null) {
			// Without attachParent(), for example when the fragment manager creates the fragment,
			// the host activity becomes the parent. The cast throws if the host is not an
			// AVActivity.
			mParent = (AVActivity) getActivity();
		}
		mInflater = inflater;
		mContainer = container;
		// Each view creation starts without a view. If neither onLoadingView() nor @VLayoutTag
		// sets one, bind() gets a null root and throws for any tagged field.
		mView = null;
		onLoadingView();
		int layoutId = VViewBinder.getLayoutId(this);
		// The annotated layout is inflated after onLoadingView(), so it replaces a view set there.
		if (layoutId != 0) {
			setContentView(layoutId);
		}
		final IVClickDelegate delegate = this instanceof IVClickDelegate ? (IVClickDelegate) this : null;
		VViewBinder.bind(this, mView, delegate == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onClick(v);
			}
		});
		// The subscription is keyed by this fragment, which lets removeListeners() in
		// onDestroyView() end it.
		VViewBinder.subscribe(this, VApplication.NOTIFICATION_MANAGER);
		onLoadedView();
		return mView;
	}

	@Override
	public void onDestroyView() {
		// Pairs with subscribe() in onCreateView(), so the notification listeners last no longer
		// than the view.
		removeListeners();
		super.onDestroyView();
	}

	protected void onLoadingView() {
	}

	protected void onLoadedView() {
	}

	public void setContentView(int layoutId) {
		// Before onCreateView() there is no stored inflater. It then inflates from the context
		// with a null container.
		LayoutInflater inflater = mInflater != null ? mInflater : LayoutInflater.from(getContext());
		mView = inflater.inflate(layoutId, mContainer, false);
	}

	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	public AVActivity getParentActivity() {
		return mParent;
	}

	public AVActivity getTopActivity() {
		return mParent.getTopActivity();
	}

	@Override
	public Context getContext() {
		// getActivity() is null while detached, and the stored parent is returned instead.
		return getActivity() != null ? getActivity() : mParent;
	}

	@Override
	public void finish() {
		// Finishes the whole parent activity, not just this page.
		mParent.finish();
	}

	@Override
	public void startActivity(Class<? extends Activity> cls) {
		// The parent builds the intent; the Fragment's own startActivity(Intent) then starts it.
		startActivity(createIntent(cls));
	}

	public Intent createIntent(Class<? extends Activity> cls) {
		return mParent.createIntent(cls);
	}

	public Intent createIntent(Class<? extends Activity> cls, VParams params) {
		return mParent.createIntent(cls, params);
	}

	public <T> VParams createTransmitData(VParamKey<T> key, T value) {
		return mParent.createTransmitData(key, value);
	}

	/**
	 * The value given to startVirtualActivity, else the key's default.
	 */
	public <T> T getTransmitData(VParamKey<T> key) {
		return mParams.get(key);
	}

	public void finishAll() {
		mParent.finishAll();
	}

	public void finishTo(Class<? extends Activity> cls) {
		mParent.finishTo(cls);
	}

	@Override
	public void showToast(String text) {
		mParent.showToast(text);
	}

	public void showToast(String text, int duration) {
		mParent.showToast(text, duration);
	}

	@Override
	public void showDialog(IVDialog dialog) {
		mParent.showDialog(dialog);
	}

	@Override
	public void showDialog(IVDialog dialog, VParams params) {
		mParent.showDialog(dialog, params);
	}

	@Override
	public void closeDialog(IVDialog dialog) {
		mParent.closeDialog(dialog);
	}

	public void postRunnable(Runnable runnable) {
		mParent.postRunnable(runnable);
	}

	public void postRunnable(Runnable runnable, int delayMillis) {
		mParent.postRunnable(runnable, delayMillis);
	}

	public void removeRunnable(Runnable runnable) {
		mParent.removeRunnable(runnable);
	}

	public void notifyListener(String key, Object value) {
		mParent.notifyListener(key, value);
	}

	/**
	 * Ends this page's notification subscriptions.
	 */
	public void removeListeners() {
		VApplication.NOTIFICATION_MANAGER.removeListeners(this);
	}

}
