package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 订单模型列表
 */
public class WPayOrderList extends AVListModel<WPayOrder> {

}
