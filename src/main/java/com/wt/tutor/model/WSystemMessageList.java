package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 系统消息模型列表
 */
public class WSystemMessageList extends AVListModel<WSystemMessage> {

}
