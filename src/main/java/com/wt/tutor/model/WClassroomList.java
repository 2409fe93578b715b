package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 教室模型列表
 */
public class WClassroomList extends AVListModel<WClassroom> {

}
