package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 聊天消息模型列表
 */
public class WMessageList extends AVListModel<WMessage> {

}
