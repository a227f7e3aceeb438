/*
 * Adds nothing to the base adapter: the group icon stays on the left and child text is shown as
 * stored.
 */
package com.LANTABEX.tmg_android;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapterMenuEn extends ExpandableListAdapter {

	public ExpandableListAdapterMenuEn(Context context, List<String> listDataHeader,
									   HashMap<String, List<String>> listChildData) {
		super(context, listDataHeader, listChildData);
	}
}
