/*
 * Converts models to and from org.json values, choosing the route by the model's runtime type. An
 * AVFieldModel is walked member by member through the inner setter, which fills one JSONObject
 * keyed by field name. On the way back it is refilled key by key through the inner getter. Any
 * other IVModel is handed whole to the shared codec. Nested models recurse through the same toJson
 * and fromJson pair. JSON errors and cast errors reach callers of serialize and deserialize as
 * VModelOperateException.
 */
package org.prilarex.model.serialize.json;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilarex.model.AVFieldModel;
import org.prilarex.model.IVFieldGetter;
import org.prilarex.model.IVFieldSetter;
import org.prilarex.model.IVModel;
import org.prilarex.model.VModelOperateException;
import org.prilarex.model.serialize.IVSerializeFactory;
import org.prilarex.model.serialize.VJSONCodec;

/**
 * 字段模型(VReqData/VRespData)与JSON对象互转，键为字段名；
 * 字段中的其它模型按FAST_JSON格式写成JSON值。无状态，可在多线程中使用。
 */
public class VJSONSerializeFactory implements IVSerializeFactory {
	private static final VJSONSerializeFactory INSTANCE = new VJSONSerializeFactory();
	/**
	 * One codec, made with true, is shared by every call for IVModel values that are not field
	 * models, including those nested inside field models.
	 */
	private static final VJSONCodec CODEC = new VJSONCodec(true);

	public static VJSONSerializeFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public String serialize(Object model) {
		try {
			// toJson returns a JSONObject for field models or whatever the codec produces
			// otherwise; its toString is the result.
			return toJson(model).toString();
		} catch (JSONException e) {
			throw new VModelOperateException("序列化失败:" + e.getMessage());
		}
	}

	@Override
	public <T> T deserialize(String content, T model) {
		// The content is parsed as a JSON object before the model type is looked at, so top-level
		// text must be an object. ClassCastException is caught too, because the getter casts raw
		// values to Number or Boolean.
		try {
			return fromJson(new JSONObject(content), model);
		} catch (JSONException e) {
			throw new VModelOperateException("反序列化失败:" + e.getMessage());
		} catch (ClassCastException e) {
			throw new VModelOperateException("反序列化失败:" + e.getMessage());
		}
	}

	private Object toJson(Object model) throws JSONException {
		// Each member index from 0 to getMemberCount minus one is visited once; obtainField
		// reports that member to the setter, which decides whether it is written.
		if (model instanceof AVFieldModel) {
			AVFieldModel fieldModel = (AVFieldModel) model;
			VJSONFieldSetter setter = new VJSONFieldSetter();
			int count = fieldModel.getMemberCount();
			for (int i = 0; i < count; i++) {
				fieldModel.obtainField(i, setter);
			}
			// Setter failures are collected rather than thrown mid-walk. mError keeps only the
			// latest one, so when several members fail, the last failure is the one rethrown.
			if (setter.mError != null) {
				throw setter.mError;
			}
			return setter.mObject;
		} else if (model instanceof IVModel) {
			return CODEC.toJson(((IVModel) model).getCollection());
		}
		// A null model also ends here, since instanceof is false for null.
		throw new JSONException("不支持的模型:" + model);
	}

	private <T> T fromJson(Object json, T model) throws JSONException {
		if (model instanceof AVFieldModel) {
			// A field model needs a JSON object here; an array or plain value gives a
			// ClassCastException, which deserialize reports.
			JSONObject obj = (JSONObject) json;
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				// Each field is identified by the String hash code of its key, so assignField must
				// match on the hash of the name the setter wrote. Keys absent from the JSON cause
				// no call, leaving those fields as they were.
				String key = keys.next();
				((AVFieldModel) model).assignField(key.hashCode(), new VJSONFieldGetter(obj.get(key)));
			}
		} else if (model instanceof IVModel) {
			((IVModel) model).setCollection(CODEC.fromJson(json));
		} else {
			throw new JSONException("不支持的模型:" + model);
		}
		// The instance passed in is filled and returned; no new model is created.
		return model;
	}

	/**
	 * Holds the JSONObject for one toJson call; toJson makes a new setter each time.
	 */
	private class VJSONFieldSetter implements IVFieldSetter {
		private JSONObject mObject = new JSONObject();
		private JSONException mError;

		private void put(boolean has, String name, Object value) {
			// A false has flag or a null value leaves the key out entirely, so absent fields are
			// never written as JSON null.
			if (!has || value == null) {
				return;
			}
			try {
				mObject.put(name, value);
			} catch (JSONException e) {
				mError = e;
			}
		}

		@Override
		public void setIntValue(boolean has, String name, int value) {
			put(has, name, value);
		}

		@Override
		public void setStringValue(String name, String value) {
			// Strings carry no has flag; only null keeps them out.
			put(true, name, value);
		}

		@Override
		public void setLongValue(boolean has, String name, long value) {
			put(has, name, value);
		}

		@Override
		public void setBoolValue(boolean has, String name, boolean value) {
			put(has, name, value);
		}

		@Override
		public void setFloatValue(boolean has, String name, float value) {
			// Widened to double before boxing, so a Double is stored; 0.1f, for example, is
			// written as 0.10000000149011612.
			put(has, name, (double) value);
		}

		@Override
		public void setDoubleValue(boolean has, String name, double value) {
			put(has, name, value);
		}

		@Override
		public void setModelValue(String name, IVModel value) {
			// A null nested model is skipped like any absent field.
			if (value == null) {
				return;
			}
			try {
				// Recursion: a nested field model becomes a nested JSONObject, and any other model
				// goes through the codec.
				put(true, name, toJson(value));
			} catch (JSONException e) {
				mError = e;
			}
		}
	}

	private class VJSONFieldGetter implements IVFieldGetter {
		/**
		 * The raw value from JSONObject.get: JSONObject.NULL, a Number, a Boolean, a String or a
		 * nested JSON value.
		 */
		private Object mValue;

		private VJSONFieldGetter(Object value) {
			mValue = value;
		}

		private Number number() {
			// Numeric getters accept any Number and convert it, so 3.7 read as int gives 3. A
			// string or JSON null throws ClassCastException here.
			return (Number) mValue;
		}

		@Override
		public int getIntValue() {
			return number().intValue();
		}

		@Override
		public String getStringValue() {
			// JSON null maps to null, and any other value becomes its text, so the number 12 is
			// returned as 12 in string form.
			return mValue == JSONObject.NULL ? null : mValue.toString();
		}

		@Override
		public long getLongValue() {
			return number().longValue();
		}

		@Override
		public boolean getBoolValue() {
			// Only a JSON boolean passes the cast; text or JSON null throws ClassCastException.
			return (Boolean) mValue;
		}

		@Override
		public float getFloatValue() {
			return number().floatValue();
		}

		@Override
		public double getDoubleValue() {
			return number().doubleValue();
		}

		@Override
		public <T extends IVModel> T getModelValue(T model) {
			// A JSON null yields null instead of filling the given instance.
			if (mValue == JSONObject.NULL) {
				return null;
			}
			try {
				return fromJson(mValue, model);
			} catch (JSONException e) {
				// This method declares no checked exceptions, so the JSONException has to be
				// converted here.
				throw new VModelOperateException("反序列化失败:" + e.getMessage());
			}
		}
	}
}
