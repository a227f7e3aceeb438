/*
 * Drives an expandable list whose groups are header strings and whose children are the strings
 * mapped to each header. Two buttons appear under the last child of a group. Pressing either one
 * parses the group header, stores two of its words in the default SharedPreferences as "ChNo" and
 * "Amnt", and then swaps a form fragment into the hosting activity's content frame. The context
 * passed in must therefore be an AppCompatActivity.
 */
package com.LANTABEX.tmg_android;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;

public class bouncedExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	Dialog myDialog;
	Button  btn_cancel, btn_send;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;

	/**
	 * Both collections are kept by reference. Every header in listDataHeader must be a key in
	 * listChildData, or getChild and getChildrenCount throw a NullPointerException.
	 */
	public bouncedExpandableListAdapter(Context context, List<String> listDataHeader,
								   HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and are not stable across data changes, which matches
		// hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		// A recycled child row is reused as it is, so each view below is reset on every call,
		// including button visibility and click listeners.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater.inflate(R.layout.bounced_list_item, null);
		}

		Button btn_sendCheckToBrnch = (Button) convertView.findViewById(R.id.btn_sendCheckToBrnch);
		Button btn_setDateForpayemnt = (Button) convertView.findViewById(R.id.btn_setDateForpayemnt);
		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);

		txtListChild.setText(childText);
		txtListChild.setTypeface(Typeface.createFromAsset(_context.getAssets(), "fonts/din-next-lt-arabic-light.otf"), Typeface.BOLD);
		// Clearing the transformation method keeps the button labels from being shown in all caps.
		btn_sendCheckToBrnch.setTransformationMethod(null);
		btn_setDateForpayemnt.setTransformationMethod(null);

		// Action buttons are shown only under the last child of the group
		if (getChildrenCount(groupPosition) == childPosition + 1) {
			// For a group of three children this holds only at childPosition 2, because 3 == 2 +
			// 1.
			btn_sendCheckToBrnch.setVisibility(View.VISIBLE);
			btn_setDateForpayemnt.setVisibility(View.VISIBLE);
		}else {
			btn_sendCheckToBrnch.setVisibility(View.GONE);
			btn_setDateForpayemnt.setVisibility(View.GONE);
		}
		btn_sendCheckToBrnch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str =getGroup(groupPosition).toString().trim();
				// The header is split on single spaces, so "Cheque 123 Amount 500" gives ChNo
				// "123" and Amnt "500". A header with fewer than four words throws
				// ArrayIndexOutOfBoundsException, and doubled spaces add empty words that shift
				// the indexes.
				String[] parts = str.split(" ");
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(_context);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("ChNo",parts[1].toString());
				editor.putString("Amnt",parts[3].toString());
				// commit writes synchronously, so both values are stored before the form fragment
				// is shown.
				editor.commit();
				callsendCheckDialog();
			}
		});
		btn_setDateForpayemnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Parses and stores the header the same way as the other button; only the form
				// opened afterwards differs.
				String str =getGroup(groupPosition).toString().trim();
				String[] parts = str.split(" ");
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(_context);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("ChNo", parts[1].toString());
				editor.putString("Amnt",parts[3].toString());
				editor.commit();
				callsetdateforpaymentDialog();
			}
		});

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
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}
		Drawable imgMinus = _context.getResources().getDrawable(R.drawable.minus);
		Drawable imgPlus = _context.getResources().getDrawable(R.drawable.plus);


		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);


		lblListHeader.setTypeface(Typeface.createFromAsset(_context.getAssets(), "fonts/din-next-lt-arabic-light.otf"), Typeface.BOLD);
		lblListHeader.setGravity(Gravity.CENTER_VERTICAL);
		lblListHeader.setTextSize(14);
		lblListHeader.setTextColor(Color.WHITE);
		lblListHeader.setBackgroundColor(Color.parseColor("#1369B4"));

		// Expanded groups show the minus icon on the left and collapsed groups the plus icon; both
		// states use the same background colour.
		if(isExpanded){
			lblListHeader.setBackgroundColor(Color.parseColor("#2989DD"));
			lblListHeader.setCompoundDrawablesWithIntrinsicBounds(imgMinus,null,null,null);
		}else{
			lblListHeader.setBackgroundColor(Color.parseColor("#2989DD"));
			lblListHeader.setCompoundDrawablesWithIntrinsicBounds(imgPlus,null,null,null);
		}

		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void callsetdateforpaymentDialog() {

		Forms_SetDateForPaymentRequest frmC = new Forms_SetDateForPaymentRequest();
		// The cast throws ClassCastException unless the adapter was built with an
		// AppCompatActivity. The form replaces whatever fills content_frame and is added to the
		// back stack, so Back restores the previous content.
		FragmentTransaction ft = ((AppCompatActivity)_context).getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_frame, frmC, "Forms_SetDateForPaymentRequest");
		ft.addToBackStack("Forms_SetDateForPaymentRequest");
		// Calling executePendingTransactions right after commit makes the switch happen at once,
		// not on a later pass of the main thread.
		ft.commit();
		((AppCompatActivity)_context).getSupportFragmentManager().executePendingTransactions();

	}


	private void callsendCheckDialog() {

		Forms_SendChecksToBranchRequest frmC = new Forms_SendChecksToBranchRequest();
		// Same transaction as the payment-date form, but with the send-to-branch form and its own
		// tag and back-stack name.
		FragmentTransaction ft = ((AppCompatActivity)_context).getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_frame, frmC, "Forms_SendChecksToBranchRequest");
		ft.addToBackStack("Forms_SendChecksToBranchRequest");
		ft.commit();
		((AppCompatActivity)_context).getSupportFragmentManager().executePendingTransactions();

	}
}
