/*
 * Joining runs on a background thread that reads the relay's reply (its own peer id first, then
 * the peers already present) and then long-polls for join, leave and msg lines, turning each into
 * listener calls posted to the main thread; sends and the final leave request run in order on one
 * daemon thread. A send is dropped if it runs before the join reply has set the peer id or after
 * disconnectSignalServer, and listener calls still queued at disconnect are skipped.
 */
package org.prilarex.mobile.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the WebRTC engine of the classrooms (signalling, a data channel per peer, audio):
 * it joins the room through the stand-in server's room relay (/room at the app's server address,
 * WNetworkUtil) and carries the data-channel messages over it; audio is a no-op.
 * Listener calls arrive on the main thread.
 */
public class WebRTC {

	private final IVWebRTCListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final String mAddress;
	private final ExecutorService mSender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "webrtc send");
			thread.setDaemon(true);
			return thread;
		}
	});
	private volatile String mPeerId;
	private volatile boolean mRunning;
	private boolean mAudioEnable;

	public WebRTC(Context context, IVWebRTCListener listener) {
		mListener = listener;
		mAddress = com.wt.tutor.mobile.core.WNetworkUtil.SERVER_ADDRESS + "room/";
	}

	public void create(final String roomName, final String identifyCode) {
		mRunning = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = request("join?room=" + encode(roomName) + "&code=" + encode(identifyCode), null);
				if (reply == null || reply.trim().equals("reject")) {
					deliver(new Runnable() {
						@Override
						public void run() {
							mListener.onReject();
						}
					});
					return;
				}
				String[] peers = reply.split("\n");
				mPeerId = peers[0];
				for (int i = 1; i < peers.length; i++) {
					connected(peers[i]);
				}
				while (mRunning) {
					String events = request("poll?peer=" + encode(mPeerId), null);
					if (events == null) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							return;
						}
					} else if (events.equals("closed")) {
						return;
					} else {
						for (String event : events.split("\n")) {
							dispatch(event);
						}
					}
				}
			}
		}, "webrtc " + roomName);
		thread.setDaemon(true);
		thread.start();
	}

	public void sendDataTo(String peerId, String data) {
		send(peerId, data);
	}

	public void sendDataToAll(String data) {
		send("", data);
	}

	/** 没有声音：只记下麦克风是否打开 */
	public void setAudioEnable(boolean enable) {
		mAudioEnable = enable;
	}

	public void disconnectSignalServer() {
		if (!mRunning) {
			return;
		}
		mRunning = false;
		mSender.execute(new Runnable() {
			@Override
			public void run() {
				if (mPeerId != null) {
					request("leave?peer=" + encode(mPeerId), null);
				}
			}
		});
	}

	private void send(final String to, final String data) {
		mSender.execute(new Runnable() {
			@Override
			public void run() {
				if (mRunning && mPeerId != null) {
					request("send?peer=" + encode(mPeerId) + "&to=" + encode(to), data);
				}
			}
		});
	}

	private void dispatch(String event) {
		int space = event.indexOf(' ');
		if (space < 0) {
			return;
		}
		String type = event.substring(0, space);
		String rest = event.substring(space + 1);
		if (type.equals("join")) {
			final String peerId = rest;
			deliver(new Runnable() {
				@Override
				public void run() {
					if (mListener.allowJoin(peerId)) {
						mListener.onOtherJoin(peerId);
						mListener.onConnectSucceed(peerId);
					}
				}
			});
		} else if (type.equals("leave")) {
			final String peerId = rest;
			deliver(new Runnable() {
				@Override
				public void run() {
					mListener.onRemoveUser(peerId);
				}
			});
		} else if (type.equals("msg")) {
			space = rest.indexOf(' ');
			final String peerId = rest.substring(0, space);
			final String message;
			try {
				message = URLDecoder.decode(rest.substring(space + 1), "UTF-8");
			} catch (IOException e) {
				return;
			}
			deliver(new Runnable() {
				@Override
				public void run() {
					mListener.onReceiveMessage(peerId, message);
				}
			});
		}
	}

	private void connected(final String peerId) {
		deliver(new Runnable() {
			@Override
			public void run() {
				mListener.onConnectSucceed(peerId);
			}
		});
	}

	/** 离开房间后不再通知 */
	private void deliver(final Runnable runnable) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRunning) {
					runnable.run();
				}
			}
		});
	}

	private String request(String path, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(mAddress + path).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(20000);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			return new String(data.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
