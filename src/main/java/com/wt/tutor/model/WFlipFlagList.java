/*
 * A list of flip flag models whose text form puts each item on its own line ending in CRLF.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 白板状态翻转标志模型列表
 */
public class WFlipFlagList extends AVListModel<WFlipFlag> {
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for(WFlipFlag item : this)
		{
			sb.append(item);
			sb.append("\r\n");
		}
		return sb.toString();
	}
}
