package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 标题信息模型列表
 */
public class WTitleInfoList extends AVListModel<WTitleInfo> {

}
