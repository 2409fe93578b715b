/*
 * Unchecked error for wrong value types or failed instantiation in models.
 */
package org.prilarex.model;

public class VModelOperateException extends RuntimeException {
	private static final long serialVersionUID = 1;

	public VModelOperateException(String message) {
		super(message);
	}
}
