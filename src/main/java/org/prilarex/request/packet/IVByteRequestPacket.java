package org.prilarex.request.packet;

import org.prilarex.comm.extra.VByteList;

/**
 * 
 * 发送二进制流的请求信息包装类
 */
public interface IVByteRequestPacket extends IVBaseRequestPacket {

	/**
	 * 
	 * 获取所有二进制流
	 * @return VByteList
	 */
	public VByteList getByteList();
}
