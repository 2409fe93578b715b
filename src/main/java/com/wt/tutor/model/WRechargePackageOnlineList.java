package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 上架充值套餐模型列表
 */
public class WRechargePackageOnlineList extends AVListModel<WRechargePackageOnline> {

}
