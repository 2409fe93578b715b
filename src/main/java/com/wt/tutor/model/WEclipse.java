package com.wt.tutor.model;

/**
 * 椭圆模型
 */
public class WEclipse extends WLine
{
}
