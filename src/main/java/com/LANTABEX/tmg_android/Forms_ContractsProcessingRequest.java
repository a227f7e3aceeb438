/*
 * Lets the user pick a branch from lookups held in the local database, type notes, and post both
 * as JSON to the server's ContractsProcessing/Save endpoint with basic auth taken from saved
 * preferences. When the view is created, getRequestNumberTask passes 11 to APIs.checkRequest in
 * the background, and any result other than "0" hides the send row and shows a message built
 * around that value. A tap on send runs SendRequest on a separate thread. SendRequest treats a 200
 * reply with an empty "Exceptions" array as success and then repeats the check through
 * getRequestNumberTask2. The spinner listener, the tasks and the send flow share lookupId,
 * prgDialog and linRow's visibility.
 */
package com.LANTABEX.tmg_android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.SpinnerAdapter;
import com.LANTABEX.tmg_android.Utilities.Util;
import com.LANTABEX.tmg_android.models.Model_Lookup;

import java.util.ArrayList;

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

public class Forms_ContractsProcessingRequest extends Fragment {
    /**
     * Set in onCreateView and used by the tasks to post UI work and read resources from their
     * background threads.
     */
    Activity act;
    EditText Notes_EditText;
    Button send;
    TextView txtSucceed;
    ProgressDialog prgDialog;
    TextView txtMessage;
    LinearLayout linRow;
    DBHandler db;
    /**
     * Branch ID from the spinner. It stays 0 until the spinner reports a selection, and
     * SendRequest refuses to post while it is 0.
     */
    long lookupId = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();

        View v = inflater.inflate(R.layout.activity_forms__contracts_processing_request, container, false);
        getActivity().setTitle(getResources().getString(R.string.ContractsProcessing));


        db = new DBHandler(getActivity());

