/*
 * Sends each request to one fixed address by HTTP POST. Without files it URL-encodes the
 * serialized request as the form field "req" and posts it through VHttpUtil.doPost. With files it
 * writes a multipart/form-data body by hand: a "req" text part, one octet-stream part per file
 * entry, then the closing boundary. Both paths read the reply with VHttpUtil.readHttpResult and
 * pass it to taskFinished for parsing. Encoding errors map to -5003 and other IO errors to -5004.
 */
package org.prilarex.comm.request;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.prilarex.comm.VCommConfig;
import org.prilarex.comm.VFileData;
import org.prilarex.comm.VFilesData;
import org.prilarex.utils.VHttpUtil;

public class VHttpPostRequester extends AVRequester {
	private static final String STR_BOUNDARY = "7dd1cd141f0e7a";
	private static final String STR_END = "\r\n";
	private static final String STR_SHORT_HYPHENS = "--";
	private static final String STR_LONG_HYPHENS = "-----------------------------";
	private static final String STR_FILE = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"";
	private static final String STR_TEXT = "Content-Disposition: form-data; name=\"%s\"";
	private String mAddress;

	public VHttpPostRequester(String address) {
		mAddress = address;
	}

	@Override
	protected void requestContext(VReqContext reqContext) {
		if (reqContext.hasFiles()) {
			FileInputStream fStream = null;
			HttpURLConnection httpConn = null;
			try {
				String charset = reqContext.getConfig(VCommConfig.CHARSET);
				URL url = new URL(mAddress);
				httpConn = (HttpURLConnection) url.openConnection();
				// Allow Inputs
				httpConn.setDoInput(true);
				// Allow Outputs
				httpConn.setDoOutput(true);
				// Don't use a cached copy.
				httpConn.setUseCaches(false);
				// REQUEST_TIME_OUT is in seconds, so 30 becomes 30000 ms; only the read timeout is
				// set on this path.
				httpConn.setReadTimeout(reqContext.getConfig(VCommConfig.REQUEST_TIME_OUT) * 1000);
				// Use a post method.
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Connection", "Keep-Alive");
				httpConn.setRequestProperty("Charset", charset);
				// The header declares the hyphen run plus the token as the boundary; each
				// delimiter line in the body puts "--" in front of it, and the closing line also
				// adds "--" after it.
				httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + STR_LONG_HYPHENS + STR_BOUNDARY);

				// A 4 KB buffer, used both for copying files and for reading the reply.
				int fixedBufferSize = 1024 * 4;
				DataOutputStream oStream = new DataOutputStream(httpConn.getOutputStream());
				// First delimiter, then the "req" part header, a blank line made of two CRLFs, the
				// serialized request and a closing CRLF.
				oStream.write(STR_SHORT_HYPHENS.concat(STR_LONG_HYPHENS).concat(STR_BOUNDARY).concat(STR_END).getBytes(charset));
				oStream.write((String.format(STR_TEXT, "req")+STR_END+STR_END).getBytes(charset)); 
				oStream.write(reqContext.getReqStr().getBytes(charset)); 
				oStream.write(STR_END.getBytes(charset));
				// Read file
				if (reqContext.hasFiles()) {
					// The entry key becomes the form field name of the part, and parts follow the
					// iteration order of VFilesData.
					VFilesData filesData = reqContext.getFiles();
					Iterator<Map.Entry<String, VFileData>> iterator = filesData.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, VFileData> entry = iterator.next();
						File file = entry.getValue().getFile();
						oStream.write(STR_SHORT_HYPHENS.concat(STR_LONG_HYPHENS).concat(STR_BOUNDARY).concat(STR_END).getBytes(charset));
						// The filename sent is the file's whole path as stored, not just its last
						// name.
						oStream.write((String.format(STR_FILE, entry.getKey(), entry.getValue().getFile().getPath())+STR_END).getBytes(charset));
						oStream.write(("Content-Type: application/octet-stream"+STR_END+STR_END).getBytes(charset));
						// The stream is kept in the outer variable so that the finally block can
						// close it if copying fails partway.
						fStream = new FileInputStream(file);
						int readLen = 0;
						byte[] buffer = new byte[fixedBufferSize];
						while ((readLen = fStream.read(buffer)) != -1) {
							oStream.write(buffer, 0, readLen);
						}
						// writeBytes keeps only the low byte of each char, which is enough for the
						// ASCII CRLF.
						oStream.writeBytes(STR_END);
						fStream.close();
						// Nulled after closing so the finally block does not close it a second
						// time.
						fStream = null;
					}
				}
				// The closing delimiter has "--" after the boundary, which ends the body.
				oStream.write(STR_SHORT_HYPHENS.concat(STR_LONG_HYPHENS).concat(STR_BOUNDARY).concat(STR_SHORT_HYPHENS).concat(STR_END).getBytes(charset));
				oStream.flush();
				// The request body must be complete and closed before the reply is read.
				oStream.close();

				String resultStr = VHttpUtil.readHttpResult(httpConn, fixedBufferSize, charset);
				taskFinished(reqContext, resultStr);
			} catch (final UnsupportedEncodingException e) {
				taskFailed(reqContext, -5003, "不支持的字符集:" + e.getMessage());
			} catch (final IOException e) {
				taskFailed(reqContext, -5004, "发生IO异常:" + e.getMessage());
			} finally {
				if (httpConn != null) {
					// Disconnects whether the request succeeded or failed.
					httpConn.disconnect();
				}
				if (fStream != null) {
					try {
						fStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			try {
				String charset = reqContext.getConfig(VCommConfig.CHARSET);
				// Encodes with the configured charset, so, for example, a space becomes "+".
				String reqStr = URLEncoder.encode(reqContext.getReqStr(), charset);
				String postStr = "req" + "=" + reqStr;
				HttpURLConnection httpConn = VHttpUtil.doPost(mAddress, postStr, charset, reqContext.getConfig(VCommConfig.REQUEST_TIME_OUT) * 1000);
				String resultStr = VHttpUtil.readHttpResult(httpConn, 1024 * 4, charset);
				taskFinished(reqContext, resultStr);
			} catch (final UnsupportedEncodingException e) {
				taskFailed(reqContext, -5003, "不支持的字符集:" + e.getMessage());
			} catch (final IOException e) {
				taskFailed(reqContext, -5004, "发生IO异常:" + e.getMessage());
			}
		}
	}
}
