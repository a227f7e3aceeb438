/*
 * Shows a form prefilled with the signed-in user's contact details from the local database, lets
 * the user pick a position from a spinner, and posts the edited values as JSON to the server.
 * onCreateView binds the views and the position list, onActivityCreated fills the fields and wires
 * the send button, and the button starts a worker thread that runs SendRequest. SendRequest
 * reports back on the UI thread and, on success, stores the submitted text values in the
 * application's Globals object, which getAllData reads back. The view fields and lookupId are
 * shared across these steps, so the views must be bound before the later methods run.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.SpinnerAdapter;
import com.LANTABEX.tmg_android.Utilities.Util;
import com.LANTABEX.tmg_android.models.Model_Lookup;
import com.LANTABEX.tmg_android.models.Model_User;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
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
import org.json.JSONObject;

/**
 * Fragment to handle PersonalInformation request form
 */

public class Fragment_Form_PersonalInformation extends Fragment {
    EditText editText_Email;
    EditText editText_HomeAddress;
    EditText editText_MailingAddress;
    EditText editText_Mobile1;
    EditText editText_Mobile2;
    EditText editText_OtherAddress;
    EditText editText_Phone1;
    EditText editText_Phone2;
    EditText editText_WorkAddress;
    Button send;
    /**
     * Id of the position chosen in the spinner; it keeps its initial 0 until a selection event
     * arrives, and SendRequest sends it as the Position value.
     */
    long lookupId = 0;
    /**
     * Shown when a send starts and dismissed in each branch of SendRequest; it is not cancelable,
     * so the user cannot close it while the request runs.
     */
    ProgressDialog prgDialog;
    DBHandler db;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_personalinformation, container, false);
        getActivity().setTitle(getResources().getString(R.string.UpdatePersonalDataRequest));

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.DuesLinear);
        db = new DBHandler(getActivity());
        // Touching the layout background hides the soft keyboard; returning false leaves the touch
        // unconsumed so normal handling continues.
        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent ev) {

                Util.hideKeyboard( view, getActivity());
                return false;
            }
        });

        try
        {
            editText_Email = (EditText) view.findViewById(R.id.editText_Email);
            editText_HomeAddress = (EditText) view.findViewById(R.id.editText_HomeAddress);
            editText_MailingAddress = (EditText) view.findViewById(R.id.editText_MailingAddress);
            editText_Mobile1 = (EditText) view.findViewById(R.id.editText_Mobile1);
            editText_Mobile2 = (EditText) view.findViewById(R.id.editText_Mobile2);
            editText_OtherAddress = (EditText) view.findViewById(R.id.editText_OtherAddress);
            editText_Phone1 = (EditText) view.findViewById(R.id.editText_Phone1);
            editText_Phone2 = (EditText) view.findViewById(R.id.editText_Phone2);
            editText_WorkAddress = (EditText) view.findViewById(R.id.editText_WorkAddress);
            //Prepare Progress Dailog
            prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);

            send=(Button)view.findViewById(R.id.btn_update);}
        catch(final  Exception e){
            getActivity().runOnUiThread(new Runnable() {
                public void run()
                {
                    prgDialog.dismiss();
                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());

                }
            });
            e.printStackTrace();
        }

        //Positions
        final ArrayList<Model_Lookup> positions = db.getPositions();
        final SpinnerAdapter positionsAdapter = new SpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,positions);
        Spinner spinner = (Spinner) view.findViewById(R.id.spnLookup);
        spinner.setAdapter(positionsAdapter);
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the selected row back to its lookup object, so lookupId follows the
                        // visible choice; with an empty list lookupId keeps its initial 0.
                        Model_Lookup selectedObject = positionsAdapter.getItem(position);
                        lookupId = selectedObject.getID();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        );

        return view;
    }

    /**
     * Runs after onCreateView, so the bound EditTexts and send button exist here. The current user
     * is looked up by the UserID stored in default shared preferences, and each field is prefilled
     * from that record before the button is wired.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String UserID=sharedpreferences.getString("UserID","");
        db = new DBHandler(getActivity());
        Model_User USER=db.getUserByUserID(UserID);
        editText_Email.setText(String.valueOf(USER.getEmail()));
        editText_HomeAddress.setText(String.valueOf(USER.getHomeAddress()));
        editText_MailingAddress.setText(String.valueOf(USER.getMailingAddress()));
        editText_Mobile1.setText(String.valueOf(USER.getMobile1()));
        editText_Mobile2.setText(String.valueOf(USER.getMobile2()));
        editText_OtherAddress.setText(String.valueOf(USER.getOtherAddress()));
        editText_Phone1.setText(String.valueOf(USER.getPhone1()));
        editText_Phone2.setText(String.valueOf(USER.getPhone2()));
        editText_WorkAddress.setText(String.valueOf(USER.getWorkAddress()));

        send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // With a connection, the dialog is shown and the network call runs on a new thread
                // because the request blocks; SendRequest itself posts back to the UI thread for
                // dialogs. Without a connection, only an attention alert is shown and nothing is
                // sent.
                if (Util.isConnectingToInternet(getActivity()) == true) {
                    prgDialog.show();

                    Thread t = new Thread() {

                        public void run() {
                            try {
                                SendRequest();

                            } catch (Exception e) {
                            }
                        }
                    };
                    t.start();
                }

                else {
                    send.setEnabled(true);
                    Util.showAlertDialog(getResources().getString(R.string.Attention), getResources().getString(R.string.ErrorNetwork), getActivity());
                }

            }
        });}

    @Override
    public void onStop() {
        super.onStop();
        // When Util reports the application as backgrounded, the activity is finished and
        // System.exit ends the whole process.
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }
    /**
     * Must run off the UI thread because client.execute blocks for up to the configured timeouts.
     * Builds a Basic-auth POST whose JSON body holds the user id, the nine text fields and the
     * position id, and treats the save as accepted only when the status is 200 and the reply's
     * Exceptions array is empty; every other outcome, including parse errors, shows the try-again
     * alert.
     */
    public void SendRequest()
    {
        try
        {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpClient client = new DefaultHttpClient(httpParameters);
            // Connecting and reading the reply are each limited to 10000 ms (10 s).
            HttpConnectionParams.setConnectionTimeout(client.getParams(),
                    10000); //Timeout Limit
            HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
            JSONObject json = new JSONObject(); //Make JSON Objbect
            String URL = new String(APIs.domain + "DesktopModules/TMGWebAPI/API/UserPersonalData/Save");
            HttpPost post = new HttpPost(URL);
            String Username=sharedpreferences.getString(
                    "UserName", "");
            String UserPassword = sharedpreferences.getString(
                    "UserPassword", "");

            // Adds a Basic Authorization header (false means it is not a proxy header). The user
            // name comes from the UserName key; the password is read from the Password key and
            // falls back to the value stored under UserPassword.
            post.addHeader(BasicScheme.authenticate(
                    new UsernamePasswordCredentials(sharedpreferences.getString(
                            "UserName", Username), sharedpreferences.getString(
                            "Password", UserPassword)),
                    "UTF-8", false));

            json.put("UserID",sharedpreferences.getString(
                    "UserID", ""));
            json.put("Email", editText_Email.getText().toString());
            json.put("HomeAddress", editText_HomeAddress.getText().toString());
            json.put("MailingAddress",editText_MailingAddress.getText().toString());
            json.put("Mobile1",editText_Mobile1.getText().toString());
            json.put("Mobile2", editText_Mobile2.getText().toString());
            json.put("OtherAddress", editText_OtherAddress.getText().toString());
            json.put("Phone1", editText_Phone1.getText().toString());
            json.put("Phone2", editText_Phone2.getText().toString());
            // Sent as text, so an unselected spinner yields "0".
            json.put("Position", String.valueOf(lookupId));
            json.put("WorkAddress", editText_WorkAddress.getText().toString());
            // Encodes the body as UTF-8 and labels it application/json so non-ASCII characters in
            // names and addresses are kept.
            StringEntity se = new StringEntity(json.toString(), "UTF-8");
            se.setContentType("application/json");
            post.setEntity(se);
            HttpResponse response = client.execute(post);

            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                String data = EntityUtils.toString(entity);
                JSONObject jObj = new JSONObject(data);
                // A 200 reply still counts as a failure unless its Exceptions array is empty; a
                // body that is not JSON or lacks that key throws and lands in the outer catch.
                if (jObj.getJSONArray("Exceptions").length() == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run()
                        {
                            Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.SendRequestStauts), getActivity());
                            Globals Global = (Globals) getActivity().getApplication();
                            // Readers of Globals depend on this order: Email, HomeAddress,
                            // MailingAddress, Mobile1, Mobile2, OtherAddress, Phone1, Phone2,
                            // WorkAddress, nine entries with no position.
                            ArrayList<String> DATA=new ArrayList<String>();
                            DATA.add(editText_Email.getText().toString());
                            DATA.add(editText_HomeAddress.getText().toString());
                            DATA.add(editText_MailingAddress.getText().toString());
                            DATA.add(editText_Mobile1.getText().toString());
                            DATA.add(editText_Mobile2.getText().toString());
                            DATA.add(editText_OtherAddress.getText().toString());
                            DATA.add(editText_Phone1.getText().toString());
                            DATA.add(editText_Phone2.getText().toString());
                            DATA.add(editText_WorkAddress.getText().toString());
                            Global.setData(DATA);
                            prgDialog.dismiss();
                            send.setEnabled(true);
                        }
                    });}
                else {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run()
                        {
                            prgDialog.dismiss();
                            Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());

                        }
                    });
                }
            } else {
                // Any status other than 200, for example 401 or 500, is reported the same way as a
                // rejected save.
                getActivity().runOnUiThread(new Runnable() {
                    public void run()
                    {
                        prgDialog.dismiss();
                        Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());

                    }
                });		}
        }catch (final Exception e) {
            // Network failures, timeouts and JSON errors all end here; the UI work is posted to
            // the UI thread because this method runs on the worker thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run()
                {
                    send.setEnabled(true);
                    prgDialog.dismiss();
                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());

                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Returns the list held by Globals, which a successful send fills in the order set in
     * SendRequest; it is shared application state and is not read from the form fields.
     */
    public  ArrayList<String> getAllData(){
        Globals Global = (Globals) getActivity().getApplication();
        ArrayList<String> arrayList =Global.getData();
        return arrayList;
    }


}
