/*
 * Static helpers shared by the Robolectric tests. They start one WStandInServer per JVM, start
 * activities and follow the ones those activities launch, and advance the main looper while
 * background threads run in real time. They also read toasts, dialogs and on-screen text. The
 * current activity and the controller list live in static fields, so they carry across calls and
 * are reset only when Robolectric's application object changes.
 */
package com.wt.tutor;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.prilarex.comm.VCommUtil;
import org.prilarex.model.VArgsBuilder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.model.WSecurityCode;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.server.WStandInServer;
import com.wt.tutor.server.WStandInService;

/**
 * Test driver: one stand-in server per JVM on a free loopback port, and the screens driven as Android
 * would (started activities followed, the main looper run while background requests finish).
 */
public class WTestApp {

	/**
	 * Started once and kept for the life of the JVM; nothing here stops it.
	 */
	private static WStandInServer SERVER;
	/**
	 * The activity most recently set up, or the newest live one after follow destroys the current
	 * one.
	 */
	private static Activity CURRENT;
	private static final List<ActivityController<?>> CONTROLLERS = new ArrayList<ActivityController<?>>();
	/**
	 * The application seen when CONTROLLERS was last reset, compared by identity.
	 */
	private static Application APPLICATION;

	public static synchronized void startServer() {
		// Repeated calls do nothing, so every helper can call this first.
		if (SERVER != null) {
			return;
		}
		try {
			int port;
			// Binding port 0 lets the OS pick a free port, which is released for the server. The
			// port is published in the tutor.port system property before the server is built, and
			// the data file comes from tutor.data when that property is set.
			ServerSocket socket = new ServerSocket(0);
			port = socket.getLocalPort();
			socket.close();
			System.setProperty("tutor.port", String.valueOf(port));
			SERVER = new WStandInServer(System.getProperty("tutor.data", "stubs/standin-data.txt"));
			SERVER.start(port);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static WStandInService service() {
		startServer();
		return SERVER.getService();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		startServer();
		// A null intent becomes an empty one. The target class is set on the caller's own intent,
		// so that intent is changed.
		Intent in = intent == null ? new Intent() : intent;
		in.setClass(RuntimeEnvironment.getApplication(), cls);
		return setup(Robolectric.buildActivity(cls, in));
	}

	/** The screens of this test's application */
	private static List<ActivityController<?>> controllers() {
		// Robolectric gives each test a new application object, so a change here drops controllers
		// left over from an earlier test.
		if (APPLICATION != RuntimeEnvironment.getApplication()) {
			APPLICATION = RuntimeEnvironment.getApplication();
			CONTROLLERS.clear();
		}
		return CONTROLLERS;
	}

	private static <T extends Activity> T setup(ActivityController<T> controller) {
		controllers().add(controller);
		// Robolectric's setup runs create, start, post-create, resume and visible, so the returned
		// activity is fully on screen before it becomes current.
		T activity = controller.setup().get();
		CURRENT = activity;
		return activity;
	}

	public static Activity current() {
		return CURRENT;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T waitFor(Class<T> cls, long timeoutMs) {
		// The deadline is in wall-clock time. follow runs before the deadline check, so even a
		// timeout of 0 gets one look.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			follow();
			if (CURRENT != null && cls.isInstance(CURRENT)) {
				return (T) CURRENT;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited for " + cls.getSimpleName() + ", on "
						+ (CURRENT == null ? null : CURRENT.getClass().getSimpleName()));
			}
			// Each round lets the looper and background threads advance about 20 ms before
			// following again.
			step();
		}
	}

	/**
	 * Starts the activities that were asked for and destroys the finished ones, as Android would;
	 * the last one living becomes current.
	 */
	@SuppressWarnings("unchecked")
	public static Activity follow() {
		Intent intent;
		// Drains every start request recorded since the last call, building and setting up each
		// one in order; the last one set up becomes current.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// Intents without a component, such as implicit ones, are skipped.
			if (intent.getComponent() == null) {
				continue;
			}
			try {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				setup(Robolectric.buildActivity(cls, intent));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		// Iterates over a copy because finished controllers are removed from CONTROLLERS inside
		// the loop.
		for (ActivityController<?> controller : new ArrayList<ActivityController<?>>(controllers())) {
			if (controller.get().isFinishing()) {
				CONTROLLERS.remove(controller);
				// Teardown runs pause, stop and destroy in that order, as Android does for a
				// finishing activity.
				controller.pause().stop().destroy();
				// If the destroyed activity was current, the newest remaining one takes over; with
				// none left, CURRENT still points at the destroyed activity.
				if (CURRENT == controller.get() && !CONTROLLERS.isEmpty()) {
					CURRENT = CONTROLLERS.get(CONTROLLERS.size() - 1).get();
				}
			}
		}
		return CURRENT;
	}

	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The bound is wall-clock time and each step sleeps 20 ms, so idle(200) runs at most ten
		// steps and moves the looper clock by at most 200 ms.
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	private static void step() {
		// The looper runs tasks due within 20 ms of its clock, then the thread sleeps 20 ms of
		// real time so network and worker threads can progress.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of swallowing it.
			Thread.currentThread().interrupt();
		}
	}

	public static void click(View view) {
		// The click's handlers and any posts they make run during the 200 ms idle.
		view.performClick();
		idle(200);
	}

	/** A pull from the top of the list, 1000 px down, then release */
	public static void pull(ListView list) {
		// The action codes are DOWN 0, MOVE 2 and UP 1, so y goes 10, then 1010, then 510: a 1000
		// px drag released part way back.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10 + 500 * action, 0));
		}
	}

	/** Runs the steps with the network lost: HTTP goes through a proxy that drops each connection. */
	public static void offline(Callable<?> steps) throws Exception {
		// Port 0 gives a free local port for a proxy that accepts each connection and closes it at
		// once.
		ServerSocket proxy = new ServerSocket(0);
		new Thread(() -> {
			try {
				while (true) {
					// The loop ends when proxy.close in the finally block makes accept throw.
					proxy.accept().close();
				}
			} catch (IOException e) {
				// closed
			}
		}).start();
		ProxySelector selector = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI is routed to the dropping proxy, so any connection that consults the
				// default selector fails.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			steps.call();
		} finally {
			// The earlier selector is restored and the proxy closed even when the steps throw.
			ProxySelector.setDefault(selector);
			proxy.close();
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Dialog dialog() {
		// The latest dialog shown, which may since have been dismissed; callers check isShowing
		// where that matters.
		return ShadowDialog.getLatestDialog();
	}

	public static String text(View root) {
		StringBuilder text = new StringBuilder();
		collect(root, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		// An invisible or gone view hides its whole subtree, because its children are never
		// visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each non-empty TextView, including buttons and edit fields, adds its text and a newline,
		// in depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), text);
			}
		}
	}

	/**
	 * Registers by calling the service's handle method in-process rather than over the network. It
	 * first requests a security code for the student, then registers the student with that code,
	 * and returns the student the service holds under the phone number.
	 */
	public static WStudent register(String phone, String password) {
		WStandInService service = service();
		WStudent student = new WStudent();
		student.setPhone(phone);
		student.setPassword(password);
		student.setProvince("北京");
		student.setCity("东城区");
		WSecurityCode code = service.handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_GET_SECURITY_CODE,
				new VArgsBuilder().add(student)), null).getArgs().getModel(0, new WSecurityCode());
		service.handle(VCommUtil.createReqData(WProtocolTable.PROTOCOL_STUDENT_REGISTER, new VArgsBuilder().add(student).add(code)), null);
		return service.getStudent(phone);
	}
}
