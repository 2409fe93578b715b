/*
 * Stores a model's members in a VIKeyDictionary keyed by small integer member ids, wrapping
 * primitives in VInt, VLong, VFloat, VDouble and VBool and keeping strings and nested models as
 * they are. The dictionary is built by the base constructor through createCollection, or swapped
 * in through checkCollection, and every typed put and get goes through that one reference.
 * writeExternal and readExternal give a compact binary form that subclasses inherit, while
 * getModel turns a nested raw collection into a typed model on first access.
 */
package org.prilarex.model;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.prilarex.model.base.VBool;
import org.prilarex.model.base.VDouble;
import org.prilarex.model.base.VFloat;
import org.prilarex.model.base.VInt;
import org.prilarex.model.base.VLong;
import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.collection.VIKeyDictionary;

public abstract class AVIKeyDictionaryModel extends AVModel {

	private static final long serialVersionUID = 1;

	/**
	 * Called from the AVModel constructor before subclass fields are initialized, so it must
	 * return a value that needs no instance state; the result sizes the dictionary.
	 */
	protected abstract int getMemberCount();

	/**
	 * Assigned inside the super constructor through createCollection; an initializer on this field
	 * would run afterwards and overwrite that assignment.
	 */
	private VIKeyDictionary mDictionary;

	// Each entry is written as key, type tag (0-5), value
	public void writeExternal(ObjectOutput out) throws IOException {
		// The count comes first so readExternal knows how many triples to read, and it must match
		// the number of has(i) hits below; a dictionary holding only key 0 with VInt 5 writes 1,
		// then 0, tag 0, 5.
		out.writeInt(mDictionary.count());
		int size = mDictionary.getAllocSize();
		for(int i = 0;i < size;i++){
			if(mDictionary.has(i)){
				Object v = mDictionary.get(i);
				out.writeInt(i);
				if(v instanceof VInt){
					out.writeByte(0);
					out.writeInt(((VInt)v).value());
				}else if(v instanceof VLong){
					out.writeByte(1);
					out.writeLong(((VLong)v).value());
				}else if(v instanceof VFloat){
					out.writeByte(2);
					out.writeFloat(((VFloat)v).value());
				}else if(v instanceof VDouble){
					out.writeByte(3);
					out.writeDouble(((VDouble)v).value());
				}else if(v instanceof VBool){
					out.writeByte(4);
					out.writeBoolean(((VBool)v).value());
				}else{
					// Strings, models and any other object go through Java serialization, so
					// writeObject throws NotSerializableException for a value that is not
					// Serializable.
					out.writeByte(5);
					out.writeObject(v);
				}
			}
		}
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Entries are put into the current dictionary, so keys already present but absent from the
		// stream stay as they are.
		int c = in.readInt();
		for(int i = 0;i < c;i++){
			int k = in.readInt();
			byte t = in.readByte();
			switch(t){
				case 0:{
					putInt(k, in.readInt());
				}
				break;
				case 1:{
					putLong(k, in.readLong());
				}
				break;
				case 2:{
					putFloat(k, in.readFloat());
				}
				break;
				case 3:{
					putDouble(k, in.readDouble());
				}
				break;
				case 4:{
					putBool(k, in.readBoolean());
				}
				break;
				case 5:{
					// Tag 5 stores the object directly, without the type routing of put.
					mDictionary.put(k, in.readObject());
				}
				break;
			}
		}
	}

	@Override
	protected IVCollection createCollection() {
		mDictionary = new VIKeyDictionary(this.getMemberCount());
		return mDictionary;
	}

	@Override
	protected boolean checkCollection(IVCollection collection) {
		// Besides accepting the collection, this binds mDictionary to it so the typed accessors
		// and AVModel's mCollection share the same object.
		if(collection instanceof VIKeyDictionary){
			mDictionary = (VIKeyDictionary)collection;
			return true;
		}
		return false;
	}

	protected final void putInt(int member, int value) {
		mDictionary.put(member, VInt.pack(value));
	}

	protected final void putLong(int member, long value) {
		mDictionary.put(member, VLong.pack(value));
	}

	protected final void putFloat(int member, float value) {
		mDictionary.put(member, VFloat.pack(value));
	}

	protected final void putDouble(int member, double value) {
		mDictionary.put(member, VDouble.pack(value));
	}

	protected final void putBool(int member, boolean value) {
		mDictionary.put(member, VBool.pack(value));
	}

	protected final void putString(int member, String value) {
		mDictionary.put(member, value);
	}

	protected final void putModel(int member, IVModel value) {
		mDictionary.put(member, value);
	}

	/**
	 * Boxed values go to the matching typed put; a value of any other type, including null, is not
	 * stored and nothing is reported.
	 */
	public final void put(int member, Object value) {
		if(value instanceof Integer){
			putInt(member, (Integer)value);
		}else if(value instanceof Long){
			putLong(member, (Long)value);
		}else if(value instanceof Float){
			putFloat(member, (Float)value);
		}else if(value instanceof Double){
			putDouble(member, (Double)value);
		}else if(value instanceof Boolean){
			putBool(member, (Boolean)value);
		}else if(value instanceof String){
			putString(member, (String)value);
		}else if(value instanceof IVModel){
			putModel(member, (IVModel)value);
		}
	}

	/**
	 * Each getter casts the stored wrapper, so reading a member with the wrong getter, such as
	 * getInt on a VLong, throws ClassCastException.
	 */
	protected int getInt(int member) {
		return ((VInt)mDictionary.get(member)).value();
	}

	protected long getLong(int member) {
		return ((VLong)mDictionary.get(member)).value();
	}

	protected float getFloat(int member) {
		return ((VFloat)mDictionary.get(member)).value();
	}

	protected double getDouble(int member) {
		return ((VDouble)mDictionary.get(member)).value();
	}

	protected boolean getBool(int member) {
		return ((VBool)mDictionary.get(member)).value();
	}

	protected String getString(int member) {
		return (String)mDictionary.get(member);
	}

	protected IVModel getModel(int member, Class<? extends IVModel> modelCls) {
		if(modelCls == null){
			return null;
		}
		// A nested model read from JSON can arrive as a plain collection; an absent member is
		// null, matches neither branch and throws.
		Object obj = mDictionary.get(member);
		if(modelCls.isInstance(obj)){
			return (IVModel)obj;
		}else if(obj instanceof IVCollection){
			// Wrap the raw collection in a model instance and cache it
			try{
				// Needs an accessible no-argument constructor; storing the new model back means
				// later calls take the first branch and return the same instance.
				IVModel model = modelCls.newInstance();
				model.setCollection((IVCollection)obj);
				mDictionary.set(member, model);
				return model;
			}catch(Exception e){
				e.printStackTrace();
				throw new VModelOperateException("类型实例化错误");
			}
		}else{
			throw new VModelOperateException("类型错误");
		}
	}

	/**
	 * Gives boxed primitives and strings only; nested models and raw collections yield null.
	 */
	public Object getObject(int i) {
		Object value = mDictionary.get(i);
		if(value instanceof VInt){
			return getInt(i);
		}else if(value instanceof VLong){
			return getLong(i);
		}else if(value instanceof VFloat){
			return getFloat(i);
		}else if(value instanceof VDouble){
			return getDouble(i);
		}else if(value instanceof VBool){
			return getBool(i);
		}else if(value instanceof String){
			return getString(i);
		}
		return null;
	}

	protected boolean has(int i) {
		return mDictionary.has(i);
	}

}
