package org.prilarex.model;

import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.collection.VIKeyDictionary;

/**
 * 以字段标记读写的模型：标记是字段的序号或字段名的hashCode
 */
public abstract class AVFieldModel extends AVModel {
	private static final long serialVersionUID = 1;

	@Override
	protected IVCollection createCollection() {
		return new VIKeyDictionary(0);
	}

	@Override
	protected boolean checkCollection(IVCollection collection) {
		return false;
	}

	protected abstract void onObtainField(int mark, IVFieldSetter fieldSetter);

	protected abstract boolean onAssignField(int mark, IVFieldGetter fieldGetter);

	public abstract <T extends IVModel> T convert(T model);

	public abstract int getMemberCount();

	public final void obtainField(int mark, IVFieldSetter fieldSetter) {
		onObtainField(mark, fieldSetter);
	}

	public final boolean assignField(int mark, IVFieldGetter fieldGetter) {
		return onAssignField(mark, fieldGetter);
	}
}
