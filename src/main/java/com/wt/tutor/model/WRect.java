package com.wt.tutor.model;

/**
 * 矩形模型
 */
public class WRect extends WLine
{
}
