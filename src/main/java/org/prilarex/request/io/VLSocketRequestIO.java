/*
 * Sends requests over one long-lived TCP socket that opens lazily on the first write and is shared
 * by every later write. Opening also starts a timer that sends a heartbeat packet through
 * writeRequestPacket at the configured interval. All four write hooks lock on this object, so
 * heartbeats and requests never interleave on the stream. An I/O failure in any write closes the
 * socket, stops the timer and reports onInterrupt to a listener, and the next write reopens. close
 * does the same but reports onClose instead.
 */
package org.prilarex.request.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.comm.VCommException;
import org.prilarex.comm.extra.VByte;
import org.prilarex.comm.extra.VByteList;
import org.prilarex.comm.extra.VFile;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.comm.protocol.IVBaseResponseProtocol;
import org.prilarex.request.IVRequestConfig;
import org.prilarex.request.VRequestErrorTable;
import org.prilarex.request.packet.IVBaseRequestPacket;
import org.prilarex.request.packet.IVByteRequestPacket;
import org.prilarex.request.packet.IVFileRequestPacket;
import org.prilarex.request.packet.IVHeartbeatRequestPacket;
import org.prilarex.request.packet.IVRequestResultPacket;
import org.prilarex.request.packet.VHeartbeatRequestPacket;
import org.prilarex.utils.VSocketUtil;

/**
 * 默认使用了心跳模式 心跳时间直接读取IVRequestConfig中的设定
 * */
public class VLSocketRequestIO extends AVRequestIO implements IVLSocketRequestIO {

	private Socket mSocket;
	private DataOutputStream mOutputStream;
	private DataInputStream mInputStream;
	private IVLSocketRequestIOListener mListener;
	private Timer mTimer;
	/**
	 * Set by close or by the first interrupt report, so onInterrupt fires at most once until open
	 * resets it.
	 */
	private boolean mClosed;

	/**
	 * Does nothing while a socket exists. The interval is heartbeat seconds times 1000, used as
	 * both first delay and period, so 30 gives a heartbeat every 30000 ms.
	 */
	private void open() throws IOException {
		if (mSocket == null) {

			IVRequestConfig config = getRequestConfig();
			mSocket = new Socket(config.getSocketHost(), config.getSocketPort());
			mOutputStream = new DataOutputStream(mSocket.getOutputStream());
			mInputStream = new DataInputStream(mSocket.getInputStream());
			mClosed = false;

			mTimer = new Timer();
			mTimer.schedule(new VLSocketHeartbeatTask(), getRequestConfig()
					.getHeartbeatTime() * 1000, getRequestConfig()
					.getHeartbeatTime() * 1000);
		}
	}

	/* 中断 */
	protected void interrupt() {
		// The streams and the listener are left in place, so getInputStream keeps returning the
		// old stream until open replaces it.
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mSocket = null;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}

