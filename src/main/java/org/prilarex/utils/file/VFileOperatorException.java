/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package org.prilarex.utils.file;

public class VFileOperatorException extends RuntimeException {
	private static final long serialVersionUID = 1;

	public VFileOperatorException(String message) {
		super(message);
	}
}
