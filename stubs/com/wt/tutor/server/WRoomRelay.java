/*
 * Rooms are built on first use from the stored classroom or service room (service rooms keyed by
 * negated id) and hold a teacher peer while that teacher is online. Join rejects once non-teacher
 * peers reach the limit. Each peer's event queue is drained by poll, which waits up to five
 * seconds on the relay's monitor that every event wakes. Messages to all or to the teacher reach
 * the teacher logic, which records board messages under the room's lock, tracks intros and raised
 * hands and resends the roster. Peers unseen for thirty seconds drop out on the next join.
 */
package com.wt.tutor.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.wt.tutor.model.WBoardData;
import com.wt.tutor.model.WClassroom;
import com.wt.tutor.model.WServiceRoom;
import com.wt.tutor.model.WWebRTCStudent;
import com.wt.tutor.model.WWebRTCStudentList;

import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.VReqData;
import org.prilarex.model.VArgsBuilder;
import org.prilarex.model.serialize.json.VJSONSerializeFactory;

/**
 * Stand-in for the classrooms' signalling and data-channel server (the other end of the WebRTC
 * stand-in), on the stand-in server under /room: join, long-poll for events, send to one peer or
 * all, leave. It relays the data-channel messages among a room's members and keeps each room's
 * roster and board. Each room ("classroom"+id, "service_room"+id) holds a stand-in teacher peer
 * while its teacher is online: it keeps the roster (2) from the students' own messages
 * (0 intro, 3 raise, 13 lower), serves raised hands in order (2 tutoring, back to 0 when that
 * student lowers the hand or leaves, or the teacher ends the tutoring), removes a student on the
 * teacher's word and records the board messages.
 */
public class WRoomRelay implements HttpHandler {

	public static final String TEACHER = "teacher";
	private static final long POLL_MILLIS = 5000;
	private static final long STALE_MILLIS = 30000;

	private final WStandInService mService;
	private final WStandInData mData;
	private final Map<String, Room> mRooms = new ConcurrentHashMap<String, Room>();
	private final Map<String, Peer> mPeers = new HashMap<String, Peer>();
	private long mNextPeer = 1;

	private static class Peer {
		String id;
		Room room;
		WWebRTCStudent student;
		int webRTCStatus;
		long lastSeen = System.currentTimeMillis();
		final List<String> events = new ArrayList<String>();
	}

	private static class Room {
		String name;
		long key;
		int limit;
		boolean teacher;
		final Map<String, Peer> peers = new LinkedHashMap<String, Peer>();
		final List<Peer> hands = new ArrayList<Peer>();
		WBoardData paths = new WBoardData();
		WBoardData photos = new WBoardData();
		WBoardData angles = new WBoardData();
		int page;
	}

	public WRoomRelay(WStandInService service, WStandInData data) {
		mService = service;
		mData = data;
	}