		// This runs on whatever thread called interrupt; when called from the write hooks, that
		// thread holds the lock on this object.
		if (mListener != null && !mClosed) {
			mClosed = true;
			mListener.onInterrupt();
		}
	}

	@Override
	public DataInputStream getInputStream() {
		return mInputStream;
	}
	
	@Override
	public void close() {
		// Setting the flag first suppresses onInterrupt, so an explicit close reports only
		// onClose. A later write still reopens, because open resets the flag.
		mClosed = true;
		interrupt();
		if (mListener != null)
			mListener.onClose();
	}

	@Override
	public void setListener(IVLSocketRequestIOListener listener) {
		this.mListener = listener;
	}

	@Override
	public IVLSocketRequestIOListener getListener() {
		return this.mListener;
	}

	@Override
	protected IVRequestResultPacket writeBasePacket(IVBaseRequestPacket packet,
			String data) throws VCommException {
		synchronized (this) {
			IVRequestConfig config = getRequestConfig();
			try {
				open();
				// Any result other than 1 from this write is N2006. That exception is not an
				// IOException, so the socket stays open.
				if (VSocketUtil.writeText(mInputStream, mOutputStream, data,
						config.getCharsetName()) != 1) {
					throw new VCommException(VRequestErrorTable.ERROR_N2006_CODE, VRequestErrorTable.ERROR_N2006_DESCRIPTION);
				}
				IVBaseResponseProtocol responseProtocol = deserializeResponseProtocol(
						packet.getResponseDataType(),
						VSocketUtil.readText(mInputStream,
								config.getCharsetName()));
				return getResultPacket(responseProtocol, packet);
			} catch (IOException e) {
				e.printStackTrace();
				interrupt();
				throw new VCommException(VRequestErrorTable.ERROR_N2000_CODE, VRequestErrorTable.ERROR_N2000_DESCRIPTION);
			}
		}
	}

	@Override
	protected IVRequestResultPacket writeHeartbeatPacket(
			IVHeartbeatRequestPacket packet, String data)
			throws VCommException {
		synchronized (this) {
			IVRequestConfig config = getRequestConfig();
			try {
				open();
				// Heartbeats use the write that takes no input stream, and they return null
				// without reading a reply.
				VSocketUtil.writeText(mOutputStream, data,
						config.getCharsetName());
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				interrupt();
				throw new VCommException(VRequestErrorTable.ERROR_N2000_CODE, VRequestErrorTable.ERROR_N2000_DESCRIPTION);
			}
		}
	}

	@Override
	protected IVRequestResultPacket writeFilePacket(
			IVFileRequestPacket packet, String data, VFileList fileList)
			throws VCommException {
		FileInputStream fileInputStream = null;
		synchronized (this) {
			IVRequestConfig config = getRequestConfig();
			try {
				open();
				if (VSocketUtil.writeText(mInputStream, mOutputStream, data,
						config.getCharsetName()) != 1) {
					throw new VCommException(VRequestErrorTable.ERROR_N2006_CODE, VRequestErrorTable.ERROR_N2006_DESCRIPTION);
				}
				// Files follow the text in buffer-sized chunks. A read returning 0 or -1 ends the
				// file, and a 0 from writeBytes means N2006.
				for (VFile fileModel : fileList) {
					fileInputStream = new FileInputStream(fileModel.getFile());
					byte[] buffer = new byte[config.getReadFileBufferSize()];
					int len;
					while ((len = fileInputStream.read(buffer)) > 0) {
						if (VSocketUtil.writeBytes(mInputStream,
								mOutputStream, buffer, len) == 0) {
							throw new VCommException(VRequestErrorTable.ERROR_N2006_CODE, VRequestErrorTable.ERROR_N2006_DESCRIPTION);
						}
					}
					fileInputStream.close();
				}
				IVBaseResponseProtocol responseProtocol = deserializeResponseProtocol(
						packet.getResponseDataType(),
						VSocketUtil.readText(mInputStream,
								config.getCharsetName()));
				return getResultPacket(responseProtocol, packet);
			} catch (IOException e) {
				e.printStackTrace();
				interrupt();
				throw new VCommException(VRequestErrorTable.ERROR_N2000_CODE, VRequestErrorTable.ERROR_N2000_DESCRIPTION);
			} finally {
				// This closes only the last opened stream. On a normal exit it was already closed
				// in the loop; on an exception mid-file it is the stream that was being read.
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected IVRequestResultPacket writeBytePacket(IVByteRequestPacket packet,
			String data, VByteList byteList) throws VCommException {
		synchronized (this) {
			IVRequestConfig config = getRequestConfig();
			try {
				open();
				if (VSocketUtil.writeText(mInputStream, mOutputStream, data,
						config.getCharsetName()) != 1) {
					throw new VCommException(VRequestErrorTable.ERROR_N2006_CODE, VRequestErrorTable.ERROR_N2006_DESCRIPTION);
				}

				// Each VByte passes its array and its length to writeBytes, and a 0 result means
				// N2006.
				for (VByte byteModel : byteList) {
					if (VSocketUtil.writeBytes(mInputStream, mOutputStream,
							byteModel.getByte(), byteModel.getLength()) == 0) {
						throw new VCommException(VRequestErrorTable.ERROR_N2006_CODE, VRequestErrorTable.ERROR_N2006_DESCRIPTION);
					}
				}

				IVBaseResponseProtocol responseProtocol = deserializeResponseProtocol(
						packet.getResponseDataType(),
						VSocketUtil.readText(mInputStream,
								config.getCharsetName()));
				return getResultPacket(responseProtocol, packet);
			} catch (IOException e) {
				e.printStackTrace();
				interrupt();
				throw new VCommException(VRequestErrorTable.ERROR_N2000_CODE, VRequestErrorTable.ERROR_N2000_DESCRIPTION);
			}
		}
	}

	private class VLSocketHeartbeatTask extends TimerTask {
		@Override
		public void run() {
			// Goes through writeRequestPacket so the heartbeat is serialized and dispatched like
			// any other packet. Errors are only printed. On an I/O failure, interrupt has already
			// cancelled this timer, so heartbeats resume only after the next open.
			try {
				writeRequestPacket(new VHeartbeatRequestPacket(
						EVIOType.L_SOCKET, -1, null, EVDataType.BASE,
						EVModelAction.NOP, null));
			} catch (VCommException e) {
				e.printStackTrace();
			}
		}
	}
}
