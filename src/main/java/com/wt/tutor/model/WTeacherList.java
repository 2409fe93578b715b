package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 老师模型列表
 */
public class WTeacherList extends AVListModel<WTeacher> {

}
