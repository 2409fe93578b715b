/*
 * Sends requests to a socket server and turns the server's reply into a result packet, opening one
 * connection per call to the host and port from the request config. Each of the three write
 * methods follows the same order: send the protocol text with VSocketUtil.writeText, optionally
 * stream file contents or byte chunks, read the reply text in the configured charset, deserialize
 * it by the packet's response data type, and wrap it with getResultPacket. An IOException is
 * reported as N2000, and a write the peer rejects is reported as N2006. The socket is closed in a
 * finally block whatever the outcome.
 */
package org.prilarex.request.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;

import org.prilarex.comm.VCommException;
import org.prilarex.comm.extra.VByte;
import org.prilarex.comm.extra.VByteList;
import org.prilarex.comm.extra.VFile;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.request.IVRequestConfig;
import org.prilarex.request.VRequestErrorTable;
import org.prilarex.request.packet.IVBaseRequestPacket;
import org.prilarex.request.packet.IVByteRequestPacket;
import org.prilarex.request.packet.IVFileRequestPacket;
import org.prilarex.request.packet.IVRequestResultPacket;
import org.prilarex.utils.VSocketUtil;

/**
 *
 * socket请求实现
 */
public class VSSocketRequestIO extends AVRequestIO {

	@Override
	protected IVRequestResultPacket writeBasePacket(IVBaseRequestPacket packet, String protocol)
			throws VCommException {
		Socket socket = null;
		IVRequestConfig config = getRequestConfig();
		try {
			try {
				// A new connection is opened for every request, and nothing here keeps or reuses
				// it after the call.
				socket = new Socket(config.getSocketHost(), config.getSocketPort());
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				DataInputStream in = new DataInputStream(socket.getInputStream());
				// writeText receives both streams, so it can read the peer's answer. Only a return
				// of 1 counts as accepted; any other value aborts with N2006 before any reply is
				// read.
				int flag = VSocketUtil.writeText(in, out, protocol, config.getCharsetName());
				if (flag != 1)
					throw new VCommException(VRequestErrorTable.ERROR_N2006_CODE, VRequestErrorTable.ERROR_N2006_DESCRIPTION);
				// The reply is read on the same connection only after the whole request has been
				// written.
				return getResultPacket(deserializeResponseProtocol(packet.getResponseDataType(),
						VSocketUtil.readText(in, config.getCharsetName())), packet);
			} catch (IOException e) {
				e.printStackTrace();
				// The stack trace is printed, then the I/O failure is replaced by the generic
				// N2000 code and description.
				throw new VCommException(VRequestErrorTable.ERROR_N2000_CODE, VRequestErrorTable.ERROR_N2000_DESCRIPTION);
			}
		} finally {
			// socket stays null only when the Socket constructor failed. A failure to close is
			// only printed, so it cannot hide the returned result or a thrown exception.
			if (socket != null)
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	@Override
	protected IVRequestResultPacket writeFilePacket(IVFileRequestPacket packet, String protocol, VFileList fileList)
			throws VCommException {
		Socket socket = null;
		FileInputStream fis = null;
		IVRequestConfig config = getRequestConfig();
		try {
			socket = new Socket(config.getSocketHost(), config.getSocketPort());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// The protocol text must be accepted before any file data is sent.
			int flag = VSocketUtil.writeText(in, out, protocol, config.getCharsetName());
			if (flag != 1)
				throw new VCommException(VRequestErrorTable.ERROR_N2006_CODE, VRequestErrorTable.ERROR_N2006_DESCRIPTION);
			// Files are sent in list order, each as a run of chunks. With an empty list only the
			// protocol text is sent.
			for (VFile file : fileList) {
				// fis holds the currently open file so that the finally block can close it if a
				// read or write fails partway through.
				fis = new FileInputStream(file.getFile());
				// Each chunk is sent with its real length len. With a buffer of 1024 and a file of
				// 2500 bytes, the chunks are 1024, 1024 and 452.
				byte[] buffer = new byte[config.getReadFileBufferSize()];
				int len;
				while ((len = fis.read(buffer)) > 0) {
					flag = VSocketUtil.writeBytes(in, out, buffer, len);
					// Unlike the protocol-text check, only a result of 0 counts as a failure here;
					// any other value continues.
					if (flag == 0)
						throw new VCommException(VRequestErrorTable.ERROR_N2006_CODE, VRequestErrorTable.ERROR_N2006_DESCRIPTION);
				}
				// Each file is released before the next one is opened.
				fis.close();
			}
			return getResultPacket(deserializeResponseProtocol(packet.getResponseDataType(),
					VSocketUtil.readText(in, config.getCharsetName())), packet);
		} catch (IOException e) {
			e.printStackTrace();
			throw new VCommException(VRequestErrorTable.ERROR_N2000_CODE, VRequestErrorTable.ERROR_N2000_DESCRIPTION);
		} finally {
			if (socket != null)
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	@Override
	protected IVRequestResultPacket writeBytePacket(IVByteRequestPacket packet, String protocol, VByteList byteList)
			throws VCommException {
		Socket socket = null;
		IVRequestConfig config = getRequestConfig();
		try {
			socket = new Socket(config.getSocketHost(), config.getSocketPort());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int flag = VSocketUtil.writeText(in, out, protocol, config.getCharsetName());
			if (flag != 1)
				throw new VCommException(VRequestErrorTable.ERROR_N2006_CODE, VRequestErrorTable.ERROR_N2006_DESCRIPTION);
			// Each VByte is sent with its own length, so its array may be longer than the bytes
			// actually sent.
			for (VByte b : byteList) {
				flag = VSocketUtil.writeBytes(in, out, b.getByte(), b.getLength());
				if (flag == 0)
					throw new VCommException(VRequestErrorTable.ERROR_N2006_CODE, VRequestErrorTable.ERROR_N2006_DESCRIPTION);
			}

			return getResultPacket(deserializeResponseProtocol(packet.getResponseDataType(),
					VSocketUtil.readText(in, config.getCharsetName())), packet);
		} catch (IOException e) {
			e.printStackTrace();
			throw new VCommException(VRequestErrorTable.ERROR_N2000_CODE, VRequestErrorTable.ERROR_N2000_DESCRIPTION);
		} finally {
			if (socket != null)
				try {
					System.out.println("close");
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

}
