package org.prilarex.utils;

public enum EVTimeUnit {
	YEAR, //年
	SHORT_YEAR, //短年 - 两位
	MONTH, //月
	DAY, //日
	HOUR, //时
	MINUTE, //分
	SECOND, //秒
	MILLISECOND //毫秒
}