	/** 长轮询要占住线程，服务器的请求交给这些后台线程处理 */
	public static Executor executor() {
		return Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "stand-in server");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String field : raw == null ? new String[0] : raw.split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0) {
				query.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
			}
		}
		String body = new String(WStandInServer.readAll(exchange.getRequestBody()), "UTF-8");
		String path = exchange.getRequestURI().getPath();
		String op = path.substring(path.lastIndexOf('/') + 1);
		String reply;
		if ("join".equals(op)) {
			reply = join(query.get("room"), query.get("code"));
		} else if ("poll".equals(op)) {
			reply = poll(query.get("peer"));
		} else if ("send".equals(op)) {
			reply = send(query.get("peer"), query.get("to"), body) ? "ok" : "closed";
		} else if ("leave".equals(op)) {
			leave(query.get("peer"));
			reply = "ok";
		} else {
			reply = "unknown";
		}
		byte[] data = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	/** 第一行为本端id，其余各行为房间里已有的成员；教室已满回 reject */
	synchronized String join(String roomName, String code) {
		dropStale();
		Room room = room(roomName);
		if (room == null || room.peers.size() - (room.teacher ? 1 : 0) >= room.limit) {
			return "reject";
		}
		Peer peer = new Peer();
		peer.id = code + "-" + mNextPeer++;
		peer.room = room;
		StringBuilder reply = new StringBuilder(peer.id);
		for (Peer other : room.peers.values()) {
			reply.append('\n').append(other.id);
			event(other, "join " + peer.id);
		}
		room.peers.put(peer.id, peer);
		mPeers.put(peer.id, peer);
		return reply.toString();
	}

	synchronized String poll(String peerId) {
		Peer peer = mPeers.get(peerId);
		long end = System.currentTimeMillis() + POLL_MILLIS;
		while (peer != null && peer.events.isEmpty() && System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
			peer = mPeers.get(peerId);
		}
		if (peer == null) {
			return "closed";
		}
		peer.lastSeen = System.currentTimeMillis();
		StringBuilder reply = new StringBuilder();
		for (String event : peer.events) {
			reply.append(event).append('\n');
		}
		peer.events.clear();
		return reply.toString();
	}

	/** to为空时发给房间里除自己以外的所有成员 */
	synchronized boolean send(String peerId, String to, String data) {
		Peer peer = mPeers.get(peerId);
		if (peer == null) {
			return false;
		}
		peer.lastSeen = System.currentTimeMillis();
		Room room = peer.room;
		for (Peer other : new ArrayList<Peer>(room.peers.values())) {
			if (other != peer && (to == null || to.length() == 0 || to.equals(other.id))) {
				event(other, "msg " + peer.id + " " + encode(data));
			}
		}
		if (room.teacher && (to == null || to.length() == 0 || TEACHER.equals(to))) {
			receive(room, peer, VJSONSerializeFactory.getInstance().deserialize(data, new VReqData()));
		}
		return true;
	}

	synchronized void leave(String peerId) {
		Peer peer = mPeers.remove(peerId);
		if (peer == null) {
			return;
		}
		Room room = peer.room;
		room.peers.remove(peerId);
		for (Peer other : room.peers.values()) {
			event(other, "leave " + peerId);
		}
		if (peer.student != null) {
			mService.leaveRoom(room.key, peer.student.getId());
			room.hands.remove(peer);
			serveHands(room);
		}
		if (!room.teacher && room.peers.isEmpty()) {
			mRooms.remove(room.name);
		}
		notifyAll();
	}

	/** 老师离开房间；房间空了以后按教室数据重开 */
	public synchronized void teacherLeave(String roomName) {
		Room room = room(roomName);
		room.teacher = false;
		room.peers.remove(TEACHER);
		for (Peer other : room.peers.values()) {
			event(other, "leave " + TEACHER);
		}
	}

	/** 老师下课（协议100） */
	public synchronized void closeRoom(String roomName) {
		teacherSend(room(roomName), null, VCommUtil.createReqData(100, (VArgsBuilder) null, null));
	}

	/** 老师结束正在辅导的学生（回到0），再辅导下一位举手的学生 */
	public synchronized void finishTutor(String roomName) {
		Room room = room(roomName);
		for (Peer peer : room.peers.values()) {
			if (peer.webRTCStatus == 2) {
				peer.webRTCStatus = 0;
			}
		}
		serveHands(room);
	}

	/** 老师把学生移出教室：离开名单和举手队列，发送名单 */
	public synchronized void kick(String roomName, long studentId) {
		Room room = room(roomName);
		for (Peer peer : room.peers.values()) {
			if (peer.student != null && peer.student.getId() == studentId) {
				mService.leaveRoom(room.key, studentId);
				peer.student = null;
				peer.webRTCStatus = 0;
				room.hands.remove(peer);
			}
		}
		serveHands(room);
	}

	/** 房间的白板：0 笔迹和图形，1 照片，2 页码，3 角（不取中继的锁，服务可在自己的锁里调用） */
	public Object[] getBoard(String roomName) {
		Room room = mRooms.get(roomName);
		if (room == null) {
			return new Object[] { new WBoardData(), new WBoardData(), 0, new WBoardData() };
		}
		synchronized (room) {
			return new Object[] { copy(room.paths), copy(room.photos), room.page, copy(room.angles) };
		}
	}

	private static WBoardData copy(WBoardData data) {
		WBoardData copy = new WBoardData();
		for (VReqData item : data) {
			copy.add(item);
		}
		return copy;
	}

	private Room room(String name) {
		Room room = mRooms.get(name);
		if (room != null || name == null) {
			return room;
		}
		room = new Room();
		room.name = name;
		if (name.startsWith("classroom")) {
			WClassroom classroom = mData.get(WClassroom.class, Long.parseLong(name.substring(9)));
			if (classroom == null) {
				return null;
			}
			room.key = classroom.getId();
			room.limit = classroom.getParticipatorLimit();
			room.teacher = classroom.getTeacher().getOnlineStatus() == 1;
		} else if (name.startsWith("service_room")) {
			WServiceRoom serviceRoom = mData.get(WServiceRoom.class, Long.parseLong(name.substring(12)));
			if (serviceRoom == null) {
				return null;
			}
			room.key = -serviceRoom.getId();
			room.limit = serviceRoom.getParticipatorLimit();
			room.teacher = true;
		} else {
			return null;
		}
		if (room.teacher) {
			Peer teacher = new Peer();
			teacher.id = TEACHER;
			teacher.room = room;
			room.peers.put(TEACHER, teacher);
		}
		mRooms.put(name, room);
		return room;
	}

	/** 替身老师处理学生发来的消息 */
	private void receive(Room room, Peer from, VReqData data) {
		synchronized (room) {
			if (!board(room, data)) {
				return;
			}
		}
		switch (data.getProtocol()) {
		case 0:
			from.student = data.getArgs().getModel(0, new WWebRTCStudent());
			break;
		case 3:
			if (from.student != null && from.webRTCStatus == 0) {
				from.webRTCStatus = 1;
				room.hands.add(from);
			}
			break;
		case 13:
			from.webRTCStatus = 0;
			room.hands.remove(from);
			break;
		default:
			return;
		}
		serveHands(room);
	}

	/** 记下白板消息；不是白板消息时返回true */
	private static boolean board(Room room, VReqData data) {
		switch (data.getProtocol()) {
		case 1:
		case 20:
		case 21:
		case 22:
		case 23:
			room.paths.add(data);
			return false;
		case 24:
		case 301:
			room.paths = new WBoardData();
			room.photos = new WBoardData();
			room.angles = new WBoardData();
			return false;
		case 300:
			room.photos.add(data);
			return false;
		case 400:
			room.angles.add(data);
			return false;
		case 10:
			room.page = data.getArgs().getInt(0);
			return false;
		}
		return true;
	}

	/** 没有人在辅导时，辅导最先举手的学生；然后发送名单 */
	private void serveHands(Room room) {
		boolean tutoring = false;
		for (Peer peer : room.peers.values()) {
			tutoring |= peer.webRTCStatus == 2;
		}
		if (!tutoring && !room.hands.isEmpty()) {
			room.hands.remove(0).webRTCStatus = 2;
		}
		WWebRTCStudentList list = new WWebRTCStudentList();
		for (Peer peer : room.peers.values()) {
			if (peer.student != null) {
				peer.student.put(WWebRTCStudent.WEBRTC_STATUS, peer.webRTCStatus);
				list.add(peer.student);
			}
		}
		if (room.teacher) {
			teacherSend(room, null, VCommUtil.createReqData(2, new VArgsBuilder().add(list), null));
		}
	}

	private void teacherSend(Room room, String to, VReqData data) {
		String text = VJSONSerializeFactory.getInstance().serialize(data);
		for (Peer peer : room.peers.values()) {
			if (!TEACHER.equals(peer.id) && (to == null || to.equals(peer.id))) {
				event(peer, "msg " + TEACHER + " " + encode(text));
			}
		}
	}

	private void event(Peer peer, String event) {
		peer.events.add(event);
		notifyAll();
	}

	private void dropStale() {
		for (Peer peer : new ArrayList<Peer>(mPeers.values())) {
			if (System.currentTimeMillis() - peer.lastSeen > STALE_MILLIS) {
				leave(peer.id);
			}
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
