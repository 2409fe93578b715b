package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 签到模型列表
 */
public class WSignDataList extends AVListModel<WSignData> {

}
