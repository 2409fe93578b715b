package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 坐标点模型列表
 */
public class WPointList extends AVListModel<WPoint> {

}
