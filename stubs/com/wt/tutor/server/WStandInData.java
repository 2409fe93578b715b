/*
 * Loads seed models and settings from a UTF-8 text file. Blank lines and lines starting with # are
 * skipped, and "set key=value" lines become string settings. Every other line is "ClassName:
 * KEY=value; ...", which is built by reflection into a com.wt.tutor.model instance, with each
 * value parsed by the type of the matching getter or setter. A value of another model type is
 * looked up by ID among models already read, so a referenced line must come earlier in the file.
 */
package com.wt.tutor.server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.prilarex.model.AVIKeyDictionaryModel;

/**
 * Stand-in for the product's server storage: the seed models read from the plain data file
 * (stubs/standin-data.txt) and the settings, kept in memory.
 */
public class WStandInData {

	private final Map<String, String> mSettings = new HashMap<String, String>();
	private final Map<Class<?>, List<AVIKeyDictionaryModel>> mModels = new HashMap<Class<?>, List<AVIKeyDictionaryModel>>();
	private final Map<Class<?>, Map<Object, AVIKeyDictionaryModel>> mById = new HashMap<Class<?>, Map<Object, AVIKeyDictionaryModel>>();

	public WStandInData(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("set ")) {
					String[] kv = line.substring(4).split("=", 2);
					mSettings.put(kv[0].trim(), kv[1].trim());
				} else {
					int colon = line.indexOf(':');
					add(line.substring(0, colon).trim(), line.substring(colon + 1));
				}
			}
		} finally {
			reader.close();
		}
	}

	private void add(String className, String fields) {
		try {
			Class<?> cls = Class.forName("com.wt.tutor.model." + className);
			AVIKeyDictionaryModel model = (AVIKeyDictionaryModel) cls.newInstance();
			for (String field : fields.split(";")) {
				String[] kv = field.split("=", 2);
				String key = kv[0].trim();
				model.put(cls.getField(key).getInt(null), parse(memberType(cls, key), kv[1].trim()));
			}
			List<AVIKeyDictionaryModel> list = mModels.get(cls);
			if (list == null) {
				list = new ArrayList<AVIKeyDictionaryModel>();
				mModels.put(cls, list);
				mById.put(cls, new LinkedHashMap<Object, AVIKeyDictionaryModel>());
			}
			list.add(model);
			if (hasField(cls, "ID")) {
				mById.get(cls).put(model.getObject(cls.getField("ID").getInt(null)), model);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("bad data line: " + className + ":" + fields, e);
		}
	}

	private static boolean hasField(Class<?> cls, String name) {
		try {
			cls.getField(name);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	/** The member's type, from its getter's return type or its setter's parameter. */
	private static Class<?> memberType(Class<?> cls, String key) {
		String name = key.replace("_", "");
		for (Method method : cls.getMethods()) {
			if (method.getName().equalsIgnoreCase("get" + name) && method.getParameterTypes().length == 0) {
				return method.getReturnType();
			}
			if (method.getName().equalsIgnoreCase("set" + name) && method.getParameterTypes().length == 1) {
				return method.getParameterTypes()[0];
			}
		}
		throw new IllegalArgumentException("no accessor for " + cls.getSimpleName() + "." + key);
	}

	private Object parse(Class<?> type, String value) {
		if (type == int.class) {
			return Integer.valueOf(value);
		} else if (type == long.class) {
			return Long.valueOf(value);
		} else if (type == float.class) {
			return Float.valueOf(value);
		} else if (type == boolean.class) {
			return Boolean.valueOf(value);
		} else if (type == String.class) {
			return value;
		}
		AVIKeyDictionaryModel model = mById.get(type).get(Long.valueOf(value));
		if (model == null) {
			throw new IllegalArgumentException("no " + type.getSimpleName() + " " + value);
		}
		return model;
	}

	public long getLongSetting(String name) {
		return Long.parseLong(mSettings.get(name));
	}

	@SuppressWarnings("unchecked")
	public <T extends AVIKeyDictionaryModel> List<T> getAll(Class<T> cls) {
		List<AVIKeyDictionaryModel> list = mModels.get(cls);
		return list == null ? new ArrayList<T>() : (List<T>) (List<?>) list;
	}

	@SuppressWarnings("unchecked")
	public <T extends AVIKeyDictionaryModel> T get(Class<T> cls, long id) {
		Map<Object, AVIKeyDictionaryModel> map = mById.get(cls);
		return map == null ? null : (T) map.get(id);
	}
}
