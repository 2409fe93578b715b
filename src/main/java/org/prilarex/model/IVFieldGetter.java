/*
 * Reads one stored field value; each getter expects a value of its own type.
 */
package org.prilarex.model;

public interface IVFieldGetter {
	int getIntValue();

	String getStringValue();

	long getLongValue();

	boolean getBoolValue();

	float getFloatValue();

	double getDoubleValue();

	/**
	 * 把字段的值载入model并返回model
	 */
	<T extends IVModel> T getModelValue(T model);
}
