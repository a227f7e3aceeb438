/*
 * Shows the base adapter's groups and children, except that the first child of each group drops a
 * trailing ":0" or ":1", so "Open:1" is displayed as "Open".
 */
package com.LANTABEX.tmg_android;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class Adapter_prevRequests extends ExpandableListAdapter {

	public Adapter_prevRequests(Context context, List<String> listDataHeader,
								HashMap<String, List<String>> listChildData) {
		super(context, listDataHeader, listChildData);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		String childText = (String) super.getChild(groupPosition, childPosititon);
		return childPosititon == 0 ? childText.replaceAll(":[01]$", "") : childText;
	}
}
