/*
 * Tests VReqManager's routing of a request to the requester registered under a name. One test asks
 * for a name with no requester and expects failure code -5005 delivered before request returns.
 * The other starts a local JDK HttpServer, registers a VHttpPostRequester for it, and checks that
 * the reply built by the handler reaches taskSucceed. The listener copies the outcome into mCode
 * and mText and counts down a latch, so each test can wait for completion or check it.
 */
package org.prilarex.comm.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.VReqData;
import org.prilarex.model.VArgsBuilder;
import org.prilarex.model.serialize.json.VJSONSerializeFactory;
import org.prilarex.push.model.VPushUser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class VReqManagerTest {
	/**
	 * One-element arrays let the anonymous listener write results that the test method reads;
	 * mCode is 1 on success and the failure code otherwise.
	 */
	private final int[] mCode = new int[1];
	private final String[] mText = new String[1];

	private AVReqTaskListener listener(final CountDownLatch latch) {
		return new AVReqTaskListener() {
			@Override
			protected void taskSucceed(VReqResultContext resultContext) {
				mCode[0] = 1;
				// Success text is the int in argument 0, a colon and the id of the VPushUser in
				// argument 1, e.g. 8007:s42!.
				mText[0] = resultContext.getIntArg(0) + ":" + resultContext.getModelArg(1, new VPushUser()).getId();
				latch.countDown();
			}

			@Override
			protected void taskFailed(int code, String description, VReqResultContext resultContext) {
				mCode[0] = code;
				mText[0] = description;
				latch.countDown();
			}
		};
	}

	@Test
	public void unknownRequesterAnswersMinus5005() {
		CountDownLatch latch = new CountDownLatch(1);
		new VReqManager().request("h", 8007, new VArgsBuilder().add(1), null, listener(latch));
		// A latch already at 0 proves the failure was reported synchronously inside request.
		assertEquals(0, latch.getCount());
		assertEquals(-5005, mCode[0]);
	}

	@Test
	public void httpPostRequesterHandsReplyToListener() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					InputStream in = exchange.getRequestBody();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int n;
					// Reads the whole posted body; the form is taken to be one req field holding
					// URL-encoded JSON of the VReqData.
					while ((n = in.read(buffer)) > 0) {
						body.write(buffer, 0, n);
					}
					String form = body.toString("UTF-8");
					VReqData req = VJSONSerializeFactory.getInstance().deserialize(
							URLDecoder.decode(form.substring("req=".length()), "UTF-8"), new VReqData());
					String id = req.getArgs().getModel(0, new VPushUser()).getId();
					// The reply echoes the protocol number and returns the user with ! appended to
					// its id, so s42 comes back as 8007:s42!.
					byte[] reply = VJSONSerializeFactory.getInstance().serialize(VCommUtil.createSucceedRespData(req,
							new VArgsBuilder().add(req.getProtocol()).add(new VPushUser().setId(id + "!")))).getBytes("UTF-8");
					exchange.sendResponseHeaders(200, reply.length);
					OutputStream out = exchange.getResponseBody();
					out.write(reply);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					exchange.close();
				}
			}
		});
		server.start();
		try {
			VReqManager manager = new VReqManager();
			manager.add("h", new VHttpPostRequester("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
			CountDownLatch latch = new CountDownLatch(1);
			manager.request("h", 8007, new VArgsBuilder().add(new VPushUser().setId("s42")), null, listener(latch));
			assertTrue(latch.await(10, TimeUnit.SECONDS));
			assertEquals(1, mCode[0]);
			assertEquals("8007:s42!", mText[0]);
			manager.clear();
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			server.stop(0);
		}
	}
}
