package org.prilarex.request.packet;

/**
 * 
 * 发送心跳的请求信息包装类
 */
public interface IVHeartbeatRequestPacket extends IVBaseRequestPacket {
}
