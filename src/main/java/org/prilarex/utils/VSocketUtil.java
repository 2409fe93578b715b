/*
 * Frames messages on a socket as a 4-byte big-endian length followed by that many bytes, and reads
 * them back the same way. The writers that also take an input stream block until the peer sends
 * one acknowledgment byte, and they return that byte.
 */
package org.prilarex.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class VSocketUtil {
	public static String readText(DataInputStream inputStream, String charset) throws IOException {
		byte[] bytes = readBytes(inputStream);

		return new String(bytes, charset);
	}

	/**
	 * A single read may return fewer bytes than asked for, so the loop continues until len bytes
	 * have arrived. If the stream ends first, an EOFException is thrown; a length of 0 yields an
	 * empty array, and a negative length throws NegativeArraySizeException.
	 */
	public static byte[] readBytes(DataInputStream inputStream) throws IOException {
		int len = inputStream.readInt();
		byte[] bytes = new byte[len];
		int offset = 0;
		int readLen = 0;
		do {
			int n = inputStream.read(bytes, offset, len - readLen);
			if (n < 0) {
				throw new EOFException();
			}
			readLen += n;
			offset = readLen;
		} while (readLen < len);

		return bytes;
	}

	/**
	 * len allows sending only the first len bytes of a larger buffer.
	 */
	public static byte writeBytes(DataInputStream inputStream, DataOutputStream outputStream, byte[] bytes, int len)
			throws IOException {
		outputStream.writeInt(len);
		outputStream.write(bytes, 0, len);
		outputStream.flush();
		// 等待服务端确认
		return inputStream.readByte();
	}

	public static byte writeText(DataInputStream inputStream, DataOutputStream outputStream, String text, String charset)
			throws IOException {
		byte[] buffer = text.getBytes(charset);

		outputStream.writeInt(buffer.length);
		outputStream.write(buffer);
		outputStream.flush();
		// 等待服务端确认
		return inputStream.readByte();
	}

	public static void writeText(DataOutputStream outputStream, String text, String charset) throws IOException {
		byte[] buffer = text.getBytes(charset);

		outputStream.writeInt(buffer.length);
		outputStream.write(buffer);
		outputStream.flush();
	}
}
