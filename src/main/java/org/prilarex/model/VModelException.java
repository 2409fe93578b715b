/*
 * Checked error for serialization; the two-argument form keeps the underlying exception as the
 * cause.
 */
package org.prilarex.model;

public class VModelException extends Exception {
	private static final long serialVersionUID = 1;

	public VModelException(String message) {
		super(message);
	}

	public VModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
