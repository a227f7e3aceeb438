/*
 * Runs a full data sync for the stored user, then routes to the next screen. onCreate starts the
 * sync task only when a connection exists; otherwise it shows a retry alert and stays on this
 * screen. The task reads the saved credentials and calls each sync API in turn. It then asks the
 * server whether this is the first login, which chooses between the terms screen and the main
 * screen. If the connection dropped during the sync, it goes back to the splash screen instead.
 */
package com.LANTABEX.tmg_android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.Util;

public class Activity_Settings extends AppCompatActivity {
	
	TextView loader;
	DBHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_settings);
	Typeface font = Typeface.createFromAsset(getAssets(), "fonts/JannaLT-Regular.ttf");
	loader= (TextView) findViewById(R.id.loader);
	loader.setTypeface(font);

	db= new DBHandler(Activity_Settings.this);
	
	if(Util.isConnectingToInternet(Activity_Settings.this))
    {
    	sync task = new sync();
		task.execute();	
    }
    else{
		Util.showAlertDialog(getResources().getString(R.string.SendRequest),getResources().getString(R.string.Tryagain),Activity_Settings.this);
    }
	 }

	private class sync extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {


			SharedPreferences preference = PreferenceManager
					.getDefaultSharedPreferences(Activity_Settings.this);
			 // A missing key gives an empty string, which is passed to the APIs unchanged.
			 String Username = preference.getString("UserName", "");
			 String Password = preference.getString("UserPassword", "");
			 String userId = preference.getString("UserID", "");
			// Connectivity is checked again because it may have changed since onCreate; if it is
			// offline here, no API is called and no screen is opened.
			if(Util.isConnectingToInternet(Activity_Settings.this)) {
				APIs.syncUser(Username, Password, userId, Activity_Settings.this);
				APIs.syncNotifications(Username, Password, userId, Activity_Settings.this);
				APIs.syncSABNotifications(Username, Password, userId, Activity_Settings.this);
				APIs.syncInstallments(Username, Password, userId, Activity_Settings.this);
				APIs.syncLiberatedChecks(Username, Password, userId, Activity_Settings.this);
				APIs.syncBouncedChecks(Username, Password, userId, Activity_Settings.this);
				APIs.syncPreviousRequests(Username, Password, userId, Activity_Settings.this);
				// The remaining calls pass only the username and password, not the user ID.
				APIs.syncRefundsReasons(Username, Password, Activity_Settings.this);
				APIs.syncPositions(Username, Password, Activity_Settings.this);
				APIs.syncReceiptProceduresReasons(Username, Password, Activity_Settings.this);
				APIs.syncBranches(Username, Password, Activity_Settings.this);
				APIs.syncRequestTypes(Username, Password, Activity_Settings.this);
				APIs.syncDepartments(Username, Password, Activity_Settings.this);

				// Rechecked after the long series of sync calls; a dropped connection sends the
				// user back to the splash screen.
				if(Util.isConnectingToInternet(Activity_Settings.this)) {
					boolean isFirst = APIs.isFirstLogin(Username, Password, userId, Activity_Settings.this);
					if (isFirst) {
						Intent intent = new Intent(Activity_Settings.this, Activity_Terms.class);
						startActivity(intent);
						// finish removes this screen, so Back does not return here and rerun the
						// sync.
						finish();

					}
					else {
						Intent intent = new Intent(Activity_Settings.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}else {
					Intent intent = new Intent(Activity_Settings.this, SplashScreen.class);
					startActivity(intent);
					finish();
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
		}

	}

    
}
