/*
 * Push user model with a single string member, its id, stored under key 0.
 */
package org.prilarex.push.model;

import org.prilarex.model.AVIKeyDictionaryModel;

public class VPushUser extends AVIKeyDictionaryModel {
	
	public static final int ID = 0;
	
	@Override
	protected int getMemberCount() {
		// One dictionary slot, for ID.
		return 1;
	}
	
	public VPushUser setId(String id) {
		putString(ID, id);
		return this;
	}

	public String getId(){
		return getString(ID);
	}

	public boolean hasId(){
		return has(ID);
	}

	@Override
	public String toString(){
		StringBuilder toString = new StringBuilder();
		// Without an id the result is an empty string; otherwise the id is followed by padding
		// spaces.
		if(hasId()){
			toString.append("ID is ");
			toString.append(getId());
			toString.append("        ");
		}
		return toString.toString();
	}
	
}
