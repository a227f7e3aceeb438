/*
 * Shows a form where the user writes notes and picks one of three radio options, entering a check
 * number for the second one, then posts them as JSON to the PostponeReceivingCompensation Save
 * endpoint. The radio listener stores the choice in selectID and turns the check-number field on
 * or off. The send listener checks connectivity, disables send, shows the progress dialog and runs
 * SendRequest on a new thread. SendRequest validates the fields and calls Request for the blocking
 * HTTP call. Each result of Request goes back to the UI thread to dismiss the dialog, show an
 * alert and re-enable send.
 */
package com.LANTABEX.tmg_android;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;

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

public class Forms_PostponeReceivingCompensationRequest extends Fragment {

	EditText Notes_EditText,checkNumber;
	RadioGroup radioGroup;
	RadioButton installement,check,expenses;
	/**
	 * Option code: 0 until a radio button is checked, then 1 for installement, 2 for check and 3
	 * for expenses. Request sends it as the Reason string, so choosing expenses sends "3".
	 */
	Integer selectID;
	/**
	 * Shown by the send listener before the worker thread starts. The branch of SendRequest or
	 * Request that ends the attempt dismisses it.
	 */
	ProgressDialog prgDialog;
	Button send,Cancel;
	
	public void showalert(String body) {
		Toast.makeText(getActivity(), body, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStop() {
		super.onStop();
		// At stop time, ends the activity and the whole process when another package's activity is
		// on top, meaning the user left the app rather than moved within it.
		if (this.isApplicationBroughtToBackground(getActivity()))
		{
			getActivity().finish();
		System.exit(0);
		}
	}
	
	/**
	 * Asks for at most one running task. Returns true only when that list is non-empty and its top
	 * activity's package differs from this app's; an empty list gives false.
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
		// Returns true at the first network reporting CONNECTED. A missing service or a null
		// network list gives false.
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
	
	/**
	 * Sends the POST synchronously, so it must run off the UI thread. It is reached through
	 * SendRequest on the send listener's worker thread, which is why every UI change goes through
	 * runOnUiThread.
	 */
	public void Request(){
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
			final String url = new String(APIs.domain + "DesktopModules/WebAPI/API/PostponeReceivingCompensation/Save");
			HttpPost post = new HttpPost(url);
			
			//	getting the SharedPreferences 
			SharedPreferences getPrefs = PreferenceManager
					.getDefaultSharedPreferences(getActivity()); 
			//	using the httpBasicAuthentication username & password
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					getPrefs.getString("UserName", ""),
					getPrefs.getString("UserPassword", ""));
			// Basic auth header built from stored credentials, empty when the
			// preferences hold none. False marks it as a server header, not a proxy header.
			post.addHeader(BasicScheme.authenticate(creds, "UTF-8", false));
			System.out.println("Sending Post proxy request: " + post);

			// Binding value to the JSON
			JSON.put("UserID", getPrefs.getString("UserID", "1"));

			JSON.put("Notes", Notes_EditText.getText().toString());
			JSON.put("Reason", String.valueOf(selectID));

			
			// Empty for options 1 and 3, because the radio listener clears the field when either
			// is picked.
			JSON.put("CheckNo", checkNumber.getText().toString());
			System.out.println("JSON VALUE " + JSON.toString());

			//	Send Post Request 
			StringEntity se = new StringEntity(JSON.toString(), HTTP.UTF_8);

			se.setContentType("application/json");
			post.setEntity(se);

			// Blocks until the reply or a timeout; connection errors and timeouts jump to the
			// catch below.
			HttpResponse response = httpClient.execute(post);
			int status = response.getStatusLine().getStatusCode();

			System.out.println("Http Execute finish " + status);
			// Only status 200 has its body read; any other code goes straight to the Tryagain
			// alert.
			if (status == 200) {
				//	Parse the Response from Server 
				String  responseText  = EntityUtils.toString(response.getEntity());
				JSONObject jsonObj = new JSONObject(responseText);

				// getJSONArray throws when the body has no Exceptions array, and the catch then
				// shows Tryagain.
				final JSONArray jsonArrayExceptions = jsonObj.getJSONArray("Exceptions");
				for (int i = 0; i < jsonArrayExceptions.length(); i++) {
					JSONObject InnerJSONOFromJSONArrayExceptions = jsonArrayExceptions.getJSONObject(i);
				}
				System.out.println(" Post Response Text from Server : " + responseText);

				getActivity().runOnUiThread(new Runnable() {

					public void run() {
						
						prgDialog.dismiss();

						// An empty Exceptions array counts as success and shows SendRequestStauts;
						// one or more entries show Tryagain.
						if (jsonArrayExceptions.length()==0){
							
							showAlertDialog(getResources().getString(R.string.SendRequest),
									getResources().getString(R.string.SendRequestStauts));
							send.setEnabled(true);
						} else {
							
							showAlertDialog(getResources().getString(R.string.SendRequest),
									getResources()
									.getString(R.string.Tryagain));
							send.setEnabled(true);
						}
					}
				});

			} else {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						prgDialog.dismiss();
						showAlertDialog(getResources().getString(R.string.SendRequest),
								getResources()
								.getString(R.string.Tryagain));
						send.setEnabled(true);
					}
				});
			}
		} catch (Exception e) {
			// Reached by any failure from building the request through parsing the reply, such as
			// a timeout or malformed JSON.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					
					
					prgDialog.dismiss();
					showAlertDialog(getResources().getString(R.string.SendRequest),
							getResources()
							.getString(R.string.Tryagain));
					send.setEnabled(true);
				}
			});
			e.printStackTrace();
		}
	
	}
	
	//	Sending Request to Save on Server 
	public void SendRequest() {
				// Has three outcomes. Missing notes or no option selected shows RequiredFields.
				// Options 1 and 3 with notes go straight to Request. Option 2 with notes also
				// needs a check number: with notes "x" and an empty check number, only
				// PleaseAddCheckNumber is shown and nothing is sent.
				if(Notes_EditText.getText().length()==0||selectID==0){
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							prgDialog.dismiss();
							showAlertDialog(getResources().getString(R.string.Validation),
									getResources().getString(R.string.RequiredFields));
							send.setEnabled(true);
						}
					});
					
				}
			if ((selectID==1||selectID==3)&&Notes_EditText.getText().length()>0){
				Request();
			}
			if(selectID==2&&Notes_EditText.getText().length()>0){
					if(checkNumber.getText().length()==0){
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								send.setEnabled(true);
							prgDialog.dismiss();
							showAlertDialog(getResources().getString(R.string.Validation),
									getResources().getString(R.string.PleaseAddCheckNumber));
						}
					});
					} else {
						Request();
				}
			}
				}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only finds views and builds the dialog. The listeners are attached in onActivityCreated,
		// which relies on these fields being set here.
		View v = inflater.inflate(
				R.layout.activity_forms__postpone_receiving_compensation_request,
				container, false);
		
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
		prgDialog.setCancelable(false);
		// Set Cancelable as False
		prgDialog.setCancelable(false);

		checkNumber = (EditText)v.findViewById(R.id.EditText_checkNumber);
		// Starts disabled; the radio listener enables it only for option 2.
		checkNumber.setEnabled(false);
		Notes_EditText = (EditText)v.findViewById(R.id.EditTextNotes);
		radioGroup =(RadioGroup) v. findViewById(R.id.myRadioGroup);

		installement = (RadioButton) v.findViewById(R.id.installement);
		check = (RadioButton) v.findViewById(R.id.check);
		// Starting at 0 makes SendRequest reject a send until an option is chosen.
		selectID=0;
		expenses= (RadioButton) v.findViewById(R.id.expenses);
		send = (Button)v.findViewById(R.id.btn_send);
		Cancel = (Button)v.findViewById(R.id.btn_cancel);
		// Removing the transformation method shows the button labels exactly as written, not in
		// the default all-caps form.
		send.setTransformationMethod(null);
		Cancel.setTransformationMethod(null);
		
		LinearLayout linRow = (LinearLayout)v.findViewById(R.id.linRow);
		// Hides linRow when APIs.checkRequest with 21 returns "0" for this activity.
		if(APIs.checkRequest(21,getActivity()).equals("0")){
			linRow.setVisibility(View.GONE);

		}
		
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.installement){
					checkNumber.setEnabled(false);
					// Clearing here keeps a number typed under option 2 from being sent with
					// options 1 or 3.
					checkNumber.setText("");
					selectID= 1;
				} else if (checkedId == R.id.check){
					checkNumber.setEnabled(true);
					// Keeps any text already in the field; only this option lets SendRequest
					// require it.
					selectID=2;
				} else if (checkedId == R.id.expenses){
					checkNumber.setEnabled(false);
					checkNumber.setText("");
					selectID=3;
				}
			}
		});

		//	Set Click Listener on Send Button
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Call Network Check Function
				if (isConnectingToInternet()) {
					// Run the Sending Request to the server
					send.setEnabled(false);					
					prgDialog.show();
					// Exceptions thrown directly by SendRequest are swallowed here; those raised
					// inside Request are handled by its own catch.
					new Thread() {
						public void run() {
							try {

								SendRequest();
							} catch (Exception e) {

							}

						}
					}.start();

				} else {
					// With no connected network, no thread starts and only the ErrorNetwork alert
					// is shown.
					send.setEnabled(true);
					showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.ErrorNetwork));

				}

			}
		});
		
		//	Set Click Listener on Cancel Button
		Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Clears only the notes; the selected option and check number stay as they are.
				Notes_EditText.setText("");

			}
		});
		
		
	}
}
