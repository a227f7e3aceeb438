/*
 * Feeds an ExpandableListView from a header list and a map from each header to its child strings.
 * Group positions index the header list, and child positions index the list mapped to that header.
 * Group rows get a fixed white-on-blue style, the bundled font, and a plus or minus icon, but the
 * icon appears only when the group has children. Child rows get the same font. Both view methods
 * go through the overridable getChild and setIndicator calls, so subclasses can change how child
 * text is read or where the icon sits without touching the row code.
 */
package com.LANTABEX.tmg_android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	Context _context;
	List<String> _listDataHeader;
	/**
	 * Keyed by header text, so two equal headers share one child list; a header with no entry in
	 * the map counts as having no children in getChildrenCount.
	 */
	HashMap<String, List<String>> _listDataChild;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
								 HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Resolves the header at groupPosition first, then indexes that header's child list, so
		// both positions must be in range for their lists.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<String> children = this._listDataChild.get(this._listDataHeader.get(groupPosition));
		return children == null ? 0 : children.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list has no recycled view to offer; a recycled row
		// keeps its old widgets, and its text and font are set again below.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item, null);
		}
		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
		txtListChild.setText((String) getChild(groupPosition, childPosition));
		txtListChild.setTypeface(Typeface.createFromAsset(_context.getAssets(), "fonts/din-next-lt-arabic-light.otf"), Typeface.BOLD);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(Typeface.createFromAsset(_context.getAssets(), "fonts/din-next-lt-arabic-light.otf"), Typeface.BOLD);
		lblListHeader.setGravity(Gravity.CENTER_VERTICAL);
		lblListHeader.setTextSize(14);
		lblListHeader.setTextColor(Color.WHITE);
		lblListHeader.setBackgroundColor(Color.parseColor("#2989DD"));
		Drawable img = null;
		// A group with no children passes a null icon, which also clears any plus or minus left on
		// a recycled header view.
		if (getChildrenCount(groupPosition) > 0) {
			img = _context.getResources().getDrawable(isExpanded ? R.drawable.minus : R.drawable.plus);
		}
		setIndicator(lblListHeader, img);
		lblListHeader.setText((String) getGroup(groupPosition));
		return convertView;
	}

	void setIndicator(TextView lblListHeader, Drawable img) {
		lblListHeader.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
