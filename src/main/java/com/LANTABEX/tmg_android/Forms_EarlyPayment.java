/*
 * Collects an early-payment request from the user and posts it as JSON to a web API. The user
 * gives either a From/To date range or an amount with its date, plus notes. onCreateView binds the
 * views, builds the progress dialog and date pickers, and starts a background check through
 * APIs.checkRequest. onActivityCreated, which runs afterwards, wires text watchers that switch
 * between the two input groups, along with the send and cancel buttons. Send runs SendRequest on a
 * plain thread, which hands every outcome back to the UI thread and, on success, repeats the check
 * with a second task.
 */
package com.LANTABEX.tmg_android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views and dialogs are fields because the worker thread in SendRequest and both AsyncTasks reach
 * them after onCreateView has assigned them.
 */
public class Forms_EarlyPayment extends Fragment {
	/**
	 * Captured in onCreateView so the background tasks can post to the UI thread and read
	 * resources without calling getActivity from a worker.
	 */
	Activity act;
	/**
	 * Written on the worker thread in SendRequest and read by the runnable that shows the server's
	 * error text.
	 */
	String jsonEx;
	EditText Notes_EditText, Mony_EditText;
	TextView txtMessage, txtSucceed;
	LinearLayout linRow;
	EditText From_EditText,To_EditText,Date_EditText;
	ProgressDialog prgDialog;
	/**
	 * Each picker writes its chosen day into one EditText: From, To, or the amount's date.
	 */
	private DatePickerDialog fromDatePickerDialog,toDatePickerDialog,amountDatePickerDialog;
	private SimpleDateFormat dateFormatter;
	Button send,Cancel;
	ImageButton From_Image,To_Image,Date_Image;
	/**
	 * Uses the window token of the touched view, so any view in the window closes the soft
	 * keyboard.
	 */
	protected void hideKeyboard(View view)
	{
		InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onStop(){
		super.onStop();
		// When another package's activity is on top, the hosting activity is finished and the
		// process ends with System.exit(0).
		if(isApplicationBroughtToBackground(getActivity())){
			getActivity().finish();
			System.exit(0);
		}
	}
	private boolean isApplicationBroughtToBackground(final Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // A limit of 1 asks only for the task at the front.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    // An empty list counts as still in the foreground, so false is returned.
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
	/**
	 * True as soon as any network reports CONNECTED. A null manager or a null network array gives
	 * false.
	 */
	public boolean isConnectingToInternet(){
		ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) 
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) 
				for (int i = 0; i < info.length; i++) 
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}

		}
		return false;
	}
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) { 
		super.onActivityCreated(savedInstanceState); 

		// Views are already bound here because onCreateView runs before onActivityCreated. Any
		// text in From or To enables both range buttons and disables the amount field. When both
		// are empty, the amount and date fields are enabled again.
		From_EditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if(From_EditText.getText().length()>0||To_EditText.getText().length()>0){
					From_Image.setEnabled(true);
					To_Image.setEnabled(true);
					Mony_EditText.setEnabled(false);
				}else{
					From_Image.setEnabled(false);
					To_Image.setEnabled(false);

					Mony_EditText.setEnabled(true);
					Date_EditText.setEnabled(true);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});
		To_EditText.addTextChangedListener(new TextWatcher() {
			// Same rule as the From watcher, except that when both are empty it also enables the
			// date button.
			public void afterTextChanged(Editable s) {
				if(To_EditText.getText().length()>0||From_EditText.getText().length()>0){
					From_Image.setEnabled(true);
					To_Image.setEnabled(true);
					Mony_EditText.setEnabled(false);
				}else{
					From_Image.setEnabled(false);
					To_Image.setEnabled(false);
					Date_Image.setEnabled(true);
					Mony_EditText.setEnabled(true);
					Date_EditText.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});
		Date_EditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Any text in the date or the amount locks the range fields and their buttons.
				// When both are empty the range is unlocked again and the amount field is
				// disabled.
				if(Date_EditText.getText().length()>0||Mony_EditText.getText().length()>0){
					From_Image.setEnabled(false);
					To_Image.setEnabled(false);
					Date_Image.setEnabled(true);
					Mony_EditText.setEnabled(true);
					Date_EditText.setEnabled(true);

					From_EditText.setEnabled(false);
					To_EditText.setEnabled(false);
				}else{
					From_Image.setEnabled(true);
					To_Image.setEnabled(true);
					Mony_EditText.setEnabled(false);
					From_EditText.setEnabled(true);
					To_EditText.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});
		Mony_EditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Repeats the date watcher's logic, so typing in either half of the amount/date
				// pair gives the same state.
				if(Date_EditText.getText().length()>0||Mony_EditText.getText().length()>0){
					From_Image.setEnabled(false);
					To_Image.setEnabled(false);
					Date_Image.setEnabled(true);
					Mony_EditText.setEnabled(true);
					Date_EditText.setEnabled(true);
					From_EditText.setEnabled(false);
					To_EditText.setEnabled(false);
				}else{
					From_Image.setEnabled(true);
					To_Image.setEnabled(true);
					Mony_EditText.setEnabled(false);
					From_EditText.setEnabled(true);
					To_EditText.setEnabled(true);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});
		// The three pickers already exist, because setDateTimeField ran in onCreateView.
		From_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				fromDatePickerDialog.show();
			}
		});
		To_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				toDatePickerDialog.show();
			}
		});
		Date_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				amountDatePickerDialog.show();
			}
		});
		//WebServices
		send.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				// Network work cannot run on the main thread, so SendRequest runs on a new thread.
				// The progress dialog is shown and the form row hidden until SendRequest posts a
				// result.
				if(isConnectingToInternet()){
					prgDialog.show();
					linRow.setVisibility(View.GONE);
					new Thread(){
						public void run(){
							try
							{
								SendRequest();
							}
							catch (Exception e)
							{
							}
						}
					}.start();
				}else{
					send.setEnabled(true);
					showAlertDialog(getResources().getString(R.string.SendRequest),getResources().getString(R.string.ErrorNetwork));
				}
			} 
		}); 
		//Cancel
		Cancel.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				// Setting the text fires the watchers above, which reset which input group is
				// enabled.
				From_EditText.setText("");	
				To_EditText.setText("");
				Date_EditText.setText("");
				Notes_EditText.setText("");
			} 
		}); 
	}
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) { 
		act = getActivity();
		View view = inflater.inflate(R.layout.activity_forms__early_payment, 
				container, false); 
		// Returning false lets the touch continue to child views after the keyboard is hidden.
		LinearLayout DuesLinear= (LinearLayout)view.findViewById(R.id.DuesLinear); 
		getActivity().setTitle(getResources().getString(R.string.EarlyPayment)); 
		DuesLinear.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				hideKeyboard(view);
				return false;
			}
		});

		Notes_EditText= (EditText)view.findViewById(R.id.EditTextNotes);
		txtSucceed = (TextView)view.findViewById(R.id.txtSucceed); 
		From_EditText= (EditText)view.findViewById(R.id.EditTextFromSysytem); 
		To_EditText= (EditText)view.findViewById(R.id.EditTextToSysytem); 
		Mony_EditText= (EditText)view.findViewById(R.id.EditTextMonySysytem); 
		Date_EditText= (EditText)view.findViewById(R.id.EditTextDateSysytem);  
		From_Image= (ImageButton)view.findViewById(R.id.imageButton_From); 
		To_Image= (ImageButton)view.findViewById(R.id.imageButton_To); 
		Date_Image= (ImageButton)view.findViewById(R.id.imageButton_Date);  

		send = (Button)view.findViewById(R.id.btn_send);
		Cancel = (Button)view.findViewById(R.id.btn_cancel);
		// Removing the transformation shows the button labels as written, not in the default
		// all-caps style.
		send.setTransformationMethod(null);
		Cancel.setTransformationMethod(null);
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
		// Not cancelable, so the dialog stays until code dismisses it.
		prgDialog.setCancelable(false);

		// Locale.US keeps the digits ASCII whatever the device locale. A picked month index 0 is
		// written as "01".
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// Must run before onActivityCreated attaches the buttons that show these pickers.
		setDateTimeField();
		linRow= (LinearLayout)view.findViewById(R.id.linRow);
		txtMessage = (TextView)view.findViewById(R.id.txtMessage); 
		// The task shows prgDialog itself, and if its result is not "0" it may hide linRow after
		// the visibility set below.
		new getRequestNumberTask().execute();

		if (!Util.isConnectingToInternet(getActivity()))
		{
			txtMessage.setVisibility(View.GONE);
			linRow.setVisibility(View.GONE);
		}
		else
		{
			linRow.setVisibility(View.VISIBLE);
		}
		return view; 
	} 
	/**
	 * Runs on a worker thread, so every view and dialog change goes through runOnUiThread. With
	 * neither a payment date nor a From/To range the request stops before any network call.
	 */
	public void SendRequest(){
		// The request goes ahead only when an amount date is set, or when both From and To are
		// set. With only From filled and no date, the validation alert appears instead.
		if(Date_EditText.getText().length()==0&&(From_EditText.getText().length()==0||To_EditText.getText().length()==0)){
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					prgDialog.dismiss();
					linRow.setVisibility(View.VISIBLE);
					Util.showAlertDialog(getResources().getString(R.string.Validation),getResources().getString(R.string.Payment_Date_Required),getActivity());
				}
			});
		}else{
			// Create a new HttpClient and Post Header
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			// Connecting and reading the reply are each limited to 10000 ms (10 s).
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
			// Connecting and reading the reply are each capped at 10000 ms.
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
			System.out.println("Sending proxy request: "+httpclient);
			String res = "";
			JSONObject json = new JSONObject();
			HttpResponse response = null;
			try {

				String paymentUrl = APIs.domain + "DesktopModules/TMGWebAPI/API/EarlyPayment/Save";

				HttpPost httpPost = new HttpPost(paymentUrl);

				// Missing credentials become empty strings, and a missing UserID is sent as "1".
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
				UsernamePasswordCredentials creads = new   UsernamePasswordCredentials(
						preferences.getString("UserName", ""),
						preferences.getString("UserPassword", "")
						);
				// Builds a non-proxy Basic Authorization header, encoding user and password as
				// UTF-8.
				httpPost.addHeader(BasicScheme.authenticate(creads, "UTF-8", false));

				json.put("UserID", preferences.getString("UserID", "1"));
				json.put("Notes", Notes_EditText.getText().toString());
				// Empty fields are sent as JSON null, not as empty strings.
				json.put("FromDate", From_EditText.getText().length() > 0 ? From_EditText.getText().toString():JSONObject.NULL);
				json.put("ToDate", To_EditText.getText().length() > 0 ? To_EditText.getText().toString():JSONObject.NULL);
				json.put("Amount", Mony_EditText.getText().length() > 0 ? Mony_EditText.getText().toString():JSONObject.NULL);
				json.put("AmountDate", Date_EditText.getText().length() > 0 ? Date_EditText.getText().toString():JSONObject.NULL);

				StringEntity se = new StringEntity( json.toString(),"UTF-8");

				// set httpPost Entity
				se.setContentType("application/json");
				httpPost.setEntity(se);
				// Blocks this worker thread until the reply arrives or a timeout throws into the
				// catch below.
				response = httpclient.execute(httpPost);
				int code = response.getStatusLine().getStatusCode();
				System.out.println("Http Execute finish "+code);

				// Only status 200 has its body parsed. Any other code shows the retry message.
				if(code == 200) {
					res = EntityUtils.toString(response.getEntity());
					JSONObject obj = new JSONObject(res);
					// A missing or non-array "Exceptions" key throws and ends in the catch block.
					JSONArray jsonArray = obj.getJSONArray("Exceptions");

					for(int i=0;i<jsonArray.length();i++){
						// Each pass stores the whole array's JSON text, not element i. When the
						// array is empty, jsonEx keeps whatever it held before.
						jsonEx = obj.getString("Exceptions");
					}
					System.out.println(" Post Response Text from Server : " + res);

					prgDialog.dismiss();
					// An empty array counts as success. linRow stays hidden, the success text is
					// shown, and the second task refreshes the message.
					if(jsonArray.length() == 0){
						getActivity().runOnUiThread(new Runnable(){
							@Override
							public void run()
							{
								new getRequestNumberTask2().execute();
								showAlertDialog(getResources().getString(R.string.SendRequest),getResources().getString(R.string.SendRequestStauts));
								send.setEnabled(true);
								txtSucceed.setVisibility(View.VISIBLE);
							}
						});
					}
					else{
						// The form comes back and the server's exception text is shown to the
						// user.
						getActivity().runOnUiThread(new Runnable(){
							@Override
							public void run()
							{
								linRow.setVisibility(View.VISIBLE);
								showAlertDialog(getResources().getString(R.string.SendRequest),jsonEx);
							}
						});
					}
				}
				else{
					getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							prgDialog.dismiss();
							linRow.setVisibility(View.VISIBLE);
							showAlertDialog(getResources().getString(R.string.SendRequest),getResources().getString(R.string.Tryagain));
						}
					});
				}
			} catch (Exception e) {
				// Parse errors, timeouts and I/O failures all end here. The UI is restored and
				// send is enabled again.
				getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						send.setEnabled(true);
						prgDialog.dismiss();
						linRow.setVisibility(View.VISIBLE);
						showAlertDialog(getResources().getString(R.string.SendRequest),getResources().getString(R.string.Tryagain));
					}
				});
				e.printStackTrace();
			}
		}
	}
	private void setDateTimeField() {

		// All three pickers open on the current day.
		Calendar newCalendar = Calendar.getInstance();

		fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// monthOfYear is zero-based, as Calendar.set expects, so it is used unchanged
				// before formatting.
				newDate.set(year, monthOfYear, dayOfMonth);
				From_EditText.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				To_EditText.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


		amountDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				Date_EditText.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	}
	public void showalert(String message){
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}
	/**
	 * The "ok" button only cancels the dialog, and no result is returned to the caller.
	 */
	public void showAlertDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title)
		.setMessage(message)
		.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).show();
	}
	/**
	 * onPreExecute and onPostExecute run on the UI thread, so prgDialog is shown and dismissed
	 * around the check.
	 */
	private class getRequestNumberTask extends AsyncTask<Object, Object, Object> {
		protected void onPreExecute()
		{
			prgDialog.show();
		}
		protected Object doInBackground(Object... params) {
			// Through act, this runs without calling getActivity on the background thread.
			final String finalResult = APIs.checkRequest(10,act);
			if(!finalResult.equals("0")){
				// runOnUiThread calls only the Thread's run() on the UI thread, and no separate
				// thread is started. A result other than "0" hides the form and puts that result
				// between the Alert_1 and Alert_2 texts.
				act.runOnUiThread(new Thread(new Runnable(){
					public void run(){
						linRow.setVisibility(View.GONE);
						txtMessage.setText(act.getResources().getString(R.string.Alert_1)+" "+finalResult+" "+act.getResources().getString(R.string.Alert_2)); 
					}
				}));
			}
			return null;
		}
		protected void onPostExecute(Object result) {
			prgDialog.dismiss();
		}}
	/**
	 * Started after a successful send. It repeats the same check but reports with Alert_3 followed
	 * by the result.
	 */
	private class getRequestNumberTask2 extends AsyncTask<Object, Object, Object> {
		protected void onPreExecute()
		{
			prgDialog.show();
		}
		protected Object doInBackground(Object... params) {
			final String finalResult = APIs.checkRequest(10,act);
			if(!finalResult.equals("0")){
				// As in the first task, only run() executes here, on the UI thread.
				act.runOnUiThread(new Thread(new Runnable(){
					public void run(){
						linRow.setVisibility(View.GONE);
						txtMessage.setText(act.getResources().getString(R.string.Alert_3)+" "+finalResult);
					}
				}));

			}
			return null;
		}
		protected void onPostExecute(Object result) {
			prgDialog.dismiss();
		}}
}
