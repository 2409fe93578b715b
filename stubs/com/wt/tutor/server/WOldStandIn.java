/*
 * Turns each incoming request into a receive packet and dispatches it by protocol number to
 * handlers that read or change the shared service data, mostly under the service's lock. An HTTP
 * body is read either as a urlencoded form field or as multipart parts, with file parts written to
 * temporary files. The serialized reply is captured from the response IO and sent back as a 200
 * text body, which is empty if serializing fails. Push-socket connections accept only login, which
 * registers the connection under the user id and closes any earlier connection for that id.
 * Ongoing calls live in a teacher-to-student map guarded by this object's lock. The answer or
 * rejection of a call is pushed after a one-second timer delay, and a hang-up during a call adds a
 * record for the student.
 */
package com.wt.tutor.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.sun.net.httpserver.HttpExchange;
import com.wt.tutor.common.WErrorTable;
import com.wt.tutor.common.WOnlineStatus;
import com.wt.tutor.common.WProtocolTable;
import com.wt.tutor.common.WPushProtocolTable;
import com.wt.tutor.common.WStudentStatus;
import com.wt.tutor.model.WBalance;
import com.wt.tutor.model.WFlipFlag;
import com.wt.tutor.model.WPath;
import com.wt.tutor.model.WPhoto;
import com.wt.tutor.model.WRecord;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.model.WSuggest;
import com.wt.tutor.model.WSystemMessage;
import com.wt.tutor.model.WTeacher;
import com.wt.tutor.model.WTeacherList;

import org.prilarex.comm.VCommException;
import org.prilarex.comm.extra.VFile;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.comm.protocol.VBaseRequestProtocol;
import org.prilarex.comm.protocol.VBaseResponseProtocol;
import org.prilarex.comm.protocol.VFileRequestProtocol;
import org.prilarex.model.AVIKeyDictionaryModel;
import org.prilarex.model.IVModel;
import org.prilarex.model.VMultipleModel;
import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.collection.VList;
import org.prilarex.push.common.VPushProtocolTable;
import org.prilarex.push.model.VPushUser;
import org.prilarex.response.AVResponseHandler;
import org.prilarex.response.IVResponseHandler;
import org.prilarex.response.IVResponseHandlerBuilder;
import org.prilarex.response.VResponder;
import org.prilarex.response.VResponseConfig;
import org.prilarex.response.VResponseErrorTable;
import org.prilarex.response.io.AVResponseIO;
import org.prilarex.response.packet.IVBaseRequestReceivePacket;
import org.prilarex.response.packet.IVBaseResponsePacket;
import org.prilarex.response.packet.VBaseRequestReceivePacket;
import org.prilarex.response.packet.VFileRequestReceivePacket;

/**
 * Stand-in server part for the older client (com.wt.tutor.requester.WStudentRequester): its HTTP
 * envelope (POST req= on the main server's port), the request socket (port + 1) and the push
 * socket (port + 2), answered through org.prilarex.response with the students and teachers of
 * WStandInService. A stand-in teacher answers a call (push 1002), or rejects it (1001) when busy or
 * offline; board requests of either side are pushed to the other (1003-1007).
 */
public class WOldStandIn {

	private static final long ANSWER_DELAY = 1000;

	private final WStandInService mService;
	private final VResponseConfig mConfig = new VResponseConfig();
	private final Map<String, WFrameConnection> mPushConnections = new HashMap<String, WFrameConnection>();
	/** 通话中：老师 id → 学生 id */
	private final Map<Long, Long> mCalls = new HashMap<Long, Long>();
	private final Timer mTimer = new Timer(true);
	private ServerSocket mRequestSocket;
	private ServerSocket mPushSocket;

	public WOldStandIn(WStandInService service) {
		mService = service;
	}

	public void start(int port) throws IOException {
		mRequestSocket = listen(port + 1, false);
		mPushSocket = listen(port + 2, true);
	}

	public void stop() {
		try {
			mRequestSocket.close();
			mPushSocket.close();
		} catch (IOException e) {
			// closed already
		}
		mTimer.cancel();
	}

