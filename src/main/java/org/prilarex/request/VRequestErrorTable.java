/*
 * Error codes with Chinese descriptions for request failures. The codes count downward from -2000
 * by subtracting from the base, for example ERROR_N2003_CODE = -2000 - 3 = -2003.
 */
package org.prilarex.request;

public class VRequestErrorTable {

	public static final int ERROR_N2000_CODE = -2000;
	public static final String ERROR_N2000_DESCRIPTION = "发生IO异常";

	/**
	 * Every later code is derived from the base, so changing ERROR_N2000_CODE shifts all eight
	 * derived codes along with it.
	 */
	public static final int ERROR_N2001_CODE = ERROR_N2000_CODE - 1;
	public static final String ERROR_N2001_DESCRIPTION = "未返回内容";

	public static final int ERROR_N2002_CODE = ERROR_N2000_CODE - 2;
	public static final String ERROR_N2002_DESCRIPTION = "发送Model为Null，不能合并";

	public static final int ERROR_N2003_CODE = ERROR_N2000_CODE - 3;
	public static final String ERROR_N2003_DESCRIPTION = "发送协议序列化失败";

	public static final int ERROR_N2004_CODE = ERROR_N2000_CODE - 4;
	public static final String ERROR_N2004_DESCRIPTION = "接收协议反序列化失败";

	public static final int ERROR_N2005_CODE = ERROR_N2000_CODE - 5;
	public static final String ERROR_N2005_DESCRIPTION = "接收协议反序列化失败,不支持的数据类型";

	public static final int ERROR_N2006_CODE = ERROR_N2000_CODE - 6;
	public static final String ERROR_N2006_DESCRIPTION = "发送数据失败";

	public static final int ERROR_N2007_CODE = ERROR_N2000_CODE - 7;
	public static final String ERROR_N2007_DESCRIPTION = "IO未实现该方法：";

	public static final int ERROR_N2008_CODE = ERROR_N2000_CODE - 8;
	public static final String ERROR_N2008_DESCRIPTION = "接收协议反序列化失败,不支持的数据类型";
}
