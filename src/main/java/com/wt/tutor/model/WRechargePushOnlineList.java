package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 推荐充值套餐模型列表
 */
public class WRechargePushOnlineList extends AVListModel<WRechargePushOnline> {

}
