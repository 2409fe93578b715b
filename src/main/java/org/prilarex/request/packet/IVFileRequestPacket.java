package org.prilarex.request.packet;

import org.prilarex.comm.extra.VFileList;

/**
 * 
 * 发送文件的请求信息包装类
 */
public interface IVFileRequestPacket extends IVBaseRequestPacket {
	
	/**
	 * 
	 * 获取所有文件
	 * @return VFileList
	 */
	public VFileList getFileList();
}
