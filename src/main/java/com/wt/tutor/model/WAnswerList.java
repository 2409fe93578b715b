package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 答复模型列表
 */
public class WAnswerList extends AVListModel<WReply> {

}
