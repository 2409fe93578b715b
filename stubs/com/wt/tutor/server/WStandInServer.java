package com.wt.tutor.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wt.tutor.model.WJoinVip;
import com.wt.tutor.model.WStudent;

import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.VReqData;
import org.prilarex.comm.VRespData;
import org.prilarex.model.serialize.json.VJSONSerializeFactory;

/**
 * Stand-in for the product's server (which can't be had): the students' HTTP endpoint
 * (POST req=VReqData → VRespData, WNetworkUtil.HTTP_ADDRESS) and the images the app loads by URL,
 * on loopback. Settings: tutor.port (default 8090, 0 = a free port), tutor.data (default
 * stubs/standin-data.txt).
 */
public class WStandInServer {

	private final WStandInService mService;
	private HttpServer mHttpServer;
	private byte[] mPlaceholder;
	private WOldStandIn mOld;

	public WStandInServer(String dataPath) throws IOException {
		mService = new WStandInService(new WStandInData(dataPath));
	}

	public static void main(String[] args) throws IOException {
		WStandInServer server = new WStandInServer(System.getProperty("tutor.data", "stubs/standin-data.txt"));
		server.start(Integer.getInteger("tutor.port", 8090));
		System.out.println("stand-in server on http://127.0.0.1:" + server.getPort() + "/");
	}

	public WStandInService getService() {
		return mService;
	}

	public void start(int port) throws IOException {
		mHttpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mHttpServer.createContext("/student", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleRequest(exchange);
			}
		});
		mHttpServer.createContext("/pay", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handlePay(exchange);
			}
		});
		mHttpServer.createContext("/room", mService.rooms);
		mHttpServer.createContext("/android/bm.aspx", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleVipApply(exchange);
			}
		});
		mHttpServer.setExecutor(WRoomRelay.executor());
		mHttpServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleImage(exchange);
			}
		});
		mHttpServer.start();
		mOld = new WOldStandIn(mService);
		mOld.start(getPort());
	}

	public int getPort() {
		return mHttpServer.getAddress().getPort();
	}

	public void stop() {
		mHttpServer.stop(0);
		mOld.stop();
	}

	private void handleRequest(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), "ISO-8859-1");
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		String reqStr = null;
		byte[] file = null;
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			// Each part line is "--" plus the declared boundary (RFC 2046).
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
			// The body was decoded as ISO-8859-1, so every byte maps to one char and file parts
			// convert back to the exact uploaded bytes. Only the part named req is re-decoded as
			// UTF-8 text.
			for (String part : body.split("\r\n" + boundary + "|^" + boundary)) {
				int start = part.indexOf("\r\n\r\n");
				if (start < 0) {
					continue;
				}
				String content = part.substring(start + 4);
				if (part.substring(0, start).contains("name=\"req\"")) {
					reqStr = new String(content.getBytes("ISO-8859-1"), "UTF-8");
				} else {
					file = content.getBytes("ISO-8859-1");
				}
			}
		} else {
			for (String field : body.split("&")) {
				if (field.startsWith("req=")) {
					reqStr = URLDecoder.decode(new String(field.substring(4).getBytes("ISO-8859-1"), "UTF-8"), "UTF-8");
				}
			}
		}
		if (reqStr == null) {
			send(exchange, 400, "text/plain", "no req".getBytes("UTF-8"));
			return;
		}
		VRespData resp;
		try {
			resp = mService.handle(VJSONSerializeFactory.getInstance().deserialize(reqStr, new VReqData()), file);
		} catch (RuntimeException e) {
			e.printStackTrace();
			resp = VCommUtil.createRespData(null, WStandInService.FAILED_CODE, "服务器错误:" + e, null);
		}
		send(exchange, 200, "text/plain; charset=UTF-8", VJSONSerializeFactory.getInstance().serialize(resp).getBytes("UTF-8"));
	}

	/** 网页支付页：这里不能付款，只显示订单状态 **/
	private void handlePay(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		Integer status = null;
		try {
			status = mService.payOrders.get(Long.parseLong(query.substring(query.indexOf('=') + 1)));
		} catch (RuntimeException e) {
			// 没有或错误的订单号
		}
		String text = status == null ? "订单不存在" : "网页支付不可用，订单未支付";
		send(exchange, 200, "text/html; charset=UTF-8", ("<html><body><p>" + text + "</p></body></html>").getBytes("UTF-8"));
	}

	private void handleImage(HttpExchange exchange) throws IOException {
		if ("POST".equals(exchange.getRequestMethod())) {
			mOld.handleHttp(exchange, readAll(exchange.getRequestBody()));
			return;
		}
		String path = exchange.getRequestURI().getPath();
		byte[] photo = mService.photos.get(path.substring(path.lastIndexOf('/') + 1));
		send(exchange, 200, photo != null ? "image/jpeg" : "image/png", photo != null ? photo : placeholder());
	}

	/** 网页申请VIP（?p=手机号&id=学生id）：记下申请，回一个小页 **/
	private void handleVipApply(HttpExchange exchange) throws IOException {
		String phone = null;
		long id = -1;
		for (String field : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
			if (field.startsWith("p=")) {
				phone = field.substring(2);
			} else if (field.startsWith("id=") && field.substring(3).matches("\\d+")) {
				id = Long.parseLong(field.substring(3));
			}
		}
		String text;
		synchronized (mService) {
			WStudent student = mService.getStudentById(id);
			if (student != null && student.getPhone().equals(phone)) {
				mService.vips.add(new WJoinVip().setStudentId(id));
				text = "已收到您的VIP申请，我们会尽快与您联系";
			} else {
				text = "该帐号不存在";
			}
		}
		send(exchange, 200, "text/html; charset=UTF-8", ("<html><body><p>" + text + "</p></body></html>").getBytes("UTF-8"));
	}

	/** 占位图：一块灰色方块 */
	private synchronized byte[] placeholder() throws IOException {
		if (mPlaceholder == null) {
			BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(0, 0, 96, 96);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			mPlaceholder = out.toByteArray();
		}
		return mPlaceholder;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
