package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 客服房间模型列表
 */
public class WServiceRoomList extends AVListModel<WServiceRoom> {

}
