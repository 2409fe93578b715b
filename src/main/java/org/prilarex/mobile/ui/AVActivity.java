/*
 * Base screen that keeps every live instance in VApplication.ACTIVITIES and loads and binds its
 * layout in a fixed order in onCreate. It passes data between screens through a static map keyed
 * by random UUID strings. putData stores a value, the Intent carries only the id, and the started
 * screen looks it up in onCreate or getTransitiveData; the entries are dropped when that screen
 * finishes. It also offers UI-thread helpers for toasts, dialogs and delayed runnables,
 * notification hookups, and finishing screens by class.
 */
package org.prilarex.mobile.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.prilarex.mobile.ui.delegate.IVClickDelegate;
import org.prilarex.utils.base.VParamKey;
import org.prilarex.utils.base.VParams;
import org.prilarex.utils.notification.IVNotificationListener;
import org.prilarex.utils.notifier.IVNotifierListener;
import org.prilarex.utils.notifier.VNotifier;

/**
 * A screen. The layout comes from @VLayoutTag or getLayoutId(), or is set by hand in
 * onLoadingView(); annotated views are bound before onLoadedView(). Data for the next screen
 * (VParams or a transitive object) stays in this process; the Intent carries only its id.
 */
public abstract class AVActivity extends FragmentActivity implements IVActivity,
		IVOnListItemClickListener, IVNotifierListener, View.OnClickListener {

	private static final String EXTRA_PARAMS = "org.prilarex.mobile.ui.PARAMS";
	private static final String EXTRA_TRANSITIVE = "org.prilarex.mobile.ui.TRANSITIVE";
	/**
	 * Shared by all screens and guarded by synchronizing on itself; the keys are the ids placed in
	 * Intent extras.
	 */
	private static final Map<String, Object> TRANSMIT_DATA = new HashMap<>();

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
	 * them.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private VParams mParams;
	private LocalActivityManager mLocalActivityManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Virtual screens have argument constructors, so fragments are never restored.
		super.onCreate(null);
		synchronized (VApplication.ACTIVITIES) {
			// Registered first, so finishAll and finishTo see this screen even while its layout is
			// loading.
			VApplication.ACTIVITIES.add(this);
		}
		Object params = getData(EXTRA_PARAMS);
		// Falls back to an empty VParams, so getTransmitData never meets a null map.
		mParams = params instanceof VParams ? (VParams) params : new VParams();

		onLoadingView();
		int layoutId = VViewBinder.getLayoutId(this);
		// An annotated layout id wins over getLayoutId; if both are 0 nothing is set here, which
		// keeps whatever onLoadingView installed.
		if (layoutId == 0) {
			layoutId = getLayoutId();
		}
		if (layoutId != 0) {
			setContentView(layoutId);
		}
		// Binding runs after the content view exists, and the screen is passed as the click
		// delegate only if it implements IVClickDelegate.
		VViewBinder.bind(this, findViewById(android.R.id.content),
				this instanceof IVClickDelegate ? this : null);
		VViewBinder.subscribe(this, VApplication.NOTIFICATION_MANAGER);
		onLoadedView();
	}

	@Override
	protected void onDestroy() {
		synchronized (VApplication.ACTIVITIES) {
			VApplication.ACTIVITIES.remove(this);
		}
		removeListeners();
		VNotifier.getGlobalNotifier().removeListeners(this);
		if (mLocalActivityManager != null) {
			mLocalActivityManager.dispatchDestroy(isFinishing());
		}
		// Entries are kept when the screen is destroyed without finishing, as on a configuration
		// change, so the recreated screen can still find them through the same Intent.
		if (isFinishing()) {
			synchronized (TRANSMIT_DATA) {
				TRANSMIT_DATA.remove(getIntent().getStringExtra(EXTRA_PARAMS));
				TRANSMIT_DATA.remove(getIntent().getStringExtra(EXTRA_TRANSITIVE));
			}
		}
		super.onDestroy();
	}

	protected int getLayoutId() {
		return 0;
	}

	protected void onLoadingView() {
	}

	protected void onLoadedView() {
	}

	/**
	 * true when the back key was handled.
	 */
	protected boolean onBackKeyClick() {
		return false;
	}

	protected boolean onBtnBackClick() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, not key repeats. onBtnBackClick is asked only when
		// onBackKeyClick returns false, and either one returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& (onBackKeyClick() || onBtnBackClick())) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		onClick(v, v.getId());
	}

	protected void onClick(View v, int id) {
	}

	public void setViewOnClickListener(int id) {
		findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onListItemClick(AVListAdapter adapter, int position, View v, int id) {
	}

	@Override
	public void onNotify(int key, Object value) {
	}

	public void addGlobalListener(int key) {
		VNotifier.getGlobalNotifier().addListener(this, key, this);
	}

	public void notifyGlobalListener(int key, Object value) {
		VNotifier.getGlobalNotifier().notifyListener(key, value);
	}

	public TextView findTextViewById(int id) {
		return (TextView) findViewById(id);
	}

	public EditText findEditTextById(int id) {
		return (EditText) findViewById(id);
	}

	public ImageView findImageViewById(int id) {
		return (ImageView) findViewById(id);
	}

	public ImageButton findImageButtonById(int id) {
		return (ImageButton) findViewById(id);
	}

	public ListView findListViewById(int id) {
		return (ListView) findViewById(id);
	}

	public LinearLayout findLinearLayoutById(int id) {
		return (LinearLayout) findViewById(id);
	}

	public FrameLayout findFrameLayoutById(int id) {
		return (FrameLayout) findViewById(id);
	}

	/**
	 * Keeps data for the next screen; pass the result to startActivity(Class, Object).
	 */
	public Object makeTransitiveData(Object data) {
		return putData(data);
	}

	public void startActivity(Class<? extends Activity> cls, Object transitiveData) {
		// Because of the cast, transitiveData must be the string makeTransitiveData returned; any
		// other object throws ClassCastException.
		startActivity(new Intent(this, cls).putExtra(EXTRA_TRANSITIVE, (String) transitiveData));
	}

	public Object getTransitiveData() {
		return getData(EXTRA_TRANSITIVE);
	}

	/**
	 * A named entry when the transitive data is a map.
	 */
	public Object getTransitiveData(String name) {
		Object data = getTransitiveData();
		// Returns null when nothing was passed or the data is not a Map.
		return data instanceof Map ? ((Map<?, ?>) data).get(name) : null;
	}

	/**
	 * Starts the activity embedded in this one and returns its window's view.
	 */
	@SuppressWarnings("deprecation")
	public View startVirtualActivity(Class<? extends Activity> cls) {
		// The manager is created and dispatched once, on first use, and onDestroy destroys it.
		if (mLocalActivityManager == null) {
			mLocalActivityManager = new LocalActivityManager(this, false);
			mLocalActivityManager.dispatchCreate(null);
		}
		return mLocalActivityManager.startActivity(cls.getName(), new Intent(this, cls))
				.getDecorView();
	}

	public Fragment startVirtualActivity(AVVirtualActivity activity) {
		return startVirtualActivity(activity, null);
	}

	public Fragment startVirtualActivity(AVVirtualActivity activity, VParams params) {
		// Attaches this screen and the optional params, then returns the same object typed as a
		// Fragment.
		activity.attachParent(this, params);
		return activity;
	}

	@Override
	public Context getContext() {
		return this;
	}

	public VApplication getApp() {
		return (VApplication) getApplication();
	}

	public AVActivity getTopActivity() {
		return VApplication.getTop();
	}

	@Override
	public void startActivity(Class<? extends Activity> cls) {
		startActivity(createIntent(cls));
	}

	public Intent createIntent(Class<? extends Activity> cls) {
		return new Intent(this, cls);
	}

	public Intent createIntent(Class<? extends Activity> cls, VParams params) {
		// Stores params in the shared map and puts only its id in the Intent; onCreate of the
		// started screen reads them back.
		return createIntent(cls).putExtra(EXTRA_PARAMS, putData(params));
	}

	public <T> Intent createIntent(Class<? extends Activity> cls, VParamKey<T> key, T value) {
		return createIntent(cls, createTransmitData(key, value));
	}

	public <T> VParams createTransmitData(VParamKey<T> key, T value) {
		return new VParams().set(key, value);
	}

	/**
	 * The value the starting screen passed, else the key's default.
	 */
	public <T> T getTransmitData(VParamKey<T> key) {
		return mParams.get(key);
	}

	public void finishAll() {
		// Works on a snapshot, so onDestroy removing entries from the registry does not disturb
		// the loop.
		for (AVActivity activity : copyActivities()) {
			activity.finish();
		}
	}

	/**
	 * Finishes the screens above the latest one of this class.
	 */
	public void finishTo(Class<? extends Activity> cls) {
		ArrayList<AVActivity> activities = copyActivities();
		// Searches from the newest entry for an exact class match, then finishes everything after
		// it, newest first: with [A, B, C, D] and B, D and then C finish. No match finishes
		// nothing, and subclasses do not match.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass() == cls) {
				for (int j = activities.size() - 1; j > i; j--) {
					activities.get(j).finish();
				}
				return;
			}
		}
	}

	@Override
	public void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	/**
	 * duration is Toast.LENGTH_SHORT/LENGTH_LONG or milliseconds.
	 */
	public void showToast(final String text, final int duration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// LENGTH_LONG or any value above 2000 gives a long toast; anything else, such as
				// 1500 or LENGTH_SHORT, gives a short one.
				Toast.makeText(AVActivity.this, text,
						duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG
								: Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showDialog(IVDialog dialog) {
		showDialog(dialog, null);
	}

	@Override
	public void showDialog(final IVDialog dialog, final VParams params) {
		// Posted to the UI thread; the cast requires the dialog to be an AVDialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((AVDialog) dialog).show(AVActivity.this, params);
			}
		});
	}

	@Override
	public void closeDialog(IVDialog dialog) {
		if (dialog != null) {
			dialog.close();
		}
	}

	public void postRunnable(Runnable runnable) {
		mHandler.post(runnable);
	}

	public void postRunnable(Runnable runnable, int delayMillis) {
		// The delay is in milliseconds on the main-thread handler, and removeRunnable cancels
		// pending posts of the same object.
		mHandler.postDelayed(runnable, delayMillis);
	}

	public void removeRunnable(Runnable runnable) {
		mHandler.removeCallbacks(runnable);
	}

	public void notifyListener(String key, Object value) {
		VApplication.NOTIFICATION_MANAGER.notifyListener(key, value);
	}

	/**
	 * The listener lives until this screen is destroyed.
	 */
	public void addListener(String key, IVNotificationListener listener) {
		VApplication.NOTIFICATION_MANAGER.addListener(this, key, listener);
	}

	public void removeListeners() {
		VApplication.NOTIFICATION_MANAGER.removeListeners(this);
	}

	private static ArrayList<AVActivity> copyActivities() {
		// The copy is taken under the registry lock, so callers can iterate without holding it.
		synchronized (VApplication.ACTIVITIES) {
			return new ArrayList<>(VApplication.ACTIVITIES);
		}
	}

	private static String putData(Object data) {
		String id = UUID.randomUUID().toString();
		synchronized (TRANSMIT_DATA) {
			TRANSMIT_DATA.put(id, data);
		}
		return id;
	}

	private Object getData(String extra) {
		// Null when there is no Intent, no such extra, or the entry has already been removed.
		String id = getIntent() == null ? null : getIntent().getStringExtra(extra);
		synchronized (TRANSMIT_DATA) {
			return id == null ? null : TRANSMIT_DATA.get(id);
		}
	}

}
