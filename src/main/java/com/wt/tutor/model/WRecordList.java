package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 记录模型列表
 */
public class WRecordList extends AVListModel<WRecord> {

}
