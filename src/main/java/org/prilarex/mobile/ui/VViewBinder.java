/*
 * A stateless set of reflection helpers used by screens, virtual screens, dialogs and adapter
 * items. getLayoutId() reads the class layout annotation. bind() fills annotated fields with views
 * found under a root, sets click listeners, then attaches adapters and change listeners to bound
 * lists and pagers. subscribe() registers a host for its annotated notification keys.
 */
package org.prilarex.mobile.ui;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.prilarex.mobile.ui.adapter.VAdapter;
import org.prilarex.mobile.ui.adapter.VPageViewAdapter;
import org.prilarex.mobile.ui.adapter.VViewPagerAdapter;
import org.prilarex.mobile.ui.delegate.IVAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVNotificationDelegate;
import org.prilarex.mobile.ui.delegate.IVPageViewAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVPageViewChangeDelegate;
import org.prilarex.mobile.ui.delegate.IVViewPagerAdapterDelegate;
import org.prilarex.mobile.ui.delegate.IVViewPagerChangeDelegate;
import org.prilarex.mobile.ui.listener.VOnViewPagerChangeListener;
import org.prilarex.mobile.ui.listener.VPageViewChangeListener;
import org.prilarex.mobile.ui.utils.VLayoutTag;
import org.prilarex.mobile.ui.utils.VNotificationTag;
import org.prilarex.mobile.ui.utils.VViewTag;
import org.prilarex.mobile.ui.utils.VViewsTag;
import org.prilarex.mobile.ui.widget.VPageView;
import org.prilarex.mobile.ui.widget.VViewPager;
import org.prilarex.utils.notification.IVNotificationListener;
import org.prilarex.utils.notification.VNotificationManager;

/**
 * The annotation engine shared by screens, virtual screens, dialogs and list items.
 */
final class VViewBinder {

	private VViewBinder() {
	}

	static int getLayoutId(Object host) {
		VLayoutTag tag = host.getClass().getAnnotation(VLayoutTag.class);
		// Returns 0 when the annotation is absent, and callers read 0 as no layout.
		return tag == null ? 0 : tag.value();
	}

	/**
	 * Binds the @VViewTag/@VViewsTag fields of the host's classes below the framework to views
	 * under root, gives the clickable ones the listener (if any), then attaches adapters and pagers
	 * to bound lists and pagers of a host that delegates them.
	 */
	static void bind(Object host, View root, View.OnClickListener listener) {
		// Collects only single @VViewTag views, for the adapter pass. Views bound through
		// @VViewsTag arrays are not included.
		ArrayList<View> views = new ArrayList<>();
		// Walks up from the concrete class and stops at the framework base classes, so fields of
		// intermediate user classes are bound too.
		for (Class<?> cls = host.getClass(); cls != Object.class && cls != AVActivity.class
				&& cls != AVVirtualActivity.class && cls != AVDialog.class
				&& cls != AVAdapterItem.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				VViewTag viewTag = field.getAnnotation(VViewTag.class);
				VViewsTag viewsTag = field.getAnnotation(VViewsTag.class);
				if (viewTag != null) {
					// A missing id throws IllegalStateException naming the field, so a wrong id
					// fails during binding.
					View view = find(root, viewTag.value(), field);
					set(field, host, view);
					views.add(view);
					// A view gets the listener if the tag marks it clickable, or if it is already
					// clickable and is neither an AdapterView nor an EditText. For example, a
					// Button gets it, but an EditText gets it only with clickable set.
					if (listener != null && (viewTag.clickable() || view.isClickable()
							&& !(view instanceof AdapterView) && !(view instanceof EditText))) {
						view.setOnClickListener(listener);
					}
				} else if (viewsTag != null) {
					int[] ids = viewsTag.value();
					// The array's element type comes from the field's component type, so the field
					// must be declared as an array.
					Object array = Array.newInstance(field.getType().getComponentType(), ids.length);
					for (int i = 0; i < ids.length; i++) {
						View view = find(root, ids[i], field);
						Array.set(array, i, view);
						if (listener != null) {
							// Every view in a @VViewsTag array gets the listener, whether or not
							// it is clickable.
							view.setOnClickListener(listener);
						}
					}
					set(field, host, array);
				}
			}
		}

		// Runs after every field is set. VPageViewAdapter and VViewPagerAdapter call the
		// delegate's create method at once, so that method can read any bound field.
		for (View view : views) {
			// Each list gets its own VAdapter, which passes the list view so one delegate can
			// serve several lists.
			if (view instanceof ListView && host instanceof IVAdapterDelegate) {
				((ListView) view).setAdapter(new VAdapter((IVAdapterDelegate) host, view));
			} else if (view instanceof VPageView && host instanceof IVPageViewAdapterDelegate) {
				VPageView pageView = (VPageView) view;
				pageView.setAdapter(new VPageViewAdapter((IVPageViewAdapterDelegate) host, pageView));
				// A change listener is attached only to a pager that also got an adapter here.
				if (host instanceof IVPageViewChangeDelegate) {
					pageView.setChangeListener(new VPageViewChangeListener(
							(IVPageViewChangeDelegate) host, pageView));
				}
			} else if (view instanceof VViewPager && host instanceof IVViewPagerAdapterDelegate) {
				VViewPager viewPager = (VViewPager) view;
				viewPager.setAdapter(new VViewPagerAdapter((IVViewPagerAdapterDelegate) host, viewPager));
				if (host instanceof IVViewPagerChangeDelegate) {
					viewPager.setOnPageChangeListener(new VOnViewPagerChangeListener(
							(IVViewPagerChangeDelegate) host, viewPager));
				}
			}
		}
	}

	/**
	 * Subscribes a notification delegate to the keys of its @VNotificationTag, with the host as the
	 * creator so removeListeners(host) ends the subscription.
	 */
	static void subscribe(Object host, VNotificationManager manager) {
		VNotificationTag tag = host.getClass().getAnnotation(VNotificationTag.class);
		// Both the annotation and the interface are needed. Either one alone subscribes nothing.
		if (tag == null || !(host instanceof IVNotificationDelegate)) {
			return;
		}
		final IVNotificationDelegate delegate = (IVNotificationDelegate) host;
		// One listener is shared by all keys, and the delegate receives the key to tell them
		// apart.
		IVNotificationListener listener = new IVNotificationListener() {
			@Override
			public void onNotify(String key, Object value) {
				delegate.onNotifyListener(key, value);
			}
		};
		for (String key : tag.value()) {
			manager.addListener(host, key, listener);
		}
	}

	private static View find(View root, int id, Field field) {
		// A null root counts as a missing view.
		View view = root == null ? null : root.findViewById(id);
		if (view == null) {
			throw new IllegalStateException("No view for " + field);
		}
		return view;
	}

	private static void set(Field field, Object host, Object value) {
		try {
			// Makes private fields writable.
			field.setAccessible(true);
			field.set(host, value);
		} catch (IllegalAccessException e) {
			// Turns the checked exception into an unchecked one, so binding errors stop the
			// caller.
			throw new IllegalStateException(e);
		}
	}

}
