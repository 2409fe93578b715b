/*
 * Negative result codes -3000 to -3006, each with a description. The descriptions ending in a
 * colon get a protocol number or an exception message appended by the code that uses them.
 */
package org.prilarex.response;

public class VResponseErrorTable {

	/**
	 * AVResponder uses this code when no handler exists for a non-heartbeat protocol.
	 */
	public static final int ERROR_N3000_CODE = -3000;
	public static final String ERROR_N3000_DESCRIPTION = "该协议不存在:";

	public static final int ERROR_N3001_CODE = -3001;
	public static final String ERROR_N3001_DESCRIPTION = "参数错误:";

	public static final int ERROR_N3002_CODE = -3002;
	public static final String ERROR_N3002_DESCRIPTION = "文件操作失败:";

	public static final int ERROR_N3003_CODE = -3003;
	public static final String ERROR_N3003_DESCRIPTION = "未知异常:";

	/**
	 * The codes -3004 to -3006 are the defaults returned by handler methods that a subclass has
	 * not overridden.
	 */
	public static final int ERROR_N3004_CODE = -3004;
	public static final String ERROR_N3004_DESCRIPTION = "handleBase未实现";

	public static final int ERROR_N3005_CODE = -3005;
	public static final String ERROR_N3005_DESCRIPTION = "handleFile未实现";

	public static final int ERROR_N3006_CODE = -3006;
	public static final String ERROR_N3006_DESCRIPTION = "handleByte未实现";

}
