/*
 * Receives field values by type; has tells whether a primitive field is set, while the String and
 * model setters take no flag.
 */
package org.prilarex.model;

public interface IVFieldSetter {
	void setIntValue(boolean has, String name, int value);

	void setStringValue(String name, String value);

	void setLongValue(boolean has, String name, long value);

	void setBoolValue(boolean has, String name, boolean value);

	void setFloatValue(boolean has, String name, float value);

	void setDoubleValue(boolean has, String name, double value);

	void setModelValue(String name, IVModel value);
}
