package org.prilarex.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.VReqData;
import org.prilarex.comm.VRespData;
import org.prilarex.comm.protocol.VBaseResponseProtocol;
import org.prilarex.model.serialize.EVSerializeFormat;
import org.prilarex.model.serialize.json.VJSONSerializeFactory;
import org.prilarex.push.model.VPushUser;
import org.prilarex.push.model.VPushUserList;

public class VModelSerializeTest {

	@Test
	public void responseProtocolSurvivesBothFormats() throws Exception {
		for (EVSerializeFormat format : EVSerializeFormat.values()) {
			VPushUserList users = new VPushUserList();
			users.add(new VPushUser().setId("s42"));
			String text = new VBaseResponseProtocol(8007, 123456789012L, users, 1, "成功").serialize(format);

			VBaseResponseProtocol read = new VBaseResponseProtocol();
			read.deserialize(format, text);
			assertEquals(8007, read.getProtocol());
			assertEquals(123456789012L, read.getTag());
			assertEquals(1, read.getResultCode());
			assertEquals("成功", read.getDescription());
			assertEquals("s42", ((VPushUserList) read.getBody(VPushUserList.class)).get(0).getId());
		}
	}

	@Test
	public void respDataKeepsCodeAndDescription() {
		VReqData req = VCommUtil.createReqData(8007, new VArgsBuilder().add("13800000000"));
		req.setTag(99L);
		VRespData resp = VCommUtil.createRespData(req, 2001, "账户密码不匹配", new VArgsBuilder().add(5L));
		String text = VJSONSerializeFactory.getInstance().serialize(resp);

		VRespData read = VJSONSerializeFactory.getInstance().deserialize(text, new VRespData());
		assertEquals(2001, read.getCode());
		assertEquals("账户密码不匹配", read.getDescription());
		assertEquals(99L, read.getTag());
		assertEquals(5L, read.getArgs().getLong(0));
	}
}