	private ServerSocket listen(int port, final boolean push) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread() {
			@Override
			public void run() {
				try {
					while (true) {
						Socket socket = server.accept();
						final WFrameConnection connection = new WFrameConnection(socket);
						connection.setResponseConfig(mConfig);
						connection.setResponder(new VResponder(mConfig, new IVResponseHandlerBuilder() {
							@Override
							public IVResponseHandler getResponseHandler(int protocol) {
								return push ? getPushHandler(protocol, connection) : WOldStandIn.this.getResponseHandler(protocol);
							}
						}));
						new Thread(connection).start();
					}
				} catch (IOException e) {
					// server socket closed
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		return server;
	}

	/** 旧版 HTTP 请求：表单字段 req（或 multipart 的 req 部分与文件部分） */
	public void handleHttp(HttpExchange exchange, byte[] body) throws IOException {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		String charset = mConfig.getCharsetName();
		String text = null;
		Map<String, File> files = new HashMap<String, File>();
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
			String all = new String(body, "ISO-8859-1");
			for (String part : all.split("\r\n" + boundary + "|^" + boundary)) {
				int start = part.indexOf("\r\n\r\n");
				if (start < 0) {
					continue;
				}
				String head = part.substring(0, start);
				byte[] content = part.substring(start + 4).getBytes("ISO-8859-1");
				String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
				if (!head.contains("filename=")) {
					text = new String(content, charset);
				} else {
					File file = File.createTempFile("old", ".bin");
					FileOutputStream out = new FileOutputStream(file);
					out.write(content);
					out.close();
					files.put(name, file);
				}
			}
		} else {
			for (String field : new String(body, "ISO-8859-1").split("&")) {
				if (field.startsWith(mConfig.getHttpFieldName() + "=")) {
					text = URLDecoder.decode(field.substring(field.indexOf('=') + 1), charset);
				}
			}
		}
		VBaseRequestProtocol protocol = files.isEmpty() ? new VBaseRequestProtocol() : new VFileRequestProtocol();
		VBaseRequestReceivePacket packet;
		try {
			protocol.deserialize(mConfig.getSerializeFormat(), text);
			if (files.isEmpty()) {
				packet = new VBaseRequestReceivePacket(protocol);
			} else {
				for (VFile file : ((VFileRequestProtocol) protocol).getFileList()) {
					file.setFile(files.get(file.getKey()));
				}
				packet = new VFileRequestReceivePacket((VFileRequestProtocol) protocol);
			}
		} catch (Exception e) {
			packet = new VBaseRequestReceivePacket(VResponseErrorTable.ERROR_N3001_CODE, "参数错误");
		}
		final int number = packet.isSucceed() ? packet.getProtocol() : 0;
		final String[] reply = new String[1];
		packet.setResponseIO(new AVResponseIO() {
			@Override
			public void writeResponsePacket(IVBaseResponsePacket responsePacket) {
				try {
					reply[0] = new VBaseResponseProtocol(number, responsePacket.getResponseModel(),
							responsePacket.getResultCode(), responsePacket.getDescription()).serialize(mConfig.getSerializeFormat());
				} catch (Exception e) {
					reply[0] = null;
				}
			}
		});
		new VResponder(mConfig, new IVResponseHandlerBuilder() {
			@Override
			public IVResponseHandler getResponseHandler(int protocolNumber) {
				return WOldStandIn.this.getResponseHandler(protocolNumber);
			}
		}).response(packet);
		byte[] data = (reply[0] == null ? "" : reply[0]).getBytes(charset);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=" + charset);
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private IVResponseHandler getPushHandler(int protocol, final WFrameConnection connection) {
		if (protocol != VPushProtocolTable.PROTOCOL_LOGIN) {
			return null;
		}
		return new AVResponseHandler<VPushUser>() {
			@Override
			protected IVBaseResponsePacket handleBase(VPushUser user) throws Exception {
				synchronized (mPushConnections) {
					WFrameConnection old = mPushConnections.put(user.getId(), connection);
					if (old != null && old != connection) {
						old.close();
					}
				}
				return getSucceedPacket(null);
			}
		};
	}

	/** 推送给 "s"+id（学生）或 "t"+id（老师）；不在线时丢弃 */
	public boolean push(String pushId, int protocol, IVModel body) {
		WFrameConnection connection;
		synchronized (mPushConnections) {
			connection = mPushConnections.get(pushId);
		}
		if (connection != null) {
			connection.push(protocol, body);
		}
		return connection != null;
	}

	public synchronized boolean isInCall(long teacherId) {
		return mCalls.containsKey(teacherId);
	}

	/** 学生 studentId 通话中的老师；无则 -1 */
	private synchronized long teacherOf(long studentId) {
		for (Map.Entry<Long, Long> call : mCalls.entrySet()) {
			if (call.getValue() == studentId) {
				return call.getKey();
			}
		}
		return -1;
	}

	private synchronized Long endCall(long teacherId) {
		Long studentId = mCalls.remove(teacherId);
		if (studentId != null) {
			WTeacher teacher = mService.getData().get(WTeacher.class, teacherId);
			WRecord record = new WRecord();
			record.put(WRecord.TEACHER_NAME, teacher == null ? "" : teacher.getName());
			record.put(WRecord.DATE, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			synchronized (mService) {
				mService.records(studentId).add(record);
			}
		}
		return studentId;
	}

	/** 旧版列表的在线状态：0 在线，1 忙，2 离线（存储中 1 在线、0 离线） */
	private WTeacher oldTeacher(WTeacher stored) throws Exception {
		WTeacher teacher = new WTeacher();
		teacher.deserialize(mConfig.getSerializeFormat(), stored.serialize(mConfig.getSerializeFormat()));
		teacher.put(WTeacher.ONLINE_STATUS, stored.getOnlineStatus() != 1 ? WOnlineStatus.OFFLINE : isInCall(stored.getId()) ? WOnlineStatus.BUSY : WOnlineStatus.ONLINE);
		return teacher;
	}

	private WStudent storedStudent(WStudent in) throws VCommException {
		WStudent student = in.getPhone() != null ? mService.getStudent(in.getPhone()) : mService.getStudentById(in.getId());
		if (student == null) {
			throw new VCommException(2001, "该帐号不存在");
		}
		return student;
	}

	private static <T extends AVIKeyDictionaryModel> T item(VMultipleModel models, int index, T model) {
		Object raw = ((VList) models.getCollection()).get(index);
		model.setCollection(raw instanceof IVModel ? ((IVModel) raw).getCollection() : (IVCollection) raw);
		return model;
	}

	private static long studentId(IVModel body) {
		return body instanceof VMultipleModel ? item((VMultipleModel) body, 0, new WStudent()).getId() : ((WStudent) body).getId();
	}

	private static long teacherId(IVModel body) {
		return body instanceof VMultipleModel ? item((VMultipleModel) body, 0, new WTeacher()).getId() : ((WTeacher) body).getId();
	}

	/** 白板请求转给通话的另一方：学生的（8010-8013）推给老师，老师的（9003-9006）推给学生 */
	private void relay(int protocol, IVModel body) {
		boolean fromStudent = protocol < WProtocolTable.PROTOCOL_TEACHER_LOGIN;
		long teacherId = fromStudent ? teacherOf(studentId(body)) : teacherId(body);
		Long studentId;
		synchronized (this) {
			studentId = mCalls.get(teacherId);
		}
		if (studentId == null) {
			return;
		}
		String to = fromStudent ? "t" + teacherId : "s" + studentId;
		switch (protocol) {
		case WProtocolTable.PROTOCOL_STUDENT_CLEAR_BOARD:
		case WProtocolTable.PROTOCOL_TEACHER_CLEAR_BOARD:
			push(to, WPushProtocolTable.PROTOCOL_CLEAR_BOARD, null);
			break;
		case WProtocolTable.PROTOCOL_STUDENT_HANG_UP:
		case WProtocolTable.PROTOCOL_TEACHER_HANG_UP:
			endCall(teacherId);
			push(to, WPushProtocolTable.PROTOCOL_HANG_UP, null);
			break;
		case WProtocolTable.PROTOCOL_STUDENT_FLIP:
		case WProtocolTable.PROTOCOL_TEACHER_FLIP:
			push(to, WPushProtocolTable.PROTOCOL_FLIP, item((VMultipleModel) body, 1, new WFlipFlag()));
			break;
		default:
			push(to, WPushProtocolTable.PROTOCOL_RECEIVE_PATH, item((VMultipleModel) body, 1, new WPath()));
			break;
		}
	}

	private IVResponseHandler getResponseHandler(final int protocol) {
		switch (protocol) {
		case WProtocolTable.PROTOCOL_GET_TEACHER_LIST:
			return new AVResponseHandler<IVModel>() {
				@Override
				protected IVBaseResponsePacket handleBase(IVModel model) throws Exception {
					WTeacherList list = new WTeacherList();
					for (WTeacher teacher : mService.getData().getAll(WTeacher.class)) {
						list.add(oldTeacher(teacher));
					}
					return getSucceedPacket(list);
				}
			};
		case WProtocolTable.PROTOCOL_GET_TEACHER_INFO:
			return new AVResponseHandler<WTeacher>() {
				@Override
				protected IVBaseResponsePacket handleBase(WTeacher model) throws Exception {
					WTeacher teacher = mService.getData().get(WTeacher.class, model.getId());
					if (teacher == null) {
						throw new VCommException(4001, "该老师不存在");
					}
					return getSucceedPacket(oldTeacher(teacher));
				}
			};
		case WProtocolTable.PROTOCOL_STUDENT_LOGIN:
			return new AVResponseHandler<WStudent>() {
				@Override
				protected IVBaseResponsePacket handleBase(WStudent model) throws Exception {
					synchronized (mService) {
						WStudent stored = mService.getStudent(model.getPhone());
						if (stored == null || !stored.getPassword().equals(model.getPassword())) {
							throw new VCommException(WErrorTable.ERROR2001_CODE, "账户密码不匹配");
						}
						if (stored.getStatus() == WStudentStatus.DISABLED) {
							throw new VCommException(WErrorTable.ERROR2002_CODE, "帐号已被禁用");
						}
						WStudent student = new WStudent();
						student.deserialize(mConfig.getSerializeFormat(), stored.serialize(mConfig.getSerializeFormat()));
						WBalance balance = new WBalance();
						balance.put(WBalance.COIN, 0);
						balance.put(WBalance.TIME, stored.getAnswerTime());
						student.put(WStudent.BALANCE, balance);
						return getSucceedPacket(student);
					}
				}
			};
		case WProtocolTable.PROTOCOL_MODIFY_STUDENT_NICKNAME:
		case WProtocolTable.PROTOCOL_MODIFY_STUDENT_NAME:
		case WProtocolTable.PROTOCOL_MODIFY_STUDENT_ZONE:
		case WProtocolTable.PROTOCOL_MODIFY_STUDENT_GRADE:
			return new AVResponseHandler<WStudent>() {
				@Override
				protected IVBaseResponsePacket handleBase(WStudent model) throws Exception {
					synchronized (mService) {
						WStudent student = storedStudent(model);
						for (int key : new int[] { WStudent.NICKNAME, WStudent.NAME, WStudent.PROVINCE, WStudent.CITY, WStudent.GRADE }) {
							if (model.getObject(key) != null) {
								student.put(key, model.getObject(key));
							}
						}
					}
					return getSucceedPacket(null);
				}
			};
		case WProtocolTable.PROTOCOL_STUDENT_CALL_TEACHER:
			return new AVResponseHandler<VMultipleModel>() {
				@Override
				protected IVBaseResponsePacket handleBase(VMultipleModel model) throws Exception {
					final long teacherId = item(model, 0, new WTeacher()).getId();
					final long studentId = item(model, 1, new WStudent()).getId();
					WTeacher teacher = mService.getData().get(WTeacher.class, teacherId);
					if (teacher == null) {
						throw new VCommException(4001, "该老师不存在");
					}
					final boolean answer;
					synchronized (WOldStandIn.this) {
						answer = teacher.getOnlineStatus() == 1 && !mCalls.containsKey(teacherId);
						if (answer) {
							mCalls.put(teacherId, studentId);
						}
					}
					push("t" + teacherId, WPushProtocolTable.PROTOCOL_STUDENT_CALL, item(model, 1, new WStudent()));
					// 学生收到本回复后才登记接听/拒绝的监听
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							if (answer && teacherOf(studentId) != teacherId) {
								return;// 学生已中断呼叫
							}
							push("s" + studentId, answer ? WPushProtocolTable.PROTOCOL_TEACHER_ANSWER
									: WPushProtocolTable.PROTOCOL_TEACHER_REJECT, null);
						}
					}, ANSWER_DELAY);
					return getSucceedPacket(null);
				}
			};
		case WProtocolTable.PROTOCOL_STUDENT_INTERRUPT:
			return new AVResponseHandler<WTeacher>() {
				@Override
				protected IVBaseResponsePacket handleBase(WTeacher model) throws Exception {
					synchronized (WOldStandIn.this) {
						mCalls.remove(model.getId());
					}
					push("t" + model.getId(), WPushProtocolTable.PROTOCOL_STUDENT_INTERRUPT, null);
					return getSucceedPacket(null);
				}
			};
		case WProtocolTable.PROTOCOL_STUDENT_CLEAR_BOARD:
		case WProtocolTable.PROTOCOL_STUDENT_HANG_UP:
			return new AVResponseHandler<WStudent>() {
				@Override
				protected IVBaseResponsePacket handleBase(WStudent model) throws Exception {
					relay(protocol, model);
					return getSucceedPacket(null);
				}
			};
		case WProtocolTable.PROTOCOL_TEACHER_CLEAR_BOARD:
		case WProtocolTable.PROTOCOL_TEACHER_HANG_UP:
			return new AVResponseHandler<WTeacher>() {
				@Override
				protected IVBaseResponsePacket handleBase(WTeacher model) throws Exception {
					relay(protocol, model);
					return getSucceedPacket(null);
				}
			};
		case WProtocolTable.PROTOCOL_STUDENT_FLIP:
		case WProtocolTable.PROTOCOL_STUDENT_SEND_PATH:
		case WProtocolTable.PROTOCOL_TEACHER_FLIP:
		case WProtocolTable.PROTOCOL_TEACHER_SEND_PATH:
			return new AVResponseHandler<VMultipleModel>() {
				@Override
				protected IVBaseResponsePacket handleBase(VMultipleModel model) throws Exception {
					relay(protocol, model);
					return getSucceedPacket(null);
				}
			};
		case WProtocolTable.PROTOCOL_STUDENT_SEND_PHOTO:
			return new AVResponseHandler<WTeacher>() {
				@Override
				protected IVBaseResponsePacket handleFile(WTeacher model, VFileList fileList) throws Exception {
					push("t" + model.getId(), WPushProtocolTable.PROTOCOL_RECEIVE_PHOTO, storePhoto(fileList));
					return getSucceedPacket(null);
				}
			};
		case WProtocolTable.PROTOCOL_TEACHER_SEND_PHOTO:
			return new AVResponseHandler<WStudent>() {
				@Override
				protected IVBaseResponsePacket handleFile(WStudent model, VFileList fileList) throws Exception {
					push("s" + model.getId(), WPushProtocolTable.PROTOCOL_RECEIVE_PHOTO, storePhoto(fileList));
					return getSucceedPacket(null);
				}
			};
		case WProtocolTable.PROTOCOL_GET_RECORD_LIST:
			return new AVResponseHandler<WStudent>() {
				@Override
				protected IVBaseResponsePacket handleBase(WStudent model) throws Exception {
					synchronized (mService) {
						return getSucceedPacket(mService.records(model.getId()));
					}
				}
			};
		case WProtocolTable.PROTOCOL_GET_LAST_SYSTEM_MESSAGE:
			return new AVResponseHandler<IVModel>() {
				@Override
				protected IVBaseResponsePacket handleBase(IVModel model) throws Exception {
					List<WSystemMessage> messages = mService.getData().getAll(WSystemMessage.class);
					return getSucceedPacket(messages.isEmpty() ? null : messages.get(messages.size() - 1));
				}
			};
		case WProtocolTable.PROTOCOL_ADD_SUGGEST:
			return new AVResponseHandler<WSuggest>() {
				@Override
				protected IVBaseResponsePacket handleBase(WSuggest model) throws Exception {
					synchronized (mService) {
						mService.suggests.add(model);
					}
					return getSucceedPacket(null);
				}
			};
		}
		return null;
	}

	/** 白板照片存入服务的图片表，推送其文件名 */
	private WPhoto storePhoto(VFileList fileList) throws IOException {
		String name = "board_" + System.currentTimeMillis() + ".jpg";
		byte[] data = Files.readAllBytes(fileList.get("bi").getFile().toPath());
		synchronized (mService) {
			mService.photos.put(name, data);
		}
		return new WPhoto().setFileName(name);
	}
}
