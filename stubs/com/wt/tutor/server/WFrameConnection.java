/*
 * Reads frames, skips heartbeats, acks each other request with byte 1 before passing it to the
 * responder, and replies with the latest request's protocol and tag. Writes share one lock, and
 * any read or write failure closes the socket.
 */
package com.wt.tutor.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.prilarex.comm.EVProtocolType;
import org.prilarex.comm.protocol.VBaseRequestProtocol;
import org.prilarex.comm.protocol.VBaseResponseProtocol;
import org.prilarex.model.IVModel;
import org.prilarex.response.IVResponder;
import org.prilarex.response.io.AVResponseIO;
import org.prilarex.response.packet.IVBaseResponsePacket;
import org.prilarex.response.packet.VBaseRequestReceivePacket;
import org.prilarex.utils.VSocketUtil;

/**
 * Stand-in server side of one long socket of the older client (org.prilarex.request
 * VLSocketRequestIO): length-prefixed frames, an ack byte 1 after each request frame, no answer to
 * heartbeats, one reply frame per request; on a push socket it also writes push frames.
 */
public class WFrameConnection extends AVResponseIO implements Runnable {

	private final Socket mSocket;
	private final DataInputStream mIn;
	private final DataOutputStream mOut;
	private IVResponder mResponder;
	private VBaseRequestProtocol mCurrent;

	public WFrameConnection(Socket socket) throws IOException {
		mSocket = socket;
		mIn = new DataInputStream(socket.getInputStream());
		mOut = new DataOutputStream(socket.getOutputStream());
	}

	public void setResponder(IVResponder responder) {
		mResponder = responder;
	}

	@Override
	public void run() {
		try {
			while (true) {
				String text = VSocketUtil.readText(mIn, getResponseConfig().getCharsetName());
				VBaseRequestProtocol protocol = new VBaseRequestProtocol();
				protocol.deserialize(getResponseConfig().getSerializeFormat(), text);
				if (protocol.getType() == EVProtocolType.HEARTBEAT) {
					continue;
				}
				synchronized (this) {
					mOut.writeByte(1);
					mOut.flush();
				}
				mCurrent = protocol;
				VBaseRequestReceivePacket packet = new VBaseRequestReceivePacket(protocol);
				packet.setResponseIO(this);
				mResponder.response(packet);
			}
		} catch (Exception e) {
			close();
		}
	}

	@Override
	public void writeResponsePacket(IVBaseResponsePacket packet) {
		VBaseResponseProtocol protocol = new VBaseResponseProtocol(mCurrent.getProtocol(), mCurrent.getTag(),
				packet.getResponseModel(), packet.getResultCode(), packet.getDescription());
		write(protocol);
	}

	/** 推送一帧：协议号 + 正文，客户端不回应 */
	public void push(int pushProtocol, IVModel body) {
		write(new VBaseRequestProtocol(pushProtocol, body));
	}

	private synchronized void write(VBaseRequestProtocol protocol) {
		try {
			VSocketUtil.writeText(mOut, protocol.serialize(getResponseConfig().getSerializeFormat()),
					getResponseConfig().getCharsetName());
		} catch (Exception e) {
			close();
		}
	}

	public void close() {
		try {
			mSocket.close();
		} catch (IOException e) {
			// closed already
		}
	}
}
