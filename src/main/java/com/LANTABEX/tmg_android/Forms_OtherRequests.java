/*
 * Lets a user send an "other request" to a web service, either as free text or as a type chosen
 * from request types held in the local database. When the view is built, a background check asks
 * the service for an existing request number; a non-"0" answer hides the form row and shows that
 * number instead. Pressing send runs SendRequest on a new thread. SendRequest validates the input,
 * posts it as JSON with basic authentication and reports the result through UI-thread dialogs. A
 * successful send reruns the check with different wording, and the form row reappears on each
 * failure path.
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound in onCreateView; onActivityCreated relies on send, prgDialog and linRow already
 * being set there.
 */
public class Forms_OtherRequests extends Fragment {
    /**
     * Host activity kept for the background tasks, which use it to reach resources and to post
     * work to the UI thread.
     */
    Activity act;

    DBHandler db;
    Button send;
    EditText Notes_EditText, Name_EditText;
    Spinner Spinner_reason;
    LinearLayout linRow;
    TextView txtMessage, txtSucceed;
    ProgressDialog prgDialog;
    /**
     * Id of the selected request type; 0 means none, which SendRequest treats as a free-text
     * request and sends as "0".
     */
    long lookupId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();
        View rootView = inflater.inflate(R.layout.activity_forms__other_requests,
                container, false);

        LinearLayout DuesLinear = (LinearLayout) rootView
                .findViewById(R.id.DuesLinear);
        getActivity().setTitle(getResources().getString(R.string.OtherRequest));
        db = new DBHandler(getActivity());

