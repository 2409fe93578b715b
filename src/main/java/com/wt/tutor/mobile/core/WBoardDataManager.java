/*
 * Keeps one classroom's whiteboard state and keeps every bound board view in step with it. Drawing
 * messages, received or drawn locally, are added to mHistory and drawn on each handler that has a
 * size. A handler laid out later gets the whole history replayed through the onCreateSucceed
 * listener set in bind. Page flips, clears and photos change state rather than history; photo
 * bitmaps are cached by file name and downloaded on a worker thread when not supplied. Local
 * strokes, photos and flips are sent to all peers as JSON. The lists are unsynchronized, and
 * downloads post back to the main looper before touching them.
 */
package com.wt.tutor.mobile.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.wt.tutor.model.WBoardData;
import com.wt.tutor.model.WEclipse;
import com.wt.tutor.model.WLine;
import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WPhoto;
import com.wt.tutor.model.WRect;
import com.wt.tutor.model.WTriangle;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.VReqData;
import org.prilarex.mobile.webrtc.WebRTC;
import org.prilarex.model.VArgsBuilder;
import org.prilarex.model.VArgsModel;
import org.prilarex.model.serialize.json.VJSONSerializeFactory;

/**
 * 一个教室的白板数据：教室里的白板消息（1 笔迹，20 直线，21 椭圆，22 矩形，23 三角形，
 * 400 角，24 清屏，301 全部清除，300 照片，10 翻页）、照片、页码、自己的颜色和是否在辅导；
 * 把消息画到绑定的白板上，把自己的笔迹、照片和翻页发给教室
 */
public class WBoardDataManager {

	/** 4页，每页翻4步 */
	private static final int MAX_PAGE = 12;

	/**
	 * Channel that send uses to reach every peer.
	 */
	private final WebRTC mWebRTC;
	/**
	 * Brings downloaded bitmaps back to the main thread before the shared lists and handlers are
	 * touched.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<IWBoardHandler> mHandlers = new ArrayList<IWBoardHandler>();
	/**
	 * Drawing messages in arrival order, replayed into late handlers. Protocols 24 and 301 and a
	 * full board load empty it.
	 */
	private final List<VReqData> mHistory = new ArrayList<VReqData>();
	private final List<WPhoto> mPhotos = new ArrayList<WPhoto>();
	/**
	 * Bitmaps keyed by photo file name. clearAllBitmap recycles them, so callers must not keep
	 * using a bitmap from getBitmap after a clear.
	 */
	private final Map<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();
	/**
	 * The touchable handler, if one is bound; only it is told page counts.
	 */
	private WTouchableBoardHandler mBigHandler;
	private int mPage;
	private int mSelfColor = Color.BLACK;
	private boolean isInTutor;

	public WBoardDataManager(WebRTC webRTC) {
		mWebRTC = webRTC;
	}

	public IWBoardHandler bindSmallBroadHandler(WBoardView view) {
		return bind(new WBoardHandler(view, this));
	}

	public IWBoardHandler bindBigBroadHandler(WBoardView view) {
		mBigHandler = new WTouchableBoardHandler(view, this);
		return bind(mBigHandler);
	}

	/**
	 * Adds the handler and installs a listener that replays all history into it once its view has
	 * a size, then returns that handler.
	 */
	private IWBoardHandler bind(final IWBoardHandler handler) {
		mHandlers.add(handler);
		handler.setListener(new IWBoardHandlerListener() {
			@Override
			public void onCreateSucceed() {
				replay(handler);
			}
		});
		return handler;
	}

	/**
	 * Unbinding the big handler also clears mBigHandler, so page counts stop going to it.
	 */
	void unbind(IWBoardHandler handler) {
		mHandlers.remove(handler);
		if (handler == mBigHandler) {
			mBigHandler = null;
		}
	}

