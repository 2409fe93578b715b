package org.prilarex.push.request;

import org.prilarex.comm.protocol.IVBaseRequestProtocol;
import org.prilarex.comm.protocol.VBaseRequestProtocol;
import org.prilarex.request.IVRequestConfig;
import org.prilarex.request.io.VLSocketRequestIO;
import org.prilarex.response.IVResponder;
import org.prilarex.response.packet.IVBaseRequestReceivePacket;
import org.prilarex.response.packet.VBaseRequestReceivePacket;
import org.prilarex.utils.VSocketUtil;

public class VPushLSocketRequestIO extends VLSocketRequestIO {

	private volatile boolean mRun;
	private IVResponder mResponder;

	@Override
	protected void interrupt() {
		// Clearing mRun before the superclass interrupt ends the read loop after its current pass.
		mRun = false;
		super.interrupt();
	};

	public void startReadPush(IVResponder responder) {
		mRun = true;
		mResponder = responder;
		// Each call starts a new reader thread, and all of them share mRun.
		new ReadThread().start();
	}

	public void stopReadPush() {
		mRun = false;
	}

	private class ReadThread extends Thread {

		@Override
		public void run() {
			IVRequestConfig reqCfg = getRequestConfig();
			// Runs until stopReadPush or interrupt clears mRun.
			while(mRun){
				try{
					System.out.println("read push");
					String s = VSocketUtil.readText(getInputStream(), reqCfg.getCharsetName());
					System.out.println("receive push s is " + s);
					final IVBaseRequestProtocol protocol = new VBaseRequestProtocol();
					protocol.deserialize(reqCfg.getSerializeFormat(), s);
					// Dispatch each push on its own thread so reading is not blocked
					new Thread() {
						@Override
						public void run() {
							IVBaseRequestReceivePacket receivePacket = new VBaseRequestReceivePacket(protocol);
							mResponder.response(receivePacket);
						};
					}.start();
				}catch(Exception e){
					e.printStackTrace();
					// Any read or parse failure interrupts the connection and ends this loop; a
					// re-login from the interrupt listener starts a new reader.
					VPushLSocketRequestIO.this.interrupt();
					break;
				}
			}
		}

	}

}