        LinearLayout mainlayout = (LinearLayout) v.findViewById(R.id.DuesLinear);
        // Returning false leaves the touch unconsumed, so tapping the background hides the
        // keyboard and the tap still reaches the views.
        mainlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideKeyboard(v,getActivity());
                return false;
            }
        });


        Notes_EditText = (EditText) v.findViewById(R.id.EditTextNotes);
        txtSucceed = (TextView) v.findViewById(R.id.txtSucceed);
        // One non-cancelable dialog is shared by both tasks and by the send flow, and any of them
        // may dismiss it.
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);
        send = (Button) v.findViewById(R.id.btn_send);
        // Clearing the transformation method makes the button label show exactly as written
        // instead of in the default style.
        send.setTransformationMethod(null);
        linRow = (LinearLayout) v.findViewById(R.id.linRow);
        txtMessage = (TextView) v.findViewById(R.id.txtMessage);

        //set Spinner Actions
        ArrayList<Model_Lookup> branches = db.getBranches();
        final SpinnerAdapter branchAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item,branches);

        Spinner spinner = (Spinner) v.findViewById(R.id.spnLookup);
        spinner.setAdapter(branchAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Model_Lookup selectedValue = branchAdapter.getItem(position);
                lookupId = selectedValue.getID();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }

        });

        // The check starts before the connectivity test below and runs whether or not a network is
        // up.
        new getRequestNumberTask().execute();

        // Offline, both the message and the send row are hidden. Online, the row is shown, but the
        // running task may hide it again if checkRequest returns anything other than "0".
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
        // The listener is attached here because onCreateView, which assigns send, has already run
        // by this point.
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Hiding linRow blocks a second tap while the request is in flight. SendRequest
                // blocks on network I/O, so it runs on a new thread, and anything it throws is
                // dropped here.
                if (Util.isConnectingToInternet(getActivity())) {

                    prgDialog.show();
                    linRow.setVisibility(View.GONE);

                    new Thread() {

                        @Override
                        public void run() {
                            try {
                                SendRequest();
                            } catch (Exception e) {
                            }
                        }
                    }.start();

                } else {
                    send.setEnabled(true);
                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.ErrorNetwork), getActivity());
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the helper reports that the app is no longer in front, the activity is finished and
        // the whole process exits.
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }

    public void SendRequest() {
        // Both notes and a branch are required. For example, notes "abc" with lookupId 0 skip the
        // request and fall through to the RequiredFields alert below.
        if (Notes_EditText.getText().length() != 0 && lookupId != 0) {
            try {
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                // Connecting and reading the reply are each limited to 10000 ms (10 s).
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
                HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);

                JSONObject json = new JSONObject();
                String tmpurl = new String(APIs.domain + "DesktopModules/TMGWebAPI/API/ContractsProcessing/Save");
                HttpPost httppost = new HttpPost(tmpurl);
                // Basic auth is built from saved preferences, empty when nothing is saved.
                httppost.addHeader(BasicScheme.authenticate(
                        new UsernamePasswordCredentials(mPrefs.getString("UserName", ""), mPrefs.getString("UserPassword", "")),
                        "UTF-8", false));

                // For example, notes "abc" and branch 5 give
                // {"UserID":"…","Notes":"abc","BranchID":"5"}. BranchID is sent as a string, and
                // UserID is "" when none is saved.
                json.put("UserID", mPrefs.getString("UserID", ""));
                json.put("Notes", Notes_EditText.getText().toString());
                json.put("BranchID", String.valueOf(lookupId));

                StringEntity se = new StringEntity(json.toString(), "UTF-8");
                se.setContentType("application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);

                // Only a 200 reply is parsed. If it lacks an "Exceptions" array, getJSONArray
                // throws and the catch below shows the retry alert.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String Response = EntityUtils.toString(response.getEntity());
                    JSONObject jobject = new JSONObject(Response);
                    JSONArray jsArray = jobject.getJSONArray("Exceptions");

                    prgDialog.dismiss();
                    // An empty Exceptions array means success. The request number is fetched
                    // again, the send row stays hidden and txtSucceed is shown.
                    if (jsArray.length() == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new getRequestNumberTask2().execute();
                                Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.SendRequestStauts), getActivity());
                                send.setEnabled(true);
                                txtSucceed.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {
                        // The server reported exceptions, so the send row comes back to allow
                        // another attempt.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                linRow.setVisibility(View.VISIBLE);
                                Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());
                            }
                        });
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            prgDialog.dismiss();
                            linRow.setVisibility(View.VISIBLE);
                            Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());
                        }
                    });
                }

            } catch (Exception e) {
                // Any failure, such as a timeout, a network error or bad JSON, restores the
                // button, the dialog and the row and then asks the user to try again.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        send.setEnabled(true);
                        prgDialog.dismiss();
                        linRow.setVisibility(View.VISIBLE);
                        Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());
                    }
                });
                e.printStackTrace();
            }
        }
        else {
            // Validation failure. The row is shown again so the user can complete the form and
            // resend.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    prgDialog.dismiss();
                    linRow.setVisibility(View.VISIBLE);
                    Util.showAlertDialog(getResources().getString(R.string.Validation),
                            getResources().getString(R.string.RequiredFields), getActivity());
                }
            });
        }
    }


    /**
     * Wraps the initial check: the shared dialog is shown before the call and dismissed afterward.
     * A "0" result leaves the screen unchanged, and any other value replaces the send row with
     * Alert_1, the value and Alert_2.
     */
    private class getRequestNumberTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            final String finalResult = APIs.checkRequest(11, act);
            if (!finalResult.equals("0")) {
                // View changes must happen on the main thread. The Thread object serves only as
                // the Runnable that runOnUiThread invokes, and it is never started.
                act.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        txtMessage.setText(act.getResources().getString(R.string.Alert_1) + " " + finalResult + " " + act.getResources().getString(R.string.Alert_2));
                    }
                }));

            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            prgDialog.dismiss();

        }

    }

    /**
     * Repeats the check after a successful send and shows Alert_3 followed by the number.
     */
    private class getRequestNumberTask2 extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Passes the same argument, 11, as the first check. Only the message differs: Alert_3
            // followed by the value, with no trailing text.
            final String finalResult = APIs.checkRequest(11, act);
            if (!finalResult.equals("0")) {
                act.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        txtMessage.setText(act.getResources().getString(R.string.Alert_3) + " " + finalResult);
                    }
                }));

            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            prgDialog.dismiss();

        }

    }

}