	/** 教室里收到的白板消息 */
	public void receive(VReqData data) {
		switch (data.getProtocol()) {
		// A flip sets the page directly from the first argument and repaints; it is not stored in
		// history.
		case 10:
			mPage = data.getArgs().getInt(0);
			if (mBigHandler != null) {
				mBigHandler.showPageCount(mPage);
			}
			paintAll();
			break;
		// Both protocols drop all history, photos and bitmaps; they differ only in which handler
		// method follows.
		case 24:
		case 301:
			clear();
			for (IWBoardHandler handler : mHandlers) {
				if (data.getProtocol() == 24) {
					handler.receiveClear();
				} else {
					handler.receiveClearAll();
				}
			}
			break;
		case 300:
			// A received photo has no bitmap yet, so addPhoto downloads it.
			addPhoto(data.getArgs().getModel(0, new WPhoto()), null);
			break;
		default:
			// Anything else, including protocols draw does not handle, is kept in history;
			// handlers without a size catch up on replay.
			mHistory.add(data);
			for (IWBoardHandler handler : mHandlers) {
				if (handler.getDisWidth() > 0) {
					draw(handler, data, true);
				}
			}
		}
	}

	/** 进入教室时服务器存的白板：笔迹和图形、照片、页码、角 */
	public void receive(WBoardData pathData, WBoardData boardData, int boardIndex, WBoardData angleData) {
		// Clears the current state first, so a load replaces the board rather than adding to it.
		clear();
		for (VReqData data : pathData) {
			mHistory.add(data);
		}
		// Angles are added after all paths, so on replay they draw after the paths, whatever their
		// original order.
		for (VReqData data : angleData) {
			mHistory.add(data);
		}
		mPage = boardIndex;
		for (IWBoardHandler handler : mHandlers) {
			// receiveClearAll before replay empties what the handler drew before.
			handler.receiveClearAll();
			replay(handler);
		}
		// Photos are added after replay; each one is downloaded, and handlers get receivePhoto
		// when it arrives.
		for (VReqData data : boardData) {
			addPhoto(data.getArgs().getModel(0, new WPhoto()), null);
		}
		if (mBigHandler != null) {
			mBigHandler.showPageCount(mPage);
		}
	}

	/** 自己画完的一笔 */
	void sendStroke(WPath path, IWBoardHandler from) {
		// Protocol 1 with the path as its only argument, the same form that draw reads back.
		VReqData data = VCommUtil.createReqData(1, new VArgsBuilder().add(path), null);
		mHistory.add(data);
		for (IWBoardHandler handler : mHandlers) {
			// The handler that drew the stroke already shows it, so it is skipped to avoid drawing
			// it twice.
			if (handler != from && handler.getDisWidth() > 0) {
				draw(handler, data, true);
			}
		}
		send(data);
	}

	public void sendPhoto(WPhoto photo, Bitmap bitmap) {
		// The caller's bitmap is cached at once, so no download starts for a local photo.
		addPhoto(photo, bitmap);
		send(VCommUtil.createReqData(300, new VArgsBuilder().add(photo), null));
	}

	public boolean addPage() {
		return turnTo(mPage + 1);
	}

	public boolean minusPage() {
		return turnTo(mPage - 1);
	}

	private boolean turnTo(int page) {
		// Pages run from 0 to MAX_PAGE inclusive, 13 positions. A turn out of range returns false
		// and sends nothing. Example: at page 12, addPage returns false.
		if (page < 0 || page > MAX_PAGE) {
			return false;
		}
		mPage = page;
		paintAll();
		// Peers get the absolute page number, which their receive sets directly rather than
		// stepping.
		send(VCommUtil.createReqData(10, new VArgsBuilder().add(page), null));
		return true;
	}

	public int getPage() {
		return mPage;
	}

	public int getSelfColor() {
		return mSelfColor;
	}

	public void setSelfColor(int color) {
		mSelfColor = color;
	}

	public boolean isInTutor() {
		return isInTutor;
	}

	public void beginTutor() {
		isInTutor = true;
	}

	public void finishTutor() {
		isInTutor = false;
	}

	public List<WPhoto> getPhotos() {
		return mPhotos;
	}

