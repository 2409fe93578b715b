/*
 * Items are typed as IVModel, which is an interface, so get cannot wrap plain collections.
 */
package org.prilarex.model;

/**
 * 把多个模型作为一个请求体
 */
public class VMultipleModel extends AVListModel<IVModel> {
	private static final long serialVersionUID = 1;

	@Override
	public VMultipleModel add(IVModel model) {
		super.add(model);
		return this;
	}
}
