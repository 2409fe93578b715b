package com.wt.tutor.model;

import org.prilarex.comm.VReqData;
import org.prilarex.model.AVListModel;

/**
 * 白板数据模型（记录的白板消息）
 */
public class WBoardData extends AVListModel<VReqData> {

}
