/*
 * Shows a form where the user picks a category (Suggestion or Inquiry) and a department read from
 * the local database, types notes, and posts them as JSON to a web API. onCreateView builds the
 * views and fills both spinners, and onActivityCreated then wires the category listener and the
 * send button onto the fields it set. The two selection listeners store their choices in TypeID
 * and lookupId. SendRequest reads those values and the notes from a background thread. Its
 * outcomes are reported through alert dialogs posted back to the UI thread, and it dismisses the
 * progress dialog that the click handler showed.
 */
package com.LANTABEX.tmg_android;

import com.LANTABEX.tmg_android.Utilities.APIs;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.SpinnerAdapter;
import com.LANTABEX.tmg_android.Utilities.Util;
import com.LANTABEX.tmg_android.models.Model_Lookup;

import java.util.ArrayList;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Forms_InquiriesAndSuggestions extends Fragment {
	LinearLayout layout;
	ProgressDialog prgDialog;
	EditText Notes_EditText;
	Spinner Spinner_Conetent;
	Button send;
	/**
	 * Holds 1 for Suggestion or 2 for Inquiry, set by the category spinner listener.
	 */
	Integer TypeID;
	/**
	 * Zero means no department has been chosen, and SendRequest refuses to send while it stays
	 * zero.
	 */
	long lookupId=0;

	DBHandler db;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.activity_forms__inquiries_and_suggestions, container, false);
		layout = (LinearLayout) view.findViewById(R.id.DuesLinear);
		getActivity().setTitle(getResources().getString(R.string.InquiriesAndSuggestions));

		db = new DBHandler(getActivity());

		// Returning false leaves the touch unconsumed, so the layout's other touch handling still
		// runs after the keyboard is hidden.
		layout.setOnTouchListener(new View.OnTouchListener() {
			// Hide Keyboard When User Click In Any Empty Space In Linear Layout
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Util.hideKeyboard(v, getActivity());
				return false;
			}
		});
		
		
		Spinner_Conetent = (Spinner) view.findViewById(R.id.Spinner_Content);
		
		Notes_EditText = (EditText) view.findViewById(R.id.EditTextNotes);
	
		prgDialog = new ProgressDialog(getActivity());
		// Set Progress Dialog Text
		prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
		// Set Cancelable as False
		prgDialog.setCancelable(false);
		
		// The order matters: positions 0 and 1 are mapped to TypeID 1 and 2 in onActivityCreated,
		// so reordering or adding entries requires changing that mapping.
		List<String> CategoryList = new ArrayList<String>();
		CategoryList.add("Suggestion");
		CategoryList.add("Inquiry");
		
		ArrayAdapter<String> ConetentAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, CategoryList);
		
		ConetentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		Spinner_Conetent.setAdapter(ConetentAdapter);

		send = (Button) view.findViewById(R.id.btn_send);
		// To transform Button Text Capital Into Normal Text
		send.setTransformationMethod(null);


		// The department rows come from the local database as Model_Lookup items, so the selected
		// item's ID can be read back in the listener.
		ArrayList<Model_Lookup> deptList = db.getDepartments();

		final SpinnerAdapter departmentAdapter  = new SpinnerAdapter(
				getActivity(), android.R.layout.simple_spinner_item,
				deptList);

		Spinner Depart_Spinner = (Spinner) view.findViewById(R.id.spnLookup);
		Depart_Spinner.setAdapter(departmentAdapter);



			Depart_Spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
												   View selectedView, int position, long id) {

							// The position indexes the same deptList given to the adapter, so
							// picking the third entry stores that row's ID in lookupId.
							Model_Lookup mDeptModel = departmentAdapter.getItem(position);

							lookupId =mDeptModel.getID();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});



		// Connectivity is checked only once, when the view is created; the click handler checks it
		// again before sending.
		if (!Util.isConnectingToInternet(getActivity())){
			layout.setVisibility(View.GONE);
		}else{
			layout.setVisibility(View.VISIBLE);
		}



		return view ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A Spinner normally reports its initial selection as well, so TypeID usually becomes 1
		// without any user action.
		Spinner_Conetent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int myPosition, long myID) {

				if(myPosition==0){
					TypeID=1;
				}else if(myPosition==1){
					TypeID=2;
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});
		
		send.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				// Check If Network Not Avaliable
				if (!Util.isConnectingToInternet(getActivity())) {
					send.setEnabled(true);
					Util.showAlertDialog(
							getResources().getString(R.string.SendRequest),
							getResources().getString(R.string.ErrorNetwork),
							getActivity());
				}else{
					// Show Progress Dialog
					prgDialog.show();
					// The request runs off the main thread because Android does not allow network
					// calls on the UI thread.
					new Thread() {
						public void run() {
							try {
								SendRequest();
							} catch (Exception e) {
							}
						}
					}.start();
				}
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();

		// Check if Application Go Back To Background if Yes Force Close Application
		if (Util.isApplicationBroughtToBackground(getActivity())){
			getActivity().finish();
			System.exit(0);
		}

	};

	public void SendRequest() {
		// Check that all required fields are filled
		if (Notes_EditText.getText().length() != 0 && lookupId != 0 && TypeID != 0) {			
			try {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(getActivity());	 		
				HttpParams myParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(myParams);
				// Both the connect and read timeouts are 10000 ms, so a stalled server ends in the
				// catch branch after about ten seconds.
				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						10000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
				
				JSONObject jsonParam = new JSONObject();
				String url = new String(APIs.domain + "DesktopModules/WebAPI/API/InquiriesAndSuggestions/Save");

				HttpPost post = new HttpPost(url);
				 // A Basic authorization header is attached to the first request, built from the
				 // stored credentials; missing preferences become empty strings.
				 post.addHeader(BasicScheme.authenticate(
						 new UsernamePasswordCredentials(pref.getString("UserName", ""),
								 pref.getString("UserPassword", "")), "UTF-8",false));

							   
				// Every value is sent as a string. For example, lookupId 7 with Inquiry gives
				// "DepartmentID":"7" and "TypeID":"2". UserID falls back to "1" when no user is
				// stored.
				jsonParam.put("UserID", pref.getString("UserID", "1"));
				jsonParam.put("Notes", Notes_EditText.getText().toString());
				jsonParam.put("DepartmentID", String.valueOf(lookupId));               
				jsonParam.put("TypeID", String.valueOf(TypeID));                            

				StringEntity entity = new StringEntity(jsonParam.toString(),"UTF-8");
				entity.setContentType("application/json");					
				post.setEntity(entity);
				HttpResponse response = client.execute(post);

				// Only status 200 is parsed. Its body must be a JSON object with an "Exceptions"
				// array, and a missing key throws into the catch branch.
				if (response.getStatusLine().getStatusCode() == 200) {
					String responseText = EntityUtils.toString(response.getEntity());
					JSONObject jsonobj = new JSONObject(responseText);
					JSONArray exceptions = jsonobj.getJSONArray("Exceptions");
					prgDialog.dismiss();

					// An empty Exceptions array is treated as success and shows the sent-request
					// message.
					if (exceptions.length() == 0){
						getActivity().runOnUiThread(new Runnable() { 
							public void run() {
								Util.showAlertDialog(
										getResources().getString(R.string.SendRequest),
										getResources().getString(R.string.SendRequestStauts),
										getActivity());
								send.setEnabled(true);
							}
						});

					} else {
							getActivity().runOnUiThread(new Runnable() { 
								public void run() {
									Util.showAlertDialog(
											getResources().getString(R.string.SendRequest),
											getResources().getString(R.string.Tryagain),
											getActivity());
								}
							});
					}
				} else {
					// Any status other than 200 shows the retry message without reading the body.
					getActivity().runOnUiThread(new Runnable() { 
						public void run() {
							prgDialog.dismiss();
							Util.showAlertDialog(
									getResources().getString(R.string.SendRequest),
									getResources().getString(R.string.Tryagain),
									getActivity());
						}
					});
				}
			} catch (Exception e) {
				// Any failure while building, sending or parsing the request lands here, and the
				// dialog is dismissed on the UI thread.
				getActivity().runOnUiThread(new Runnable() { 
					public void run() {
						send.setEnabled(true);
						prgDialog.dismiss();
						Util.showAlertDialog(
								getResources().getString(R.string.SendRequest),
								getResources().getString(R.string.Tryagain),
								getActivity());
					}
				});
				e.printStackTrace();
			}
		} else {
			// The click handler shows the progress dialog before this validation runs, so this
			// branch has to dismiss it too.
			getActivity().runOnUiThread(new Runnable() { 
				public void run() {
					prgDialog.dismiss();
					Util.showAlertDialog(
							getResources().getString(R.string.Validation),
							getResources().getString(R.string.RequiredFields),
							getActivity());
				}
			});
		}
	}

}
