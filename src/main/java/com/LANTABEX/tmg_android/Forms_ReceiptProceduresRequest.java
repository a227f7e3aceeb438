/*
 * Shows a form where the user picks a reason from a lookup list, adds notes and posts both as JSON
 * to the server's ReceiptProcedures/Save endpoint. onCreateView builds the views, fills the
 * spinner through DBHandler and starts a background check with APIs.checkRequest, which can hide
 * the form row and show a message instead. onActivityCreated wires the send button, which runs
 * SendRequest on a new thread. SendRequest reads the stored credentials and user ID from the
 * default SharedPreferences and posts each UI change back with runOnUiThread. The spinner listener
 * and SendRequest share lookupId, and the send path and both check tasks share one progress
 * dialog.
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

public class Forms_ReceiptProceduresRequest extends Fragment {
    /**
     * Host activity captured in onCreateView; the AsyncTasks use it from their background threads
     * to post UI updates and read string resources.
     */
    Activity act;

    ProgressDialog prgDialog;
    Button send;
    EditText Notes_EditText;
    DBHandler db;
    /**
     * ID of the selected reason. SendRequest treats 0 as no reason chosen and refuses to send. The
     * spinner listener writes it on the UI thread and SendRequest reads it on the worker thread.
     */
    long lookupId = 0;
    TextView txtMessage, txtSucceed;
    /**
     * Row holding the form controls. It is hidden while a send is in progress or when the server
     * check returns a value other than "0". It is shown again after a validation or send failure.
     */
    LinearLayout linRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();


        View v = inflater.inflate(R.layout.activity_forms__receipt_procedures_request, container, false);

        LinearLayout main = v.findViewById(R.id.DuesLinear);
        getActivity().setTitle(getResources().getString(R.string.ReceiptProcedures));

        db = new DBHandler(getActivity());
        // Returning false leaves the touch unconsumed, so the layout still handles it normally
        // after the keyboard helper runs.
        main.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideKeyboard(v, getActivity());
                return false;
            }
        });
        Notes_EditText = v.findViewById(R.id.EditTextNotes);
        txtSucceed = v.findViewById(R.id.txtSucceed);
        prgDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        send = v.findViewById(R.id.btn_send);
        send.setTransformationMethod(null);
        linRow = v.findViewById(R.id.linRow);
        txtMessage = v.findViewById(R.id.txtMessage);

        // Each lookup item's getID() becomes the Reason value sent to the server.
        ArrayList<Model_Lookup> objlookup = db.getReceiptProceduresReasons();
        final SpinnerAdapter reasonAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, objlookup);
        Spinner spinner = v.findViewById(R.id.spnLookup);
        spinner.setAdapter(reasonAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {


                // A Spinner reports its initial position once it is laid out, so lookupId normally
                // holds the first item's ID even if the user never touches the list.
                Model_Lookup selectedItem = reasonAdapter.getItem(position);
                lookupId = selectedItem.getID();

            }

            // lookupId keeps its previous value, which is 0 if nothing was ever selected.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The task posts its UI change from a background thread, so that change runs after this
        // method returns and can hide linRow again after the line below made it visible.
        new getRequestNumberTask().execute();
        // When offline, both the server message and the form row are hidden.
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

        // send was assigned in onCreateView, which runs before this callback, so the field is set
        // here.
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The dialog is shown and the row is hidden on the UI thread before the worker
                // starts, so the wait state appears at once.
                if (Util.isConnectingToInternet(getActivity())) {
                    prgDialog.show();
                    linRow.setVisibility(View.GONE);

                    // Android does not allow network I/O on the main thread, so SendRequest runs
                    // here and hands its UI work back with runOnUiThread.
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
                    // When offline, no request is made and a network error dialog is shown
                    // instead.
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
        // When Util.isApplicationBroughtToBackground returns true, the host activity is finished
        // and the process is ended with System.exit(0).
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }


    /**
     * Runs on the worker thread started by the send button. It validates the reason, then builds a
     * POST with a Basic Authorization header and a JSON body. The outcome shows one of three
     * messages: RequiredFields, the success status, or Tryagain. Tryagain covers a server-reported
     * exception, a non-200 status and any thrown exception.
     */
    public void SendRequest() {
        // A validation failure undoes the wait state set by the click handler: it dismisses the
        // dialog and shows the row again.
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
                // The relative path is appended directly to APIs.domain, so the domain value has
                // to end with its own slash.
                String url = new String(APIs.domain + "DesktopModules/TMGWebAPI/API/ReceiptProcedures/Save");
                HttpPost httppost = new HttpPost(url);

                // Missing credentials fall back to empty strings, and a Basic header is still
                // built from them.
                final String username = prefs.getString("UserName", "");
                final String password = prefs.getString("UserPassword", "");
                // The false argument makes this an Authorization header rather than a
                // Proxy-Authorization header.
                httppost.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));


                // Example: a stored UserID "42", notes "abc" and lookupId 5 give UserID "42",
                // Notes "abc" and Reason "5". With no stored UserID the value sent is "1". Reason
                // is sent as a string, not a number.
                parameters.put("UserID", prefs.getString("UserID", "1"));
                parameters.put("Notes", Notes_EditText.getText().toString());
                parameters.put("Reason", String.valueOf(lookupId));

                StringEntity se = new StringEntity(parameters.toString(), "UTF-8");
                se.setContentType("application/json");
                httppost.setEntity(se);

                HttpResponse response = httpClient.execute(httppost);
                // Only status 200 has its body read. Any other status goes straight to the
                // Tryagain branch.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String resp = EntityUtils.toString(response.getEntity());
                    JSONObject object = new JSONObject(resp);
                    // Success means the reply holds an empty Exceptions array. If the key is
                    // missing or the body is not JSON, a JSONException sends control to the catch
                    // block.
                    JSONArray array = object.getJSONArray("Exceptions");
                    prgDialog.dismiss();
                    if (array.length() == 0) {



                        // On success the second check task runs to show the request number message
                        // and txtSucceed is revealed. linRow stays hidden, as the click handler
                        // left it.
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
                        // A non-empty Exceptions array counts as failure: the row comes back so
                        // the user can send again. The dialog was already dismissed above.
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

                // Network errors, timeouts and parse failures all end here with the same retry
                // dialog. The row is restored and the dialog is dismissed.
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
     * Runs when the view is created. It passes 7 and the activity to APIs.checkRequest and treats
     * any result other than "0" as a value to report, hiding the form.
     */
    private class getRequestNumberTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Show Progress Dialog
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {

            final String finalResult = APIs.checkRequest(7,
                    act);

            // Example: a result of "12" hides linRow and shows Alert_1, "12" and Alert_2 joined by
            // spaces. "0" leaves the views unchanged.
            if (!finalResult.equals("0")) {
                // The update is posted through act because this runs on the task's background
                // thread. The Thread object is only passed as a Runnable and is not started.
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
            // Dismisses the dialog shown in onPreExecute once the check ends, whatever the result.
            prgDialog.dismiss();
        }
    }


    /**
     * Runs the same check after a successful send. A result other than "0" is shown as Alert_3
     * followed by the value, with no Alert_2 suffix.
     */
    private class getRequestNumberTask2 extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Show Progress Dialog
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {

            final String finalResult = APIs.checkRequest(7,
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
