/*
 * Provides a form where the user writes notes and sends a unit-conversion request to the web API.
 * On opening, getRequestNumberTask asks APIs.checkRequest whether a request already exists. Any
 * result other than "0" hides the send row and shows a message holding that result. Send runs
 * SendRequest on a worker thread, which POSTs the user ID and notes. On success it runs
 * getRequestNumberTask2, which shows a second message. Both tasks and the send share one progress
 * dialog, and every view change from a worker thread goes through runOnUiThread.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.Util;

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

public class Form_ConvertUnitsRequest extends Fragment {
    Activity act;
    EditText Notes_EditText;
    Button send,Cancel;
    ProgressDialog prgDialog;
    LinearLayout linRow;
    TextView txtMessage,txtSucceed;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so the tasks can reach the activity from their background threads.
        act = getActivity();
        View rootView = inflater.inflate(R.layout.activity_forms__convertunitsrequest, container, false);
        getActivity().setTitle(getResources().getString(R.string.ConvertUnitsRequest));
        LinearLayout main = (LinearLayout) rootView
                .findViewById(R.id.DuesLinear);
        main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                Util.hideKeyboard(view,getActivity());
                return false;
            }
        });
        Notes_EditText = (EditText) rootView.findViewById(R.id.EditTextNotes);
        txtSucceed=(TextView)rootView.findViewById(R.id.txtSucceed);
        prgDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        // send button
        send = (Button) rootView.findViewById(R.id.btn_send);
        Cancel = (Button) rootView.findViewById(R.id.btn_cancel);
        send.setTransformationMethod(null);
        Cancel.setTransformationMethod(null);
        linRow = (LinearLayout) rootView
                .findViewById(R.id.linRow);
        txtMessage = (TextView) rootView
                .findViewById(R.id.txtMessage);
        // The check starts before connectivity is tested, so it also runs when offline.
        new getRequestNumberTask().execute();
        // When offline, the message and the send row are both hidden, so no send can start from
        // this screen.
        if (!Util.isConnectingToInternet(getActivity())){
            txtMessage.setVisibility(View.GONE);
            linRow.setVisibility(View.GONE);
        }

        else{
            linRow.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        // Listeners are attached here because send and Cancel are assigned in onCreateView, which
        // runs first.
        super.onActivityCreated(savedInstanceState);
        // listen to send requiest
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Util.isConnectingToInternet(getActivity())) {
                    prgDialog.show();
                    // The row is hidden while the request runs, which blocks a second tap;
                    // SendRequest shows it again on failure.
                    linRow.setVisibility(View.GONE);
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            try {
                                SendRequest();
                            } catch (Exception e) {
                            }
                        }
                    };
                    t.start();
                } else {
                    send.setEnabled(true);
                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.ErrorNetwork), getActivity());
                }
            }
        });
        //listen to cancel button
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vw) {
                // Only clears the notes field; nothing is sent.
                Notes_EditText.setText("");;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // When Util reports the app went to the background, the activity is finished and the
        // process exits.
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }
    /**
     * Runs on a worker thread. It POSTs {UserID, Notes} with Basic auth from preferences and 10000
     * ms connect and read timeouts. Success means HTTP 200 with an empty "Exceptions" array. Every
     * other outcome shows the row again and a try-again alert.
     */
    public void SendRequest() {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            BasicHttpParams HttpPARAMS = new BasicHttpParams();
            HttpClient httpClient = new DefaultHttpClient(HttpPARAMS);
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
            JSONObject obj = new JSONObject();
            String sURL = new String(
                    APIs.domain + "DesktopModules/WebAPI/API/ConvertUnit/Save");
            HttpPost httppost = new HttpPost(sURL);
            UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(sharedPref.getString("UserName", ""), sharedPref.getString("UserPassword", ""));
            httppost.addHeader(BasicScheme.authenticate(credentials, "UTF-8", false));
            // A missing stored UserID falls back to "1", unlike the credentials, which fall back
            // to empty strings.
            obj.put("UserID", sharedPref.getString("UserID", "1"));
            obj.put("Notes", Notes_EditText.getText().toString());
            StringEntity se = new StringEntity(obj.toString(), "UTF-8");
            se.setContentType("application/json");
            httppost.setEntity(se);
            HttpResponse httpresponse = httpClient.execute(httppost);
            int resp = httpresponse.getStatusLine().getStatusCode();
            if (resp == 200) {
                String responseText = EntityUtils.toString(httpresponse
                        .getEntity());
                JSONObject json = new JSONObject(responseText);
                JSONArray ExceptionsARR = json
                        .getJSONArray("Exceptions");
                prgDialog.dismiss();
                if (ExceptionsARR.length() == 0){
                    getActivity().runOnUiThread(new Runnable() {

                        public void run() {
                            // The second task runs after success to replace the message with the
                            // new result; the send row stays hidden.
                            new getRequestNumberTask2().execute();
                            Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.SendRequestStauts), getActivity());
                            send.setEnabled(true);
                            txtSucceed.setVisibility(View.VISIBLE);
                        }
                    });
                }
                else {
                    // The server reported exceptions, so the row is shown again for a retry;
                    // prgDialog was already dismissed above.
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
                        Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain),  getActivity());
                    }
                });
            }
        } catch (Exception e) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    send.setEnabled(true);
                    prgDialog.dismiss();
                    linRow.setVisibility(View.VISIBLE);
                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain),  getActivity());
                }
            });
            e.printStackTrace();

        }

    }

    private class getRequestNumberTask2 extends AsyncTask<Object, Void, Object> {

        protected void onPreExecute() {
            prgDialog.show();
        }

        protected Object doInBackground(Object... arg0) {

            // Same call as getRequestNumberTask; only the message built from the result differs.
            final String finalResult = APIs.checkRequest(20, act);
            // A result of "0" leaves the views unchanged; any other value hides the send row and
            // shows Alert_3 followed by the result.
            if (!finalResult.equals("0"))
                act.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        txtMessage.setText(act.getResources().getString(R.string.Alert_3) +" "+ finalResult );
                    }
                }));

            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so the progress dialog closes after the
         * message has been posted.
         */
        public void onPostExecute(Object result) {
            prgDialog.dismiss();
        }
    }

    private class getRequestNumberTask extends AsyncTask<Object, Void, Object> {

        protected void onPreExecute() {
            prgDialog.show();
        }

        protected Object doInBackground(Object... arg0) {
            // Uses the same argument 20; a result of "0" shows nothing, while any other result is
            // placed between Alert_1 and Alert_2.
            final String finalResult = APIs.checkRequest(20, act);
            if (!finalResult.equals("0"))
                act.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        txtMessage.setText(act.getResources().getString(R.string.Alert_1) + " "+ finalResult + " " +act.getResources().getString(R.string.Alert_2));
                    }
                }));

            return null;
        }
        public void onPostExecute(Object result) {
            prgDialog.dismiss();
        }
    }

}
