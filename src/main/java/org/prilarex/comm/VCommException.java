/*
 * Checked exception that carries a numeric error code and a description; the description is also
 * the exception message.
 */
package org.prilarex.comm;

public class VCommException extends Exception {
	private static final long serialVersionUID = 1;
	private int mErrorCode;
	private String mErrorDescription;

	public VCommException(int code, String description) {
		super(description);
		mErrorCode = code;
		mErrorDescription = description;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorDescription() {
		return mErrorDescription;
	}
}
