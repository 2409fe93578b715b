/*
 * Turns request arguments into packets and sends them over a transport chosen by each packet's IO
 * type. Synchronous calls run request, then requestPacket, then getRequestIO, then
 * writeRequestPacket on the chosen IO. Async calls wrap the packet in a task built from the
 * configured task class, and that task later calls requestPacket back on this requester.
 * Subclasses supply the HTTP, short-socket and long-socket IO objects, and the shared config is
 * pushed into each IO before it is used.
 */
package org.prilarex.request;

import org.prilarex.comm.EVDataType;
import org.prilarex.comm.EVIOType;
import org.prilarex.comm.EVModelAction;
import org.prilarex.comm.VCommException;
import org.prilarex.comm.extra.VByteList;
import org.prilarex.comm.extra.VFileList;
import org.prilarex.model.IVModel;
import org.prilarex.request.io.IVRequestIO;
import org.prilarex.request.packet.IVBaseRequestPacket;
import org.prilarex.request.packet.IVByteRequestPacket;
import org.prilarex.request.packet.IVFileRequestPacket;
import org.prilarex.request.packet.IVRequestResultPacket;
import org.prilarex.request.packet.VBaseRequestPacket;
import org.prilarex.request.packet.VByteRequestPacket;
import org.prilarex.request.packet.VFileRequestPacket;
import org.prilarex.utils.task.IVAsyncTaskListener;

public abstract class AVRequester implements IVRequester {

	private IVRequestConfig mConfig;

	public AVRequester(IVRequestConfig config) {
		this.mConfig = config;
	}

	/**
	 * Builds a new task on each call by reflection from the configured class, so that class needs
	 * an accessible no-arg constructor. Any failure is printed and rethrown unchecked.
	 */
	protected IVRequestTask getRequestTask() {
		try {
			return mConfig.getRequestTaskClass().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Maps the IO type to a subclass-provided transport, and a type with no case yields null. A
	 * null ioType throws NullPointerException at the switch. The config is set on every call, so a
	 * reused IO always carries the current config.
	 */
	protected IVRequestIO getRequestIO(EVIOType ioType) {
		IVRequestIO requestIO = null;
		switch (ioType) {
		case HTTP:
			requestIO = getHttpRequestIO();
			break;
		case S_SOCKET:
			requestIO = getShortSocketRequestIO();
			break;
		case L_SOCKET:
			requestIO = getLongSocketRequestIO();
			break;
		default:
			break;
		}
		if (requestIO != null) {
			requestIO.setRequestConfig(mConfig);
		}
		return requestIO;
	}

	protected abstract IVRequestIO getHttpRequestIO();

	protected abstract IVRequestIO getShortSocketRequestIO();

	protected abstract IVRequestIO getLongSocketRequestIO();

	/**
	 * setParameters must run before executeTask because the task's work reads the requester and
	 * packet. The task is returned so the caller keeps a handle to it.
	 */
	public IVRequestTask requestPacketWithTask(IVBaseRequestPacket requestPacket, int taskId, IVAsyncTaskListener listener) {
		IVRequestTask requestTask = getRequestTask();
		requestTask.setParameters(this, requestPacket);
		requestTask.executeTask(taskId, listener);
		return requestTask;
	}

	/**
	 * Blocks until the IO selected by the packet's IO type returns a result, and transport
	 * failures surface as VCommException.
	 */
	public IVRequestResultPacket requestPacket(IVBaseRequestPacket requestPacket) throws VCommException {
		IVRequestIO requestIO = getRequestIO(requestPacket.getIOType());
		return requestIO.writeRequestPacket(requestPacket);
	}

	/**
	 * Synchronous plain-model request; only the response model of the result packet is returned to
	 * the caller.
	 */
	public IVModel request(EVIOType ioType, int protocol, IVModel model, EVDataType modelType, EVModelAction action, Class<? extends IVModel> modelClazz)
			throws VCommException {
		IVBaseRequestPacket requestPacket = new VBaseRequestPacket(ioType, protocol, model, modelType, action, modelClazz);
		return requestPacket(requestPacket).getResponseModel();
	}

	/**
	 * Same as above, but the packet also carries a file list.
	 */
	public IVModel request(EVIOType ioType, int protocol, IVModel model, EVDataType modelType, EVModelAction action, Class<? extends IVModel> modelClazz, VFileList fileList)
			throws VCommException {
		IVFileRequestPacket requestPacket = new VFileRequestPacket(ioType, protocol, model, modelType, action, modelClazz, fileList);
		return requestPacket(requestPacket).getResponseModel();
	}

	/**
	 * Same again, with a byte list attached to the packet.
	 */
	public IVModel request(EVIOType ioType, int protocol, IVModel model, EVDataType modelType, EVModelAction action, Class<? extends IVModel> modelClazz, VByteList byteList)
			throws VCommException {
		IVByteRequestPacket requestPacket = new VByteRequestPacket(ioType, protocol, model, modelType, action, modelClazz, byteList);
		return requestPacket(requestPacket).getResponseModel();
	}

	/**
	 * Async counterpart: builds the same packet and hands it to requestPacketWithTask, returning
	 * the task rather than a model.
	 */
	public IVRequestTask requestWithTask(EVIOType ioType, int protocol, IVModel model, EVDataType modelType, EVModelAction action, Class<? extends IVModel> modelClazz,
			int taskId, IVAsyncTaskListener listener) {
		IVBaseRequestPacket requestPacket = new VBaseRequestPacket(ioType, protocol, model, modelType, action, modelClazz);
		return requestPacketWithTask(requestPacket, taskId, listener);
	}

	public IVRequestTask requestWithTask(EVIOType ioType, int protocol, IVModel model, EVDataType modelType, EVModelAction action, Class<? extends IVModel> modelClazz,
			VFileList fileList, int taskId, IVAsyncTaskListener listener) {
		IVFileRequestPacket requestPacket = new VFileRequestPacket(ioType, protocol, model, modelType, action, modelClazz, fileList);
		return requestPacketWithTask(requestPacket, taskId, listener);
	}

	public IVRequestTask requestWithTask(EVIOType ioType, int protocol, IVModel model, EVDataType modelType, EVModelAction action, Class<? extends IVModel> modelClazz,
			VByteList byteList, int taskId, IVAsyncTaskListener listener) {
		IVByteRequestPacket requestPacket = new VByteRequestPacket(ioType, protocol, model, modelType, action, modelClazz, byteList);
		return requestPacketWithTask(requestPacket, taskId, listener);
	}

}
