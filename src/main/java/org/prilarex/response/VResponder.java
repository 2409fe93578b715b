/*
 * Concrete responder that delegates handler lookup to an injected builder. For each non-null
 * handler it runs the bindHandlerFunction hook before returning the handler to AVResponder.
 */
package org.prilarex.response;

public class VResponder extends AVResponder {

	private IVResponseHandlerBuilder mHandlerBuilder;

	public VResponder(IVResponseConfig responseConfig,
			IVResponseHandlerBuilder handlerBuilder) {
		super(responseConfig);
		mHandlerBuilder = handlerBuilder;
	}

	@Override
	protected IVResponseHandler getResponseHandler(int protocol) {
		IVResponseHandler handler = mHandlerBuilder
				.getResponseHandler(protocol);
		if (handler != null) {
			this.bindHandlerFunction(handler);
		}
		return handler;
	}

	/**
	 * Empty by default. Subclasses can override it to prepare each handler before use.
	 */
	protected void bindHandlerFunction(IVResponseHandler handler) {
		// Do nothing
	}

}
