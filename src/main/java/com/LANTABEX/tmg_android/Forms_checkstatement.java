/*
 * Shows a checks-statement request form with a reason spinner and notes, and posts both as JSON to
 * the server's ChecksStatement/Save endpoint. Selecting a spinner item stores the matching
 * StatementReasons ID in selectID, which SendRequest validates and sends. The send click checks
 * connectivity, shows prgDialog, hides linRow and runs SendRequest on a worker thread, which posts
 * UI updates back with runOnUiThread. A 200 reply with an empty Exceptions array starts
 * getRequestNumberTask2 and shows txtSucceed; other outcomes restore linRow with a retry alert.
 * getRequestNumberTask, started in onCreateView, can hide linRow and fill txtMessage.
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
import com.LANTABEX.tmg_android.Utilities.Util;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

public class Forms_checkstatement extends Fragment {
    Activity act;
    Button     send ;
    EditText Notes_EditText ;
    Spinner Spinner_reason;
    /**
     * Indexed by spinner position in onItemSelected, so its order must match the order of the
     * spinner's items.
     */
    List<StatementReasonList> StatementReasons;
    /**
     * Null until an item is selected; both null and 0 fail validation in SendRequest.
     */
    Integer selectID;
    ProgressDialog prgDialog;
    TextView txtSucceed;
    LinearLayout linRow;
    TextView txtMessage;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached here because send is assigned in onCreateView, which runs first; when offline,
        // the alert uses Pleasewait as its title.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isConnectingToInternet(getActivity())) {
                    prgDialog.show();
                    linRow.setVisibility(View.GONE);
                    // Worker thread for the network call; exceptions escaping SendRequest's own
                    // handling are dropped by the empty catch.
                    new Thread() {
                        public void run() {
                            try {
                                SendRequest();
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                } else {
                    send.setEnabled(true);
                    Util.showAlertDialog(getResources().getString(R.string.Pleasewait),getResources().getString(R.string.ErrorNetwork),getActivity());
                }
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();

        View rootView = inflater.inflate(R.layout.activity_forms_checkstatement, container, false);
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.DuesLinear);
        getActivity().setTitle(getResources().getString(R.string.ChecksStatement));

        // Touching the background layout hides the keyboard through Util; returning false leaves
        // the touch unconsumed.
        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideKeyboard(v,getActivity());
                return false;
            }
        });
        Spinner_reason=(Spinner)rootView.findViewById(R.id.Spinner_reason);
        Notes_EditText = (EditText) rootView.findViewById(R.id.EditTextNotes);
        txtSucceed = (TextView) rootView.findViewById(R.id.txtSucceed);
        txtMessage = (TextView) rootView.findViewById(R.id.txtMessage);
        Spinner_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int myPosition, long myID) {
                // Maps the selected position to the reason ID; for example, position 2 stores
                // StatementReasons.get(2).getID().
                selectID=StatementReasons.get(myPosition).getID();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);
        send = (Button) rootView.findViewById(R.id.btn_send);
        linRow = (LinearLayout) rootView.findViewById(R.id.linRow);
        // Runs before the connectivity branch, so a non-"0" result from the task can still hide
        // linRow after it has been made visible.
        new getRequestNumberTask().execute();

        // When offline, both the message and the form row are hidden; when online, the row is
        // shown.
        if (!Util.isConnectingToInternet(getActivity()))
        {
            txtMessage.setVisibility(View.GONE);
            linRow.setVisibility(View.GONE);

        }
        else
            linRow.setVisibility(View.VISIBLE);
        return  rootView;
    }
    @Override
    public void onStop() {
        // Util.isApplicationBroughtToBackground decides; when it returns true, the activity is
        // finished and the process terminated.
        super.onStop();
        // Close the app once another app has come to the foreground
        if(Util.isApplicationBroughtToBackground(this.getActivity())){
            this.getActivity().finish();
            System.exit(0);
        }
    }
    public void SendRequest ()
    {
        // Requires non-empty notes and a chosen reason whose ID is not 0; failing input sends
        // nothing and restores the row with the validation alert.
        if (Notes_EditText.length() == 0 || selectID == null || selectID==0)
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prgDialog.dismiss();
                    linRow.setVisibility(View.VISIBLE);
                    Util.showAlertDialog(getResources().getString(R.string.Validation),getResources().getString(R.string.RequiredFields),getActivity());
                }
            });
        }else {
            try {

                // Credentials and UserID come from default preferences; missing values become
                // empty strings, and UserID falls back to "1".
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
                final HttpParams httpParameters = new BasicHttpParams();
                final HttpClient HTTPCLIENT = new DefaultHttpClient(httpParameters);
                // Connect and read timeouts are both 10 s; on expiry an exception is thrown and
                // handled by the catch block.
                HttpConnectionParams.setConnectionTimeout(HTTPCLIENT.getParams(), 10000); //Set Timeout
                HttpConnectionParams.setSoTimeout(HTTPCLIENT.getParams(), 10000);
                JSONObject jsonObjSend = new JSONObject();
                String url = new String(APIs.domain + "DesktopModules/TMGWebAPI/API/ChecksStatement/Save");

                HttpPost post = new HttpPost(url);
                post.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(settings.getString("UserName", ""), settings.getString("UserPassword", "")), "UTF-8", false));
                HttpResponse response = null;
                jsonObjSend.put("UserID", settings.getString("UserID", "1"));
                jsonObjSend.put("Notes", Notes_EditText.getText().toString());
                // The reason is sent as text, e.g. selectID 3 gives
                // {"UserID":"…","Notes":"…","Reason":"3"}.
                jsonObjSend.put("Reason", String.valueOf(selectID));
                StringEntity se = new StringEntity(jsonObjSend.toString(), HTTP.UTF_8);
                se.setContentType("application/json");
                post.setEntity(se);

                //send the post request
                response = HTTPCLIENT.execute(post);
                int responseCode = response.getStatusLine().getStatusCode();

                String responseText = null;

                // Only status 200 parses the body; any other code shows the retry alert.
                if (responseCode == HttpStatus.SC_OK) {

                    responseText = EntityUtils.toString(response.getEntity());
                    JSONObject jsonObject = new JSONObject(responseText);
                    // A missing or non-array Exceptions key throws into the catch block; an empty
                    // array means success.
                    JSONArray array = jsonObject.getJSONArray("Exceptions");
                    prgDialog.dismiss();
                    if (array.length() == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reruns the check from the UI thread so txtMessage shows the new
                                // request; linRow stays hidden after success.
                                new getRequestNumberTask2().execute();
                                Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.SendRequestStauts),getActivity());
                                send.setEnabled(true);
                                txtSucceed.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {
                        // The server reported exceptions, so the form returns for another try with
                        // its inputs kept.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linRow.setVisibility(View.VISIBLE);
                                Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain),getActivity());
                            }
                        });
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            prgDialog.dismiss();
                            linRow.setVisibility(View.VISIBLE);
                            Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain),getActivity());
                        }
                    });

                }

            } catch (Exception e) {
                // Any network, timeout or parse failure re-enables send, restores the row and
                // shows the retry alert.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        send.setEnabled(true);
                        prgDialog.dismiss();
                        linRow.setVisibility(View.VISIBLE);
                        Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain),getActivity());

                    }
                });
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows the dialog, calls APIs.checkRequest(21, act) off the main thread, and for a result
     * other than "0" hides the row and shows Alert_1 + result + Alert_2; the dialog is dismissed
     * afterwards.
     */
    private class getRequestNumberTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            final String finalResult = APIs.checkRequest(21,act);
            if (!finalResult.equals("0"))
            {
                // The Thread is passed only as a Runnable; its run executes on the main thread.
                act.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        txtMessage.setText(act.getResources().getString(R.string.Alert_1)+" "+finalResult+" "+act.getResources().getString(R.string.Alert_2));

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
     * Same check after a successful send; a result other than "0" is shown as Alert_3 followed by
     * the result.
     */
    private class getRequestNumberTask2 extends AsyncTask {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            final String finalResult = APIs.checkRequest(21,act);
            if (!finalResult.equals("0"))
            {
                act.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        txtMessage.setText(act.getResources().getString(R.string.Alert_3)+" "+finalResult);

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
