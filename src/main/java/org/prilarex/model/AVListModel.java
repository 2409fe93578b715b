/*
 * Keeps a list model's elements in a VList, which it takes from createCollection or
 * checkCollection. Elements that arrive as plain collections are wrapped into the item type only
 * when get reaches them.
 */
package org.prilarex.model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;

import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.collection.VList;

/**
 * 列表模型；反序列化得到的元素在get时包装成T
 */
public abstract class AVListModel<T extends IVModel> extends AVModel implements Iterable<T> {
	private static final long serialVersionUID = 1;
	private VList mList;

	@Override
	protected IVCollection createCollection() {
		mList = new VList();
		return mList;
	}

	@Override
	protected boolean checkCollection(IVCollection collection) {
		if (collection instanceof VList) {
			mList = (VList) collection;
			return true;
		}
		return false;
	}

	public AVListModel<T> add(T item) {
		mList.add(item);
		return this;
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		Object obj = mList.get(index);
		// A plain collection, such as a deserialized one, is wrapped in a new instance of the item
		// class, which needs an accessible no-argument constructor. The wrapper is written back,
		// so later calls return that same instance.
		if (obj instanceof IVCollection && !(obj instanceof IVModel)) {
			Class<?> cls = getItemClass();
			if (cls == null || cls.isInterface()) {
				throw new VModelOperateException("类型错误");
			}
			try {
				IVModel model = (IVModel) cls.newInstance();
				model.setCollection((IVCollection) obj);
				mList.set(index, model);
				obj = model;
			} catch (VModelOperateException e) {
				throw e;
			} catch (Exception e) {
				throw new VModelOperateException("类型实例化错误");
			}
		}
		return (T) obj;
	}

	public int getCount() {
		return count();
	}

	/**
	 * Walks up from the runtime class to the class declaring AVListModel<X>; for example, class
	 * UserList extends AVListModel<User> gives User. A type variable or a parameterized argument
	 * gives null.
	 */
	private Class<?> getItemClass() {
		Class<?> cls = getClass();
		while (cls != null && cls != AVListModel.class) {
			Type type = cls.getGenericSuperclass();
			if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == AVListModel.class) {
				Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
				return arg instanceof Class ? (Class<?>) arg : null;
			}
			cls = cls.getSuperclass();
		}
		return null;
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int mIndex;

			@Override
			public boolean hasNext() {
				return mIndex < count();
			}

			@Override
			public T next() {
				// Iteration goes through get, so it wraps elements too.
				return get(mIndex++);
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
