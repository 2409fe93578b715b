/*
 * Base model that holds one IVCollection and passes counting, merging, replacing and JSON
 * serialization to it. The constructor asks the subclass to build the collection, and
 * setCollection lets the subclass accept or reject a replacement, so a subclass can keep a typed
 * reference to the same collection. deserialize swaps in a freshly parsed collection rather than
 * filling the existing one.
 */
package org.prilarex.model;

import org.prilarex.model.collection.IVCollection;
import org.prilarex.model.serialize.EVSerializeFormat;
import org.prilarex.model.serialize.VFastJSONDeserializer;
import org.prilarex.model.serialize.VFastJSONSerializer;
import org.prilarex.model.serialize.VStandardJSONDeserializer;
import org.prilarex.model.serialize.VStandardJSONSerializer;

public abstract class AVModel implements IVModel {

	private IVCollection mCollection;

	public AVModel(){
		// Runs a subclass method before subclass constructors and field initializers have run.
		mCollection = createCollection();
	}

	protected abstract IVCollection createCollection();

	protected abstract boolean checkCollection(IVCollection collection);

	public void merge(IVModel model) {
		mCollection.merge(model.getCollection());
	}

	public void replace(IVModel model) {
		mCollection.replace(model.getCollection());
	}

	public IVCollection getCollection() {
		return mCollection;
	}

	public void setCollection(IVCollection collection) {
		// checkCollection may also update subclass state; a rejected collection leaves the old one
		// in place.
		if(!checkCollection(collection)){
			throw new VModelOperateException("设置了类型错误的collection");
		}
		mCollection = collection;
	}

	public int count() {
		return mCollection.count();
	}

	public String serialize(EVSerializeFormat format) throws VModelException {
		// Stays null for any format that neither case handles.
		String s = null;
		switch(format){
			case FAST_JSON:{
				VFastJSONSerializer serializer = new VFastJSONSerializer();
				s = serializer.serialize(mCollection);
			}
			break;
			case STANDARD_JSON:{
				VStandardJSONSerializer serializer = new VStandardJSONSerializer();
				s = serializer.serialize(mCollection);
			}
			break;
		}
		return s;
	}

	public void deserialize(EVSerializeFormat format, String content) throws VModelException {
		switch(format){
			case FAST_JSON:{
				VFastJSONDeserializer deserializer = new VFastJSONDeserializer();
				// A parsed collection of the wrong type makes setCollection throw
				// VModelOperateException.
				setCollection(deserializer.deserialize(content));
			}
			break;
			case STANDARD_JSON:{
				VStandardJSONDeserializer deserializer = new VStandardJSONDeserializer();
				setCollection(deserializer.deserialize(content));
			}
			break;
		}
	}

}
