package com.wt.tutor.mobile;

import com.wt.tutor.model.WSecurityCode;
import com.wt.tutor.model.WStudent;
import com.wt.tutor.server.WStandInServer;

import org.prilarex.comm.VReqData;
import org.prilarex.comm.VRespData;
import org.prilarex.model.VArgsBuilder;

/** The stand-in server in-process on a free loopback port, with one registered student. */
public class WOldServerHelper {
	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "secret1";
	private static WStandInServer Server;

	public static synchronized WStandInServer start() throws Exception {
		if (Server == null) {
			Server = new WStandInServer("stubs/standin-data.txt");
			Server.start(0);
			WNetworkUtil.HTTP = "127.0.0.1";
			WNetworkUtil.PORT = Server.getPort();
			WNetworkUtil.PHOTO_ADDRESS = "http://127.0.0.1:" + Server.getPort() + "/photo/";
			WStudent student = new WStudent().setPhone(PHONE).setPassword(PASSWORD).setNickname("小明");
			String code = request(10001, new VArgsBuilder().add(student)).getArgs().getModel(0, new WSecurityCode()).getSecurity();
			request(8008, new VArgsBuilder().add(student).add(new WSecurityCode().setSecurity(code)).add(0));
		}
		WNetworkUtil.init();
		return Server;
	}

	private static VRespData request(int protocol, VArgsBuilder args) {
		VReqData req = new VReqData();
		req.setProtocol(protocol);
		req.setArgs(args.getArgsModel());
		return Server.getService().handle(req, null);
	}

	public static WStandInServer server() {
		return Server;
	}

	public static WStudent student() {
		return Server.getService().getStudent(PHONE);
	}
}
