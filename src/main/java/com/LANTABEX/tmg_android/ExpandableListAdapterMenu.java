/*
 * Same adapter as the base, except that the plus or minus group icon goes in the right-hand
 * drawable slot of the header text instead of the left.
 */
package com.LANTABEX.tmg_android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapterMenu extends ExpandableListAdapter {

	public ExpandableListAdapterMenu(Context context, List<String> listDataHeader,
									 HashMap<String, List<String>> listChildData) {
		super(context, listDataHeader, listChildData);
	}

	@Override
	void setIndicator(TextView lblListHeader, Drawable img) {
		lblListHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
	}
}
