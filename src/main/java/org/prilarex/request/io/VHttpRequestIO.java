/*
 * Sends requests over HTTP. Plain requests go as a single form field carrying the serialized text;
 * file requests go as a multipart/form-data POST with that text followed by each file. Both paths
 * read the reply text only when a BASE response is expected, then hand it to the inherited
 * deserialization and result checks. Byte and heartbeat packets are not overridden here, so they
 * fail with the inherited N2007.
 */
package org.prilarex.request.io;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVHttpMethod;
import org.prilarex.comm.VCharset;
import org.prilarex.comm.VCommException;
import org.prilarex.comm.extra.VFile;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.comm.protocol.IVBaseResponseProtocol;
import org.prilarex.request.IVRequestConfig;
import org.prilarex.request.VRequestErrorTable;
import org.prilarex.request.packet.IVBaseRequestPacket;
import org.prilarex.request.packet.IVFileRequestPacket;
import org.prilarex.request.packet.IVRequestResultPacket;
import org.prilarex.utils.VHttpUtil;

public class VHttpRequestIO extends AVRequestIO {
	private static final String STR_FILE = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"";
	private static final String STR_TEXT = "Content-Disposition: form-data; name=\"%s\"";

	@Override
	protected IVRequestResultPacket writeBasePacket(IVBaseRequestPacket packet,
			String data) throws VCommException {
		IVRequestConfig config = getRequestConfig();
		try {

			EVHttpMethod method = config.getHttpMethod();
			StringBuilder builder = new StringBuilder();
			// Builds field=encoded text. For example, field name p and text {a:1} give
			// p=%7Ba%3A1%7D.
			builder.append(config.getHttpFieldName()).append("=")
					.append(URLEncoder.encode(data, config.getCharsetName()));
			HttpURLConnection conn;
			// HTTP_ALL and HTTP_POST send a POST; every other method value sends a GET.
			if (method == EVHttpMethod.HTTP_ALL
					|| method == EVHttpMethod.HTTP_POST) {
				conn = VHttpUtil.doPost(config.getHttpAddress(),
						builder.toString(), config.getCharsetName(),
						config.getTimeout());
			} else
				conn = VHttpUtil.doGet(config.getHttpAddress(),
						builder.toString(), config.getCharsetName(),
						config.getTimeout());

			String resultText = null;
			// For any non-BASE response type the text stays null, so the reply is never read and
			// deserializeResponseProtocol rejects the type with N2005.
			if (packet.getResponseDataType() == EVDataType.BASE)
				resultText = VHttpUtil.readHttpResult(conn,
						config.getHttpReadBufferSize(),
						config.getCharsetName());
			IVBaseResponseProtocol responseProtocol = deserializeResponseProtocol(
					packet.getResponseDataType(), resultText);
			return getResultPacket(responseProtocol, packet);
		} catch (IOException e) {
			e.printStackTrace();
			throw new VCommException(VRequestErrorTable.ERROR_N2000_CODE, VRequestErrorTable.ERROR_N2000_DESCRIPTION);
		}
	}

	@Override
	protected IVRequestResultPacket writeFilePacket(IVFileRequestPacket packet,
			String data, VFileList fileList) throws VCommException {
		IVRequestConfig config = getRequestConfig();
		try {
			String end = "\r\n";
			String partHyphens = "-----------------------------";
			String hyphens = "--";
			String boundary = "7dd1cd141f0e7a";

			URL url = new URL(config.getHttpAddress());

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setReadTimeout(config.getTimeout());

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", config.getCharsetName()); // 设置编码

			// Body delimiters are written as partHyphens plus boundary. Under multipart rules that
			// must equal two hyphens followed by the boundary value declared here, so change both
			// together.
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=---------------------------" + boundary);

			int bufferSize = config.getReadFileBufferSize();
			String charset = config.getCharsetName();
			// 获取上传到ds的数据流
			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());

			// The first part is the serialized request under the configured field name, and it
			// comes before any file part.
			ds.write((partHyphens + boundary + end).getBytes(charset));
			ds.write((String.format(STR_TEXT, config.getHttpFieldName()) + end + end)
					.getBytes(charset));

			ds.write(data.getBytes(charset));
			ds.write(end.getBytes(charset));

			for (VFile fileModel : fileList) {
				File file = fileModel.getFile();

				ds.write((partHyphens + boundary + end).getBytes(charset));
				// Each file part uses the VFile key as the field name and its real path as the
				// filename, with a blank line before the raw bytes.
				ds.write((String.format(STR_FILE, fileModel.getKey(),
						fileModel.getRealPath()) + end).getBytes(charset));

				ds.write((new StringBuilder()
						.append("Content-Type: application/octet-stream")
						.append(end).append(end).toString()).getBytes(charset));

				FileInputStream fStream = new FileInputStream(file);

				byte[] buffer = new byte[bufferSize];

				int length = -1;
				try {
					while ((length = fStream.read(buffer)) != -1) {
						ds.write(buffer, 0, length);
					}
				} finally {
					fStream.close();
				}
				// CRLF ends the file's bytes before the next delimiter. writeBytes writes the low
				// byte of each char, which is enough for this ASCII text.
				ds.writeBytes(end);
			}

			/* close streams */
			ds.write((partHyphens + boundary + hyphens + end)
					.getBytes(charset));
			ds.flush();
			ds.close();

			String resultText = null;
			if (packet.getResponseDataType() == EVDataType.BASE)
				resultText = VHttpUtil.readHttpResult(conn,
						config.getHttpReadBufferSize(),
						VCharset.getCharsetString(config.getCharset()));

			IVBaseResponseProtocol responseProtocol = deserializeResponseProtocol(
					packet.getResponseDataType(), resultText);

			return getResultPacket(responseProtocol, packet);
		} catch (IOException e) {
			e.printStackTrace();
			throw new VCommException(VRequestErrorTable.ERROR_N2000_CODE, VRequestErrorTable.ERROR_N2000_DESCRIPTION);
		}
	}

}
