package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 教室中的学生模型列表
 */
public class WWebRTCStudentList extends AVListModel<WWebRTCStudent> {

}
