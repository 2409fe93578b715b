package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 回复模型列表
 */
public class WReplyList extends AVListModel<WReply> {

}
