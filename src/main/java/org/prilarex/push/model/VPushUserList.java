/*
 * List of push users whose text form puts each user's toString on its own CRLF-terminated line,
 * giving an empty string for an empty list.
 */
package org.prilarex.push.model;

import org.prilarex.model.AVListModel;

public class VPushUserList extends AVListModel<VPushUser> {

	@Override
	public String toString(){
		StringBuilder toString = new StringBuilder();
		for(VPushUser u : this){
			toString.append(u);
			toString.append("\r\n");
		}
		return toString.toString();
	}

}
