/*
 * Shows a notes form that posts the user's notes as JSON to the Quittance Save endpoint and shows
 * a status line built from APIs.checkRequest(6, ...). On creation a background task runs that
 * query. When the result is not "0", the task hides linRow and fills txtMessage; with no
 * connection both are hidden. The send listener shows the progress dialog, hides linRow and runs
 * SendRequest on a new thread. A reply with an empty Exceptions array starts a second query task
 * that writes Alert_3 and the value into txtMessage. Failures show Tryagain and make linRow
 * visible again.
 */
package com.LANTABEX.tmg_android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.Util;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Forms_Quittance extends Fragment {
	/**
	 * Captured in onCreateView. The AsyncTasks use it for the query, for resources and for posting
	 * to the UI thread.
	 */
	Activity act;

	EditText Notes_EditText;
	TextView txtSucceed,txtMessage;
	/**
	 * Its visibility is the form's main state. It is hidden while a send runs and whenever a query
	 * returns anything but "0". It is shown again after a failed send.
	 */
	LinearLayout linRow;
	ProgressDialog prgDialog;
	Button send,Cancel;
	
	/**
	 * Hides the soft keyboard for the view's window. The DuesLinear touch listener calls it, so
	 * tapping the background closes the keyboard.
	 */
	protected void hideKeyboard(View view) {
		InputMethodManager in = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void showalert(String body) {
		Toast.makeText(getActivity(), body, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the activity and the whole process when another package's activity is on top at
		// stop time.
		if (this.isApplicationBroughtToBackground(getActivity()))
		{
			getActivity().finish();
		System.exit(0);
		}
	}
	/**
	 * Returns true only when the single requested task exists and its top activity belongs to
	 * another package; an empty list gives false.
	 */
	private boolean isApplicationBroughtToBackground(Context context){
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(
						Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks =
				activityManager.getRunningTasks(1);
		if (!tasks.isEmpty()){
			ComponentName topActivity =
					tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(
					context.getPackageName())){
				return true;
			}
		}

		return false;
	}
	
	public void showAlertDialog(String title,String message) {
		new AlertDialog.Builder(getActivity())
		.setTitle(title).setMessage(message)
		.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		}).show();

	}

	//	Check if Network available
	public boolean isConnectingToInternet() {
		// Returns true at the first network in state CONNECTED; a null service or network list
		// gives false.
		ConnectivityManager connectivity = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}

	//	Sending Request to Save on Server 
	public void SendRequest() {
		//	prepare the HTTP CLIENT
		HttpParams httpParams = new BasicHttpParams();
		final HttpClient httpClient = new DefaultHttpClient(httpParams);

		//	Set Timeouts.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
		// Connecting and reading the reply are each limited to 10000 ms (10 s).
		System.out.println("Sending proxy request: " + httpClient);

		//	send JSON to server 
		JSONObject JSON = new JSONObject();
		try {
			final String url = new String(APIs.domain + "DesktopModules/WebAPI/API/Quittance/Save");
			HttpPost post = new HttpPost(url);
			
			//	getting the SharedPreferences 
			SharedPreferences getPrefs = PreferenceManager
					.getDefaultSharedPreferences(getActivity()); 
			//	using the httpBasicAuthentication username & password
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					getPrefs.getString("UserName", ""),
					getPrefs.getString("UserPassword", ""));
			// Basic auth from stored credentials, empty when none are saved.
			post.addHeader(BasicScheme.authenticate(creds, "UTF-8", false));
			System.out.println("Sending Post proxy request: " + post);

			// Binding value to the JSON
			JSON.put("UserID", getPrefs.getString("UserID", "1"));

			// Sent as typed; no check for empty notes is made before sending.
			JSON.put("Notes", Notes_EditText.getText().toString());

			System.out.println("JSON VALUE " + JSON.toString());

			//	Send Post Request 
			StringEntity se = new StringEntity(JSON.toString(), HTTP.UTF_8);

			se.setContentType("application/json");
			post.setEntity(se);

			// Blocks until the reply or a timeout; network failures continue in the catch below.
			HttpResponse response = httpClient.execute(post);
			int status = response.getStatusLine().getStatusCode();

			System.out.println("Http Execute finish " + status);
			if (status == 200) {
				//	Parse the Response from Server 
				String  responseText  = EntityUtils.toString(response.getEntity());
				JSONObject jsonObj = new JSONObject(responseText);
				
				// Throws when the reply has no Exceptions array, which routes to the catch and its
				// Tryagain alert.
				final JSONArray jsonArrayExceptions = jsonObj.getJSONArray("Exceptions");
				
				 // Dismissed once here, before branching, so neither success nor failure branch
				 // has to.
				 prgDialog.dismiss();
				if (jsonArrayExceptions.length()==0){
					

					getActivity().runOnUiThread(new Runnable() {

						public void run() {
							// Started inside runOnUiThread because AsyncTask.execute must be
							// called from the main thread. The task shows the dialog again while
							// it queries.
							new getRequestNumberTask2().execute();
							showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.SendRequestStauts));
							send.setEnabled(true);
							txtSucceed.setVisibility(View.VISIBLE);
						}
					});
					
				} else {
					
					getActivity().runOnUiThread(new Runnable() {

						public void run() {
							// The server listed exceptions: the row comes back and Tryagain is
							// shown.
							linRow.setVisibility(View.VISIBLE);
							showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain));

						}
					});

					
					
				}
			} else {

				// Any status other than 200 dismisses the dialog, brings the row back and shows
				// Tryagain.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						prgDialog.dismiss();
						linRow.setVisibility(View.VISIBLE);
						showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain));
					}
				});
			}
		} catch (Exception e) {

			// Covers failures from building the request through parsing the reply, restoring send,
			// the dialog and the row.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					send.setEnabled(true);
					prgDialog.dismiss();
					linRow.setVisibility(View.VISIBLE);
					showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain));

				}
			});
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		act = getActivity();


		View v = inflater.inflate(
				R.layout.activity_forms__quittance,
				container, false);

		LinearLayout ll = (LinearLayout) v.findViewById(R.id.DuesLinear);

		getActivity().setTitle(getResources().getString(R.string.Quittance));
		
		// Returning false lets the touch carry on to child views after the keyboard is hidden.
		ll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});

		Notes_EditText = (EditText)v.findViewById(R.id.EditTextNotes);
		
		txtSucceed = (TextView)v.findViewById(R.id.txtSucceed);
		
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
		prgDialog.setCancelable(false);
		
		send = (Button)v.findViewById(R.id.btn_send);
		Cancel = (Button)v.findViewById(R.id.btn_cancel);
		send.setTransformationMethod(null);
		Cancel.setTransformationMethod(null);
		linRow = (LinearLayout) v.findViewById(R.id.linRow);
		txtMessage = (TextView) v.findViewById(R.id.txtMessage);
		
		// First status query, run as the view is built; its dialog shows over the form until the
		// query ends.
		new getRequestNumberTask().execute(); 
		//	 Here we are checking if Internet is Connected or not
		if (!Util.isConnectingToInternet(getActivity())) {
			txtMessage.setVisibility(View.GONE);
			linRow.setVisibility(View.GONE);

		} else {
			linRow.setVisibility(View.VISIBLE);
		}
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		//	Set Click Listener on Send Button
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Call Network Check Function
				if (isConnectingToInternet()) {
					// Run the Sending Request to the server
					prgDialog.show();
					// The row is hidden as soon as send is tapped. A failed send makes it visible
					// again.
					linRow.setVisibility(View.GONE);
					// Exceptions escaping SendRequest are swallowed here; those from the request
					// itself are handled in its catch.
					new Thread() {
						public void run() {
							try {

								SendRequest();
							} catch (Exception e) {

							}

						}
					}.start();

				} else {
					// With no connected network, no thread starts and the ErrorNetwork alert is
					// shown.
					send.setEnabled(true);
					showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.ErrorNetwork));

				}

			}
		});
		
		//	Set Click Listener on Cancel Button
		Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Clears only the notes field.
				Notes_EditText.setText("");

			}
		});
		
		
	}
	
	/**
	 * Same check as getRequestNumberTask, run after a successful send. An example is
	 * Alert_3 text + " " + the returned value.
	 */
	private class getRequestNumberTask2 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			

			// to display the progress dialog
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the AsyncTask's background thread; its result is only compared with "0" and
			// appended to the message.
			final String finalResult = APIs.checkRequest(6,act);
			
			if(!finalResult.equals("0")){
				// The Runnable is wrapped in a Thread object, but runOnUiThread only calls its run
				// method on the UI thread and no new thread starts.
				act.runOnUiThread(new Thread(new Runnable() {
					public void run() {
						linRow.setVisibility(View.GONE);
						
						txtMessage.setText(act.getResources().getString(R.string.Alert_3)+" "+finalResult);
					}
				}));
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismisses after doInBackground returns. The UI update posted there may run before or
			// after this.
			prgDialog.dismiss();
		}

	}
	
	/**
	 * Runs when the view is created. When checkRequest with 6 is not "0", it hides linRow and sets
	 * txtMessage to Alert_1, the value and Alert_2; a value of "15" gives Alert_1 + " 15 " +
	 * Alert_2.
	 */
	private class getRequestNumberTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			

			// to display the progress dialog
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			final String finalResult = APIs.checkRequest(6,act);
			
			// A result of "0" leaves the row and message as onCreateView set them.
			if(!finalResult.equals("0")){
				act.runOnUiThread(new Thread(new Runnable() {
					public void run() {
						linRow.setVisibility(View.GONE);
						
						txtMessage.setText(act.getResources().getString(R.string.Alert_1)+" "+finalResult+" "+act.getResources().getString(R.string.Alert_2));
					}
				}));
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			prgDialog.dismiss();
		}

	}

}
