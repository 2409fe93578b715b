/*
 * Converts collections to org.json values and back, recursively. toJson and fromJson handle one
 * container level and call themselves, through rawOf and valueOf, for nested dictionaries, lists
 * and models. serialize and deserialize wrap them and turn parse and type errors into
 * VModelException. Models are written from their getCollection, so reading back yields plain
 * collections, which the models later load or wrap.
 */
package org.prilarex.model.serialize;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.prilarex.model.IVModel;
import org.prilarex.model.VModelException;
import org.prilarex.model.base.VBool;
import org.prilarex.model.base.VDouble;
import org.prilarex.model.base.VFloat;
import org.prilarex.model.base.VInt;
import org.prilarex.model.base.VLong;
import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.collection.VIKeyDictionary;
import org.prilarex.model.collection.VList;

/**
 * collection与JSON的互转。字典为JSON对象，列表为JSON数组；每个值带类型标记
 * (i int, l long, f float, d double, b bool, s String, m 字典, a 列表, n null)。
 * FAST_JSON: 字典的键为"序号+标记"，值不包装；列表中的字典和列表不包装，其余为{"标记":值}。
 * STANDARD_JSON: 字典的键为序号，字典和列表中的每个值都为{"标记":值}。
 */
public class VJSONCodec {
	private static final String TAGS = "ilfdbsman";

	private final boolean mFast;

	public VJSONCodec(boolean fast) {
		mFast = fast;
	}

	public String serialize(IVCollection collection) throws VModelException {
		try {
			return toJson(collection).toString();
		} catch (JSONException e) {
			throw new VModelException("序列化失败:" + e.getMessage(), e);
		}
	}

