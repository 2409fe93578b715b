/*
 * Unchecked error naming the model's simple class name and the member that was read before being
 * set.
 */
package org.prilarex.model;

/**
 * 读取未设置的成员
 */
public class VModelAccessException extends RuntimeException {
	private static final long serialVersionUID = 1;

	public VModelAccessException(IVModel model, String member) {
		super(model.getClass().getSimpleName() + "的成员未设置:" + member);
	}
}
