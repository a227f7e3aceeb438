/*
 * Spinner adapter for Model_Lookup items that labels each entry in English or Arabic according to
 * the "Lang" preference, which it reads again on every call. The closed view and each drop-down
 * row are new TextViews built on every call; convertView is not reused.
 */
package com.LANTABEX.tmg_android.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.LANTABEX.tmg_android.models.Model_Lookup;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<Model_Lookup> {

	private Context context;
	/**
	 * The list passed to the constructor; count, items and labels are all read straight from it.
	 */
	private ArrayList<Model_Lookup> values;

	public SpinnerAdapter(Context context, int textViewResourceId,
	                      ArrayList<Model_Lookup> values) {
		super(context, textViewResourceId, values);
		this.context = context;
		this.values = values;
	}

	public int getCount() {
		return values.size();
	}

	public Model_Lookup getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// This is for the "passive" state of the spinner
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String strLang = prefs.getString("Lang", "");

		TextView label = new TextView(context);
		// Only the exact value "en" selects the English name; a missing preference (default "") or
		// any other value shows the Arabic name.
		if(strLang.equals("en")) {
			label.setText(values.get(position).getName());
		}else{
			label.setText(values.get(position).getNameAr());
		}

		// The closed spinner gets white text and side padding only; the drop-down row below keeps
		// the default text colour and is padded on all sides.
		label.setTextColor(Color.WHITE);
		label.setPadding(30, 0, 30, 0);
		return label;

	}

	// And here is when the "chooser" is popped up
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String strLang = prefs.getString("Lang", "");

		TextView label = new TextView(context);
		if(strLang.equals("en")) {
			label.setText(values.get(position).getName());
		}else{
			label.setText(values.get(position).getNameAr());
		}

		label.setPadding(30, 30, 30, 30);
		return label;

	}

}