	public IVCollection deserialize(String content) throws VModelException {
		try {
			Object json = new JSONTokener(content).nextValue();
			if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) {
				throw new VModelException("不是JSON对象或数组:" + content);
			}
			return fromJson(json);
		} catch (JSONException e) {
			throw new VModelException("反序列化失败:" + e.getMessage(), e);
		} catch (RuntimeException e) {
			throw new VModelException("反序列化失败:" + e.getMessage(), e);
		}
	}

	public Object toJson(IVCollection collection) throws JSONException {
		if (collection instanceof VIKeyDictionary) {
			JSONObject obj = new JSONObject();
			for (Map.Entry<Integer, Object> entry : ((VIKeyDictionary) collection).entries()) {
				char tag = tagOf(entry.getValue());
				Object raw = rawOf(entry.getValue());
				if (mFast) {
					// Example: key 3 holding VInt 5 becomes "3i":5 in FAST_JSON and "3":{"i":5} in
					// STANDARD_JSON.
					obj.put(entry.getKey() + String.valueOf(tag), raw);
				} else {
					obj.put(String.valueOf(entry.getKey()), new JSONObject().put(String.valueOf(tag), raw));
				}
			}
			return obj;
		} else if (collection instanceof VList) {
			VList list = (VList) collection;
			JSONArray array = new JSONArray();
			for (int i = 0; i < list.count(); i++) {
				Object v = list.get(i);
				char tag = tagOf(v);
				// Fast lists leave nested containers bare and tag everything else, for example
				// [{"i":5},{"0s":"a"}].
				if (mFast && (tag == 'm' || tag == 'a')) {
					array.put(rawOf(v));
				} else {
					array.put(new JSONObject().put(String.valueOf(tag), rawOf(v)));
				}
			}
			return array;
		}
		throw new JSONException("不支持的collection:" + collection);
	}

	public IVCollection fromJson(Object json) throws JSONException {
		if (json instanceof JSONObject) {
			JSONObject obj = (JSONObject) json;
			VIKeyDictionary dictionary = new VIKeyDictionary(0);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (mFast) {
					// The last character is the tag and the rest is the key, so "12l" is key 12
					// holding a long. Values that decode to null, from an n tag or an s tag with
					// JSON null, get no key, because put drops nulls.
					char tag = key.charAt(key.length() - 1);
					dictionary.put(Integer.parseInt(key.substring(0, key.length() - 1)), valueOf(tag, obj.get(key)));
				} else {
					dictionary.put(Integer.parseInt(key), tagged(obj.getJSONObject(key)));
				}
			}
			return dictionary;
		} else if (json instanceof JSONArray) {
			JSONArray array = (JSONArray) json;
			VList list = new VList();
			for (int i = 0; i < array.length(); i++) {
				Object v = array.get(i);
				if (mFast && v instanceof JSONArray) {
					list.add(fromJson(v));
				} else if (mFast && v instanceof JSONObject && !isTagged((JSONObject) v)) {
					list.add(fromJson(v));
				} else {
					// Everything else must be a tagged object; a bare number or string here throws
					// JSONException.
					list.add(tagged(array.getJSONObject(i)));
				}
			}
			return list;
		}
		throw new JSONException("不是JSON对象或数组:" + json);
	}

	private static boolean isTagged(JSONObject obj) {
		if (obj.length() != 1) {
			return false;
		}
		String key = obj.keys().next();
		return key.length() == 1 && TAGS.indexOf(key.charAt(0)) >= 0;
	}

	private Object tagged(JSONObject obj) throws JSONException {
		if (!isTagged(obj)) {
			throw new JSONException("缺少类型标记:" + obj);
		}
		String key = obj.keys().next();
		return valueOf(key.charAt(0), obj.get(key));
	}

	private Object valueOf(char tag, Object raw) throws JSONException {
		switch (tag) {
			case 'i':
				// Going through Number accepts whatever numeric type the parser produced, whether
				// Integer, Long or Double.
				return VInt.pack(((Number) raw).intValue());
			case 'l':
				return VLong.pack(((Number) raw).longValue());
			case 'f':
				return VFloat.pack(((Number) raw).floatValue());
			case 'd':
				return VDouble.pack(((Number) raw).doubleValue());
			case 'b':
				return VBool.pack((Boolean) raw);
			case 's':
				return raw == JSONObject.NULL ? null : (String) raw;
			case 'm':
			// For m and a, the container type comes from the JSON value itself, not from which of
			// the two tags was written.
			case 'a':
				return fromJson(raw);
			case 'n':
				return null;
		}
		throw new JSONException("未知的类型标记:" + tag);
	}

	private static char tagOf(Object v) {
		if (v == null) {
			return 'n';
		} else if (v instanceof VInt) {
			return 'i';
		} else if (v instanceof VLong) {
			return 'l';
		} else if (v instanceof VFloat) {
			return 'f';
		} else if (v instanceof VDouble) {
			return 'd';
		} else if (v instanceof VBool) {
			return 'b';
		} else if (v instanceof String) {
			return 's';
		}
		// Anything else must be a model or a collection; a model is tagged by the collection it
		// returns.
		IVCollection c = v instanceof IVModel ? ((IVModel) v).getCollection() : (IVCollection) v;
		return c instanceof VList ? 'a' : 'm';
	}

	private Object rawOf(Object v) throws JSONException {
		if (v == null) {
			return JSONObject.NULL;
		} else if (v instanceof VInt) {
			return ((VInt) v).value();
		} else if (v instanceof VLong) {
			return ((VLong) v).value();
		} else if (v instanceof VFloat) {
			// Floats are widened to double: 0.1f is written as 0.10000000149011612 and narrowed
			// back to 0.1f when read.
			return (double) ((VFloat) v).value();
		} else if (v instanceof VDouble) {
			return ((VDouble) v).value();
		} else if (v instanceof VBool) {
			return ((VBool) v).value();
		} else if (v instanceof String) {
			return v;
		} else if (v instanceof IVModel) {
			return toJson(((IVModel) v).getCollection());
		} else if (v instanceof IVCollection) {
			return toJson((IVCollection) v);
		}
		throw new JSONException("不支持的值:" + v);
	}
}
