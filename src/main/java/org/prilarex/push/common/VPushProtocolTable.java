package org.prilarex.push.common;

/**
 * Protocol numbers for push requests; VPushRequester sends PROTOCOL_LOGIN to log in.
 */
public class VPushProtocolTable {
	
	public static final int PROTOCOL_LOGIN = 1000;
	
	public static final int PROTOCOL_LOGOUT = 1001;
	
}
