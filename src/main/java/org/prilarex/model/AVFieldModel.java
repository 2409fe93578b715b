/*
 * Connects a subclass's numbered fields to an int-keyed dictionary. getCollection asks each field
 * from 0 to getMemberCount()-1 to report itself through a VDictionarySetter. checkCollection hands
 * each stored entry back to assignField through a VValueGetter. Subclasses implement onObtainField
 * and onAssignField to read and write one field by mark.
 */
package org.prilarex.model;

import java.util.Map;

import org.prilarex.model.base.VBool;
import org.prilarex.model.base.VDouble;
import org.prilarex.model.base.VFloat;
import org.prilarex.model.base.VInt;
import org.prilarex.model.base.VLong;
import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.collection.VIKeyDictionary;

/**
 * 以字段标记读写的模型：标记是字段的序号或字段名的hashCode。
 * 作为列表或字典中的值时，它的collection是以字段序号为键的字典。
 */
public abstract class AVFieldModel extends AVModel {
	private static final long serialVersionUID = 1;

	@Override
	protected IVCollection createCollection() {
		return new VIKeyDictionary(0);
	}

	@Override
	public IVCollection getCollection() {
		// The loop counter is the setter's own mark, so each obtainField call is stored under that
		// field's index. A new dictionary is built on every call, so edits to it do not reach the
		// fields. Example: three fields with field 1 unset give keys 0 and 2.
		VDictionarySetter setter = new VDictionarySetter();
		for (setter.mMark = 0; setter.mMark < getMemberCount(); setter.mMark++) {
			obtainField(setter.mMark, setter);
		}
		return setter.mDictionary;
	}

	@Override
	protected boolean checkCollection(IVCollection collection) {
		// Anything but an int-keyed dictionary is refused; each entry is assigned by its key, and
		// the per-field results of assignField are not checked.
		if (!(collection instanceof VIKeyDictionary)) {
			return false;
		}
		for (Map.Entry<Integer, Object> entry : ((VIKeyDictionary) collection).entries()) {
			assignField(entry.getKey(), new VValueGetter(entry.getValue()));
		}
		return true;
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

	private static class VDictionarySetter implements IVFieldSetter {
		private final VIKeyDictionary mDictionary = new VIKeyDictionary(0);
		private int mMark;

		/**
		 * Values with has set to false, and null strings or models, are left out, so unset fields
		 * have no key at all.
		 */
		private void put(boolean has, Object value) {
			if (has && value != null) {
				mDictionary.put(mMark, value);
			}
		}

		@Override
		public void setIntValue(boolean has, String name, int value) {
			put(has, VInt.pack(value));
		}

		@Override
		public void setStringValue(String name, String value) {
			put(true, value);
		}

		@Override
		public void setLongValue(boolean has, String name, long value) {
			put(has, VLong.pack(value));
		}

		@Override
		public void setBoolValue(boolean has, String name, boolean value) {
			put(has, VBool.pack(value));
		}

		@Override
		public void setFloatValue(boolean has, String name, float value) {
			put(has, VFloat.pack(value));
		}

		@Override
		public void setDoubleValue(boolean has, String name, double value) {
			put(has, VDouble.pack(value));
		}

		@Override
		public void setModelValue(String name, IVModel value) {
			put(true, value);
		}
	}

	/**
	 * Each getter casts the stored value to the requested box, so asking for the wrong type throws
	 * ClassCastException.
	 */
	private static class VValueGetter implements IVFieldGetter {
		private final Object mValue;

		private VValueGetter(Object value) {
			mValue = value;
		}

		@Override
		public int getIntValue() {
			return ((VInt) mValue).value();
		}

		@Override
		public String getStringValue() {
			return (String) mValue;
		}

		@Override
		public long getLongValue() {
			return ((VLong) mValue).value();
		}

		@Override
		public boolean getBoolValue() {
			return ((VBool) mValue).value();
		}

		@Override
		public float getFloatValue() {
			return ((VFloat) mValue).value();
		}

		@Override
		public double getDoubleValue() {
			return ((VDouble) mValue).value();
		}

		@Override
		public <T extends IVModel> T getModelValue(T model) {
			// A nested value may be a model or a plain collection; either way the given model is
			// loaded from its collection.
			model.setCollection(mValue instanceof IVModel ? ((IVModel) mValue).getCollection() : (IVCollection) mValue);
			return model;
		}
	}
}
