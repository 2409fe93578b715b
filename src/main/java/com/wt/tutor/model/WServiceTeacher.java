package com.wt.tutor.model;

/**
 * 客服老师模型
 */
public class WServiceTeacher extends WTeacher
{
}