	public Bitmap getBitmap(String fileName) {
		return mBitmaps.get(fileName);
	}

	public void clearAllBitmap() {
		for (Bitmap bitmap : mBitmaps.values()) {
			// Recycled bitmaps can no longer be drawn, so any reference taken from getBitmap is
			// stale after this.
			bitmap.recycle();
		}
		mBitmaps.clear();
	}

	/**
	 * Resets history, photos and bitmaps but keeps the page, the colour and the tutoring flag.
	 */
	private void clear() {
		mHistory.clear();
		mPhotos.clear();
		clearAllBitmap();
	}

	private void replay(IWBoardHandler handler) {
		// A handler without a width is skipped; its onCreateSucceed callback replays it later.
		if (handler.getDisWidth() > 0) {
			for (VReqData data : mHistory) {
				// Shapes are recorded without painting, then a single paint draws them all instead
				// of one repaint per message.
				draw(handler, data, false);
			}
			handler.paint();
		}
	}

	private void paintAll() {
		for (IWBoardHandler handler : mHandlers) {
			handler.paint();
		}
	}

	private void send(VReqData data) {
		// Serializes the request to JSON text before sending it to every peer.
		mWebRTC.sendDataToAll(VJSONSerializeFactory.getInstance().serialize(data));
	}

	/** 照片没有位图时从服务器取 */
	private void addPhoto(final WPhoto photo, Bitmap bitmap) {
		// The photo is listed at once, before its bitmap exists, so a paint can meet it with no
		// cached bitmap.
		mPhotos.add(photo);
		if (bitmap != null) {
			mBitmaps.put(photo.getFileName(), bitmap);
			paintAll();
			return;
		}
		// Each download gets its own thread, keeping network I/O off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(WNetworkUtil.PHOTO_ADDRESS + photo.getFileName()).openStream();
					final Bitmap loaded = BitmapFactory.decodeStream(in);
					in.close();
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Drops a bitmap that failed to decode, or whose photo is no longer
							// listed because a clear happened during the download.
							if (loaded != null && mPhotos.contains(photo)) {
								mBitmaps.put(photo.getFileName(), loaded);
								for (IWBoardHandler handler : mHandlers) {
									handler.receivePhoto();
								}
							}
						}
					});
				} catch (Exception e) {
					// Failures are only printed, and the photo stays listed without a bitmap.
					System.out.println("LOAD PHOTO ERROR: " + e);
				}
			}
		}).start();
	}

	/**
	 * Dispatches one message by protocol to the matching handler method; unknown protocols draw
	 * nothing.
	 */
	private static void draw(IWBoardHandler handler, VReqData data, boolean paint) {
		VArgsModel args = data.getArgs();
		switch (data.getProtocol()) {
		case 1:
			handler.receiveStroke(args.getModel(0, new WPath()), paint);
			break;
		case 20:
			handler.receiveLine(args.getModel(0, new WLine()), paint);
			break;
		case 21:
			handler.receiveEclipse(args.getModel(0, new WEclipse()), paint);
			break;
		case 22:
			handler.receiveRect(args.getModel(0, new WRect()), paint);
			break;
		case 23:
			handler.receiveTriangle(args.getModel(0, new WTriangle()), paint);
			break;
		case 400:
			// 角：顶点为中间的点，两条边
			WTriangle angle = args.getModel(0, new WTriangle());
			// The first side is recorded without painting, so a paint request redraws once, after
			// both sides.
			handler.receiveLine(side(angle, angle.getStartPoint()), false);
			handler.receiveLine(side(angle, angle.getEndPoint()), paint);
			break;
		}
	}

	/**
	 * Builds one side from the angle's middle point to the given end, copying the angle's page and
	 * colour.
	 */
	private static WLine side(WTriangle angle, Object end) {
		WLine line = new WLine();
		line.put(WLine.PAGE, angle.getPage());
		line.put(WLine.COLOR, angle.getColor());
		line.put(WLine.START_POINT, angle.getMiddlePoint());
		line.put(WLine.END_POINT, end);
		return line;
	}
}
