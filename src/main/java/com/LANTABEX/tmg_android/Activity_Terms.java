/*
 * Shows the terms text with agree and disagree checkboxes. Checking agree opens the profile update
 * screen, while checking disagree or pressing Back goes to the login screen.
 */
package com.LANTABEX.tmg_android;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.LANTABEX.tmg_android.Utilities.Util;

public class Activity_Terms extends AppCompatActivity {

	TextView  txtTerms,Login_header;
    CheckBox Agree ,Disagree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		// finish does not stop onCreate, so the views below are still set up after the redirect to
		// the splash screen.
		if(!Util.isConnectingToInternet(Activity_Terms.this))
		{
			Intent i= new Intent(Activity_Terms.this, SplashScreen.class);
			startActivity(i);
			finish();
		}
		txtTerms = (TextView) findViewById(R.id.txtTerms);
		Agree = (CheckBox) findViewById(R.id.Agree);
		Disagree = (CheckBox) findViewById(R.id.Disagree);
		Login_header= (TextView) findViewById(R.id.Login_header);

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/JannaLT-Regular.ttf");
		txtTerms.setTypeface(font);
		Agree.setTypeface(font);
		Disagree.setTypeface(font);
		Login_header.setTypeface(font);

	}

	/**
	 * Receives the clicked view, which must be a CheckBox or the cast throws; unchecking the box
	 * does nothing.
	 */
	public void Agree(View v) {
		// Is the view now checked?
		boolean checked = ((CheckBox) v).isChecked();
		if (checked) {
			Intent i=new Intent(Activity_Terms.this,Activity_UpdateInfo.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Follows the same pattern as Agree but leads to the login screen.
	 */
	public void DisAgree(View v) {
		// Is the view now checked?
		boolean checked = ((CheckBox) v).isChecked();
		if (checked) {
			Intent i=new Intent(Activity_Terms.this,Login.class);
			startActivity(i);
			finish();
		}
	}
	@Override
	public void onBackPressed() {

		// super is not called and the activity is not finished, so this screen stays in the back
		// stack beneath the login screen.
		Intent i=new Intent(Activity_Terms.this,Login.class);
		startActivity(i);
	}


}
