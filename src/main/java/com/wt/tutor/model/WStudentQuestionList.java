/*
 * Adds addAll, which appends each question of another list in order and returns this list for
 * chaining.
 */
package com.wt.tutor.model;

import org.prilarex.model.AVListModel;

/**
 * 学生问题笔记模型列表
 */
public class WStudentQuestionList extends AVListModel<WStudentQuestion> {

	public WStudentQuestionList addAll(WStudentQuestionList list) {
		for (WStudentQuestion question : list) {
			add(question);
		}
		return this;
	}
}
