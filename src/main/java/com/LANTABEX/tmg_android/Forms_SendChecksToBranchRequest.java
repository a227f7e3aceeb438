/*
 * A form screen that sends one cheque, identified by a number and an amount read from preferences,
 * to a branch the user picks from a spinner, by posting JSON to a web API. On creation it fills
 * the form, loads branches from the local database and starts getRequestNumberTask. That task may
 * hide the form and show an existing request number. Tapping send runs SendRequest on a worker
 * thread, and every UI change from it is posted back with runOnUiThread. After a successful send,
 * getRequestNumberTask2 queries the request number again and shows it. The progress dialog and the
 * row views are shared by the send flow and both tasks.
 */
package com.LANTABEX.tmg_android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.CustomMessageBox;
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

/**
 * This class used for Send Cheques to Branch
 */

public class Forms_SendChecksToBranchRequest extends Fragment {
    /**
     * Host activity captured in onCreateView; both AsyncTasks use it for the API call, resources
     * and UI posting, so they must not run before onCreateView.
     */
    Activity act;

    /**
     * One dialog shared by both tasks and the send flow, so whichever path finishes first
     * dismisses it.
     */
    ProgressDialog prgDialog;
    TextView txtMessage, txtSucceed, textView_checkNo, textView_totalAmount;
    LinearLayout linRow;
    DBHandler db;
    EditText CheckNo, Amount;
    Button send;
    /**
     * Id of the selected branch; 0 means none is selected, and SendRequest treats 0 as a missing
     * required field.
     */
    long lookupId = 0;
    ImageButton clear1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();

        View rootView = inflater.inflate(R.layout.activity_forms__sendchecktobranch_request,
                container, false);
        LinearLayout mainView = (LinearLayout) rootView.findViewById(R.id.DuesLinear);

        db = new DBHandler(getActivity());

