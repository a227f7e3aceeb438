/*
 * Shows a refund request form: the user picks a refund reason, writes notes and sends both as JSON
 * to the server's Refunds/Save endpoint. onCreateView inflates the layout, loads the reasons
 * through DBHandler into a spinner and starts a background check with APIs.checkRequest that may
 * replace the form with a message. The send button, wired in onActivityCreated, runs SendRequest
 * on a separate thread. SendRequest reads the stored credentials from SharedPreferences and
 * returns every UI change to the main thread with runOnUiThread. lookupId links the spinner to
 * SendRequest, and one progress dialog serves the send path and both check tasks.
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

public class Forms_RefundsRequest extends Fragment {
    /**
     * Activity reference kept for the AsyncTasks, which read resources and post UI updates through
     * it from background threads.
     */
    Activity act;

    ProgressDialog prgDialog;
    Button send;
    EditText Notes_EditText;
    DBHandler db;
    /**
     * Reason ID chosen in the spinner. A value of 0 makes SendRequest show the required-fields
     * dialog instead of sending. It is set on the UI thread and read on the worker thread.
     */
    long lookupId = 0;
    TextView txtMessage, txtSucceed;
    /**
     * Container of the form controls. It is hidden during a send or when the check returns a value
     * other than "0", and shown again after a failed send.
     */
    LinearLayout linRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();

        View v = inflater.inflate(R.layout.activity_forms__refunds_request, container, false);

        LinearLayout main = v.findViewById(R.id.DuesLinear);
        db = new DBHandler(getActivity());
        Notes_EditText = v.findViewById(R.id.EditTextNotes);
        txtSucceed = v.findViewById(R.id.txtSucceed);
        send = v.findViewById(R.id.btn_send);
        send.setTransformationMethod(null);
        getActivity().setTitle(getResources().getString(R.string.Refunds));
        // Returning false leaves the touch unconsumed, so the layout's normal handling still
        // follows the keyboard helper call.
        main.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideKeyboard(v, getActivity());
                return false;
            }
        });
        prgDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        linRow = v.findViewById(R.id.linRow);
        txtMessage = v.findViewById(R.id.txtMessage);


        // Each reason's getID() is what SendRequest later sends as the Reason field.
        ArrayList<Model_Lookup> objlookup = db.getRefundReason();
        final SpinnerAdapter reasonAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, objlookup);
        Spinner spinner = v.findViewById(R.id.spnLookup);
        spinner.setAdapter(reasonAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {


                // The Spinner also fires this for its initial position, so the first item's ID is
                // picked up without any user action.
                Model_Lookup selectedItem = reasonAdapter.getItem(position);
                lookupId = selectedItem.getID();

            }

            // No change is made, so lookupId keeps its last value, or 0 if nothing was selected.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The check posts its UI update from a background thread, so it lands after this method
        // returns and can hide linRow even though the else branch below shows it.
        new getRequestNumberTask().execute();
        // With no connection, both the message and the form row are hidden.
        if (!Util.isConnectingToInternet(getActivity())) {
            txtMessage.setVisibility(View.GONE);
            linRow.setVisibility(View.GONE);
        } else
            linRow.setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // send was already assigned by onCreateView, which runs before this callback.
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The wait state is set on the UI thread first, then the network work moves to a
                // separate thread.
                if (Util.isConnectingToInternet(getActivity())) {
                    prgDialog.show();
                    linRow.setVisibility(View.GONE);


                    // Network calls are not allowed on Android's main thread, so SendRequest runs
                    // here and sends its UI updates back itself.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {

                                SendRequest();


                            } catch (Exception e) {
                            }
                        }
                    };

                    thread.start();
                } else {
                    // With no connection, no request is made and a network error dialog explains
                    // why.
                    send.setEnabled(true);
                    Util.showAlertDialog(getResources().getString(R.string.SendRequest),
                            getResources().getString(R.string.ErrorNetwork), getActivity());
                }

            }

        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // When Util.isApplicationBroughtToBackground returns true, the activity is finished and
        // the process exits through System.exit(0).
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }



    /**
     * Called from the send button's worker thread. It checks that a reason is set, then posts the
     * JSON body with Basic credentials. The user sees RequiredFields, the success status, or
     * Tryagain. Tryagain covers a server-reported exception, a non-200 status and any exception.
     */
    public void SendRequest() {
        // A missing reason undoes the click handler's wait state and shows the validation dialog.
        if (lookupId == 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prgDialog.dismiss();
                    linRow.setVisibility(View.VISIBLE);
                    Util.showAlertDialog(getResources().getString(R.string.Validation),
                            getResources().getString(R.string.RequiredFields), getActivity());

                }

            });
        } else {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                // Connecting and reading the reply are each limited to 10000 ms (10 s).
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);

                JSONObject parameters = new JSONObject();
                // The path is appended to APIs.domain with no separator added, so the domain value
                // must end with a slash.
                String url = new String(APIs.domain + "DesktopModules/TMGWebAPI/API/Refunds/Save");
                HttpPost httppost = new HttpPost(url);

                // Absent credentials become empty strings, and a Basic header is still sent with
                // them.
                final String username = prefs.getString("UserName", "");
                final String password = prefs.getString("UserPassword", "");
                // The false argument produces an Authorization header, not a Proxy-Authorization
                // header.
                httppost.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));


                // Example: a stored UserID "42", notes "late fee" and lookupId 3 give UserID "42",
                // Notes "late fee" and Reason "3". A missing UserID is sent as "1".
                parameters.put("UserID", prefs.getString("UserID", "1"));
                parameters.put("Notes", Notes_EditText.getText().toString());
                parameters.put("Reason", String.valueOf(lookupId));

                StringEntity se = new StringEntity(parameters.toString(), "UTF-8");
                se.setContentType("application/json");
                httppost.setEntity(se);

                HttpResponse response = httpClient.execute(httppost);
                // The body is parsed only for status 200. Any other code goes directly to the
                // retry dialog.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String resp = EntityUtils.toString(response.getEntity());
                    JSONObject object = new JSONObject(resp);
                    // An empty Exceptions array means the save succeeded. A missing key or a
                    // non-JSON body throws JSONException, which the catch block handles.
                    JSONArray array = object.getJSONArray("Exceptions");
                    prgDialog.dismiss();
                    if (array.length() == 0) {



                        // After success the second check task reports the request number and
                        // txtSucceed is shown. linRow stays hidden from the click.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new getRequestNumberTask2().execute();

                                Util.showAlertDialog(getResources().getString(R.string.SendRequest),
                                        getResources().getString(R.string.SendRequestStauts), getActivity());
                                send.setEnabled(true);
                                txtSucceed.setVisibility(View.VISIBLE);
                            }

                        });


                    } else {
                        // A non-empty Exceptions array brings the form row back for another
                        // attempt. The dialog was already dismissed before this branch.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                linRow.setVisibility(View.VISIBLE);
                                Util.showAlertDialog(getResources().getString(R.string.SendRequest),
                                        getResources().getString(R.string.Tryagain), getActivity());

                            }

                        });


                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            prgDialog.dismiss();
                            linRow.setVisibility(View.VISIBLE);
                            Util.showAlertDialog(getResources().getString(R.string.SendRequest),
                                    getResources().getString(R.string.Tryagain), getActivity());
                        }
                    });
                }

            } catch (Exception E) {

                // Any failure, whether connect, timeout, I/O or JSON, ends here: it dismisses the
                // dialog, restores the row and offers a retry.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        send.setEnabled(true);
                        prgDialog.dismiss();

                        linRow.setVisibility(View.VISIBLE);
                        Util.showAlertDialog(getResources().getString(R.string.SendRequest),
                                getResources().getString(R.string.Tryagain), getActivity());
                    }
                });

                E.printStackTrace();
            }
        }
    }


    /**
     * Runs on view creation. It calls APIs.checkRequest with 3 and the activity, and any result
     * other than "0" hides the form and shows a message.
     */
    private class getRequestNumberTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Show Progress Dialog
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {

            final String finalResult = APIs.checkRequest(3,
                    act);

            // Example: "7" hides linRow and shows Alert_1, "7" and Alert_2 separated by spaces.
            // "0" changes nothing.
            if (!finalResult.equals("0")) {
                // The Runnable is posted through act because this code runs on the task's
                // background thread. The Thread wrapper is used only as a Runnable and never
                // started.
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
        protected void onPostExecute(Object result) {
            // Closes the dialog from onPreExecute when the check ends, whatever the result.
            prgDialog.dismiss();
        }
    }

    /**
     * Same check as getRequestNumberTask, started after a successful send. It shows Alert_3
     * followed by the value and adds no Alert_2 text.
     */
    private class getRequestNumberTask2 extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Show Progress Dialog
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {

            final String finalResult = APIs.checkRequest(3,
                    act);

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
        protected void onPostExecute(Object result) {
            prgDialog.dismiss();
        }
    }


}