        DuesLinear.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                Util.hideKeyboard(v, getActivity());
                return false;
            }
        });

        Spinner_reason = (Spinner) rootView.findViewById(R.id.Spinner_reason);
        Notes_EditText = (EditText) rootView
                .findViewById(R.id.EditTextNotes);
        txtSucceed = (TextView) rootView.findViewById(R.id.txtSucceed);
        Name_EditText = (EditText) rootView.findViewById(R.id.EditText_Request);
        send = (Button) rootView.findViewById(R.id.btn_send);
        send.setTransformationMethod(null);
        linRow = (LinearLayout) rootView.findViewById(R.id.linRow);
        txtMessage = (TextView) rootView.findViewById(R.id.txtMessage);

        // One non-cancelable dialog is shared by the initial check, the send and the follow-up
        // check, and each of them shows and dismisses it.
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);

        // Spinner entries come from the local database, and the listener below copies the chosen
        // item's id into lookupId for SendRequest to read.
        final ArrayList<Model_Lookup> lookupRequestArrayList = db
                .getRequestTypes();
        final SpinnerAdapter requestTypeAdapter = new SpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, lookupRequestArrayList);
        Spinner spnLookup = (Spinner) rootView.findViewById(R.id.spnLookup);
        spnLookup.setAdapter(requestTypeAdapter);


        spnLookup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view, int i, long l) {
                Model_Lookup lookup = requestTypeAdapter.getItem(i);
                lookupId = lookup.getID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Started whatever the connectivity; it may hide linRow when the service reports a number,
        // which can happen after the offline check below has already set visibility.
        new getRequestNumberTask().execute();

        // Offline, both the form row and the message are hidden, so nothing can be sent from this
        // screen until it is rebuilt.
        if (!Util.isConnectingToInternet(getActivity())) {
            txtMessage.setVisibility(View.GONE);
            linRow.setVisibility(View.GONE);
        } else linRow.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Util.isConnectingToInternet(getActivity())) {
                    prgDialog.show();
                    // The form row is made visible again when the send fails, so it can be
                    // corrected and sent again.
                    linRow.setVisibility(View.GONE);

                    // The HTTP call runs off the main thread; SendRequest posts its UI changes
                    // back through runOnUiThread, and any exception that escapes it is swallowed
                    // here.
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                SendRequest();
                            } catch (Exception e) {
                            }
                        }
                    };
                    thread.start();

                } else {
                    send.setEnabled(true);
                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources()
                            .getString(R.string.ErrorNetwork), getActivity());

                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // When the whole app has gone to the background, the activity is finished and the process
        // ended, so returning later starts it from scratch.
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }

    /**
     * Runs on the worker thread started by the send button. It reads the form fields directly,
     * then either rejects the input or posts it and maps each outcome to a dialog.
     */
    public void SendRequest() {

        // Either a free-text request name or a request type must be given, not both
        if (lookupId == 0 && Name_EditText.getText().length() > 0 || (lookupId != 0 && Name_EditText.getText().length() == 0)) {
            // Request-type submissions also reveal the success label
            final boolean hasRequestType = lookupId != 0;
            // For example, lookupId 0 with name "Printer" passes, and lookupId 5 with an empty
            // name passes; both empty, or any name with lookupId 5, falls to the validation alert
            // at the end. Inside this try, a timeout or a missing "Exceptions" key lands in the
            // catch below.
            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The endpoint is built from the shared domain prefix in APIs.
                String URI = new String(APIs.domain + "DesktopModules/ServiceAPI/API/OtherRequest/Save");

                BasicHttpParams params = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(params);
                // Connecting and reading the reply are each limited to 10000 ms (10 s).
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); //Timeout Limit
                HttpConnectionParams.setSoTimeout(client.getParams(), 10000);

                HttpPost post = new HttpPost(URI);

                // A Basic Authorization header is added up front, so the request carries
                // credentials without waiting for an authentication challenge.
                post.addHeader(BasicScheme.authenticate(
                        new UsernamePasswordCredentials("API_USERNAME", "API_PASSWORD"), "UTF-8", false));

                JSONObject json = new JSONObject();


                // UserID comes from the default shared preferences and is sent as an empty string
                // when none is stored. RequestTypeID goes as text, such as "5", or "0" for a
                // free-text request.
                json.put("UserID", preferences.getString("UserID", ""));
                json.put("Notes", Notes_EditText.getText().toString());
                json.put("Name", Name_EditText.getText().toString());
                json.put("RequestTypeID", String.valueOf(lookupId));

                // The body is sent as UTF-8 JSON, so non-ASCII names and notes are kept.
                StringEntity ent = new StringEntity(json.toString(), "UTF-8");
                ent.setContentType("application/json; charset=utf-8");

                post.setEntity(ent);

                HttpResponse responsePOST = client.execute(post);
                String response;

                int responseCode = responsePOST.getStatusLine().getStatusCode();

                // Only status 200 is read; any other status shows the try-again dialog with the
                // form row restored.
                if (responseCode == 200) {
                    response = EntityUtils.toString(responsePOST.getEntity());
                    JSONObject jsonObject = new JSONObject(response);

                    // The service reports problems as an "Exceptions" array; an empty array means
                    // the request was saved.
                    final JSONArray jsonArray = jsonObject.getJSONArray("Exceptions");

                    prgDialog.dismiss();

                    if (jsonArray.length() == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // Re-checks the request number so the screen can switch to the
                                // Alert_3 message when the service now reports one.
                                new getRequestNumberTask2().execute();
                                Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.SendRequestStauts), getActivity());
                                send.setEnabled(true);
                                // hasRequestType was captured before the network call, so a
                                // spinner change during the send does not affect this.
                                if (hasRequestType) {
                                    txtSucceed.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                String strMessage = null;
                                try {
                                    // Only the first exception message is shown, even when the
                                    // service returns several.
                                    strMessage = jsonArray.getString(0);
                                    linRow.setVisibility(View.VISIBLE);
                                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), strMessage, getActivity());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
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
                // This path also re-enables send, unlike the non-200 and validation paths.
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
        } else {
            // On a validation failure nothing is sent, and the hidden form row is shown again with
            // the required-fields message.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    prgDialog.dismiss();
                    linRow.setVisibility(View.VISIBLE);
                    Util.showAlertDialog(getResources().getString(R.string.Validation), getResources().getString(R.string.RequiredFields), getActivity());
                }
            });
        }
    }

    /**
     * Follow-up check run after a successful send; it matches getRequestNumberTask except for its
     * message wording.
     */
    private class getRequestNumberTask2 extends AsyncTask {
        String finalResult;
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Called with the fixed argument 18 on the background thread. The result is compared
            // as text, and "0" leaves the screen unchanged.
            finalResult = APIs.checkRequest(18, act);

            if (!finalResult.equals("0")) {
                act.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        // The message joins the Alert_3 text and the returned number with a space.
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

    /**
     * Initial check started from onCreateView, with the dialog shown before the lookup and
     * dismissed after it.
     */
    private class getRequestNumberTask extends AsyncTask {
        String finalResult;
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            finalResult = APIs.checkRequest(18, act);

            if (!finalResult.equals("0")) {
                // The Thread is only used as a Runnable here; runOnUiThread runs it on the main
                // thread and never starts it as a thread.
                act.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        // For example, a result of "42" shows Alert_1, a space, 42, a space, then
                        // Alert_2.
                        txtMessage.setText(act.getResources().getString(R.string.Alert_1) + " " + finalResult + " " + act.getResources().getString(R.string.Alert_2));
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
