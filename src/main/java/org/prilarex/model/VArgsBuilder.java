/*
 * Fills a VArgsModel by position: each add stores at the next index, starting at 0, so
 * add(5).add("x") puts 5 at 0 and "x" at 1.
 */
package org.prilarex.model;

/**
 * 依次收集参数 0..n-1
 */
public class VArgsBuilder {
	private VArgsModel mArgs = new VArgsModel();
	private int mIndex;

	public VArgsBuilder add(IVModel model) {
		mArgs.put(mIndex++, model);
		return this;
	}

	public VArgsBuilder add(int value) {
		mArgs.put(mIndex++, value);
		return this;
	}

	public VArgsBuilder add(long value) {
		mArgs.put(mIndex++, value);
		return this;
	}

	public VArgsBuilder add(String value) {
		mArgs.put(mIndex++, value);
		return this;
	}

	public VArgsModel getArgsModel() {
		return mArgs;
	}
}
