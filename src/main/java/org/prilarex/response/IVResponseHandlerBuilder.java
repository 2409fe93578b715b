/*
 * Maps a protocol number to a handler. Returning null makes AVResponder treat the protocol as
 * unknown.
 */
package org.prilarex.response;

public interface IVResponseHandlerBuilder {

	IVResponseHandler getResponseHandler(int protocol);

}