         //Sets up UI
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so child views still get it after
                // the keyboard is hidden.
                Util.hideKeyboard(v, getActivity());
                return false;
            }
        });
        Typeface myfont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/din-next-lt-arabic-light.otf");
        getActivity().setTitle(getResources().getString(R.string.SendChecksToBranchRequest));
        textView_checkNo = (TextView) rootView.findViewById(R.id.textView_checkNo);
        textView_totalAmount = (TextView) rootView.findViewById(R.id.textView_totalAmount);

        CheckNo = (EditText) rootView.findViewById(R.id.EditTextCheckNo);
        Amount = (EditText) rootView.findViewById(R.id.EditTextAmount);
        clear1 = (ImageButton) rootView.findViewById(R.id.clear1);
        textView_checkNo.setTypeface(myfont);
        textView_totalAmount.setTypeface(myfont);

        // for waiting message
        prgDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        send = (Button) rootView.findViewById(R.id.btn_send);
        // Clearing the transformation shows the label exactly as written instead of the button
        // style's default upper-casing.
        send.setTransformationMethod(null);

        // Cheque number and amount come only from the "ChNo" and "Amnt" preferences, and fields
        // are empty if those keys are absent.
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String CheckNoText = SP.getString("ChNo", "");
        String AmountText = SP.getString("Amnt", "");
        CheckNo.setText(CheckNoText);
        Amount.setText(AmountText);

        // Disabling the fields keeps them read-only, so the values sent are always the ones loaded
        // from preferences.
        CheckNo.setEnabled(false);
        Amount.setEnabled(false);

        linRow = (LinearLayout) rootView.findViewById(R.id.linRow);
        txtSucceed = (TextView) rootView.findViewById(R.id.txtSucceed);
        txtMessage = (TextView) rootView.findViewById(R.id.txtMessage);

        // Branches come from the local database. If the list is empty, no selection event fires,
        // lookupId stays 0 and sending is refused.
        final ArrayList<Model_Lookup> branches =db.getBranches();
        final SpinnerAdapter branchAdapter = new SpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, branches);

        Spinner spnLookup = (Spinner) rootView.findViewById(R.id.spnLookup);
        spnLookup.setAdapter(branchAdapter);

        spnLookup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Model_Lookup lookup = branchAdapter.getItem(position);
                // The lookup's ID, not the spinner position, is what goes out as BranchID.
                lookupId = lookup.getID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs before the connectivity check below. If a request number is returned, the task
        // hides linRow on the UI thread after this method has already made it visible.
        new getRequestNumberTask().execute();

        // When offline, both the form row and the message are hidden.
        if (!Util.isConnectingToInternet(getActivity())) {
            txtMessage.setVisibility(View.GONE);
            linRow.setVisibility(View.GONE);
        } else {
            linRow.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here because the send button reference is only assigned in onCreateView.
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Util.isConnectingToInternet(getActivity())) {
                    // Show Progress Dialog
                    prgDialog.show();
                    linRow.setVisibility(View.GONE);
                    // SendRequest does blocking HTTP, which Android forbids on the main thread, so
                    // it runs on a plain background thread.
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
                    // no internet connection
                    send.setEnabled(true);
                    CustomMessageBox.showMessageBox(
                            getActivity(),
                            getResources().getString(R.string.SendRequest),
                            getResources().getString(R.string.ErrorNetwork));
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the app is detected as going to the background, the activity is finished and the
        // process is ended.
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }

    /**
     * Called from the background thread started in onActivityCreated. It validates the three
     * inputs, then posts the JSON and turns the response into one of the success, retry or error
     * dialogs.
     */
    public void SendRequest() {
        // Example: with a filled cheque number and amount but an empty branch list, lookupId is 0,
        // so only the validation dialog appears and no request is made.
        if (CheckNo.getText().length() == 0 || Amount.getText().length() == 0 || lookupId == 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prgDialog.dismiss();
                    linRow.setVisibility(View.VISIBLE);
                    Util.showAlertDialog(
                            getResources().getString(R.string.Validation),
                            getResources().getString(R.string.RequiredFields),
                            getActivity());
                }
            });
        } else {
            try {
                SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getActivity());

                BasicHttpParams params = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(params);
                // Connecting and reading the reply are each limited to 10000 ms (10 s).
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); //Timeout Limit
                HttpConnectionParams.setSoTimeout(client.getParams(), 10000);

                JSONObject jsonObj = new JSONObject();
                // The endpoint path is appended to the shared base domain from APIs.
                String url = new String(APIs.domain + "DesktopModules/TMGWebAPI/API/SendChecksToBranch/Save");
                HttpPost postRequest = new HttpPost(url);
                // The Basic authentication header is built from the stored user name and password,
                // using empty strings if they are missing, with UTF-8 credential encoding and not
                // as a proxy header.
                postRequest.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(
                        SP.getString("UserName", ""), SP.getString("UserPassword", "")),
                        "UTF-8", false));

                // UserID falls back to "1" when not stored, and BranchID is sent as a string, for
                // example lookupId 7 becomes "7".
                jsonObj.put("UserID", SP.getString("UserID", "1"));
                jsonObj.put("CheckNo", CheckNo.getText().toString());
                jsonObj.put("BranchID", String.valueOf(lookupId));
                jsonObj.put("Amount", Amount.getText().toString());

                // The JSON text is encoded as UTF-8 and labelled application/json.
                StringEntity se = new StringEntity(jsonObj.toString(), "UTF-8");
                se.setContentType("application/json");
                postRequest.setEntity(se);

                HttpResponse response = client.execute(postRequest);
                // Success needs both HTTP 200 and an empty "Exceptions" array in the reply body; a
                // 200 reply with any exception entry is shown as a retry message.
                if (response.getStatusLine().getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(EntityUtils.toString(response.getEntity()));
                    JSONArray jsonArray = jsonObject.getJSONArray("Exceptions");
                    prgDialog.dismiss();
                    if (jsonArray.length() == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-queries the request number so the message area shows the
                                // number assigned after this send.
                                new getRequestNumberTask2().execute();
                                Util.showAlertDialog(getResources().getString(R.string.SendRequest),
                                        getResources().getString(R.string.SendRequestStauts), getActivity());
                                send.setEnabled(true);
                                txtSucceed.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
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
            } catch (final Exception e) {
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
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs before the form is used and asks APIs.checkRequest with 14 and the activity; any result
     * other than "0" hides the form and shows the result inside the Alert_1 and Alert_2 texts.
     */
    private class getRequestNumberTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            String finalResult = APIs.checkRequest(14, act);

            if (!finalResult.equals("0")) {

                // The Thread object is only used as a Runnable: runOnUiThread calls its run method
                // on the UI thread, and the thread itself is never started.
                act.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        txtMessage.setText(act.getResources().getString(R.string.Alert_1) + " " +
                            finalResult + " " + act.getResources().getString(R.string.Alert_2));
                    }
                }));
            }

            return null;
        }

        /**
         * Dismisses the dialog shown in onPreExecute on the UI thread, whatever the result was.
         */
        protected void onPostExecute(Object result) {
            prgDialog.dismiss();
        }

    }

    /**
     * Same check as getRequestNumberTask, run after a successful send, but the result is shown
     * after the Alert_3 text.
     */
    private class getRequestNumberTask2 extends AsyncTask {

        @Override
        protected void onPreExecute() {

            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            String finalResult = APIs.checkRequest(14, act);

            if (!finalResult.equals("0")) {

                act.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        // Hides linRow again, so the form stays hidden while the returned number
                        // is displayed.
                        txtMessage.setText(act.getResources().getString(R.string.Alert_3) + " " + finalResult);
                    }
                }));
            }

            return null;
        }

        protected void onPostExecute(Object result) {
            prgDialog.dismiss();
        }

    }


}
