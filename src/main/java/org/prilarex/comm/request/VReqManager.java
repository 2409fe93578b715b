/*
 * Keeps a registry of named requesters that share one config set. add starts a requester and stops
 * any previous one under the same name; remove and clear stop requesters as they drop them.
 * request finds the requester by name and forwards the current configs. An unknown name produces a
 * -5005 response synchronously on the caller's thread.
 */
package org.prilarex.comm.request;

import java.util.HashMap;
import java.util.Map;

import org.prilarex.comm.VCommUtil;
import org.prilarex.comm.VFilesData;
import org.prilarex.comm.VReqData;
import org.prilarex.model.VArgsBuilder;
import org.prilarex.utils.base.VParams;

public class VReqManager implements IVReqManager {
	private HashMap<String, IVRequester> mRequesterMap;
	private VParams mConfigs;

	public VReqManager(VParams configs) {
		mRequesterMap = new HashMap<String, IVRequester>();
		mConfigs = configs;
	}

	public VReqManager() {
		this(new VParams());
	}

	public VParams getConfigs() {
		return mConfigs;
	}

	public void setConfigs(VParams configs) {
		mConfigs = configs;
	}

	@Override
	public void add(String name, IVRequester requester) {
		// Removing first stops the old requester; re-adding the same instance stops it and then
		// starts it again.
		remove(name);
		requester.start();
		mRequesterMap.put(name, requester);
	}

	@Override
	public void remove(String name) {
		IVRequester requester = mRequesterMap.remove(name);
		if (requester != null) {
			requester.stop();
		}
	}

	@Override
	public void clear() {
		// Each requester is stopped before the map is emptied.
		for (Map.Entry<String, IVRequester> entry : mRequesterMap.entrySet()) {
			entry.getValue().stop();
		}
		mRequesterMap.clear();
	}

	@Override
	public void request(String name, VReqData reqData, IVReqTaskListener listener) {
		IVRequester requester = mRequesterMap.get(name);
		if (requester == null) {
			// The listener is called directly here, so this branch needs a non-null listener.
			listener.taskStarted();
			VReqResultContext resultContext = new VReqResultContext(VCommUtil.createRespData(
					reqData, -5005, "该Requester找不到,先调用add方法:" + name, null));
			// Uses the configs current at call time; setConfigs only affects later requests.
			resultContext.setConfigs(mConfigs);
			listener.taskFinished(resultContext);
		} else {
			requester.request(reqData, mConfigs, listener);
		}
	}

	public void request(String name, int protocol, VArgsBuilder argsBuilder, VFilesData filesData, IVReqTaskListener listener) {
		VReqData reqData = VCommUtil.createReqData(protocol, argsBuilder);
		reqData.setFiles(filesData);
		request(name, reqData, listener);
	}

	public void request(String name, int protocol, int channel, VArgsBuilder argsBuilder, VFilesData filesData, IVReqTaskListener listener) {
		VReqData reqData = VCommUtil.createReqData(protocol, argsBuilder);
		// Only this overload sets a channel; the other leaves whatever default VReqData has.
		reqData.setChannel(channel);
		reqData.setFiles(filesData);
		request(name, reqData, listener);
	}
}
