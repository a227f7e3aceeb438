/*
 * Shows a change-of-payment-system form in a fragment. On creation it asks the server, through
 * APIs.checkRequest with code 4, whether a request is already open; if one is, it hides the form
 * row and shows the result. Pressing send disables the button and runs SendRequest on a background
 * thread. SendRequest requires the notes, from-system and to-system fields to be non-empty, then
 * posts them with the user ID as JSON to the ChangePaymentSystem/Save endpoint, using HTTP Basic
 * credentials from the default shared preferences. Every outcome is passed back to the UI thread,
 * where the shared progress dialog is dismissed, send is re-enabled and an alert is shown. On
 * success a second check hides the form and shows the new request's result.
 */
package com.LANTABEX.tmg_android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Forms_ChangePaymentSystem extends Fragment {
    Activity act;
    /**
     * One dialog is shared by both tasks and SendRequest, so overlapping show and dismiss calls
     * act on the same instance.
     */
    ProgressDialog prgDialog;
    EditText Notes_EditText;
    EditText From_EditText;
    EditText To_EditText;
    Button send;
    Button Cancel;
    TextView txtSucceed;
    /**
     * Row holding the form inputs and buttons. It is hidden while a post runs or when a request is
     * already open, and shown again on failure or when validation fails.
     */
    LinearLayout linRow;

    TextView txtMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        View v = inflater.inflate(R.layout.activity_forms__change_payment_system, container, false);
        LinearLayout DuesLinear = (LinearLayout) v.findViewById(R.id.DuesLinear);
        getActivity().setTitle(getResources().getString(R.string.ChangePaymentSystem));

        // Touching the container hides the soft keyboard. Returning false lets child views still
        // receive the touch.
        DuesLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideKeyboard(v, getActivity());
                return false;
            }
        });
        // Allows network calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The policy applies to the calling thread, here the main thread, and stays in force after
        // this fragment is gone.
        StrictMode.setThreadPolicy(policy);

        Notes_EditText = (EditText) v.findViewById(R.id.EditTextNotes);
        txtSucceed = (TextView) v.findViewById(R.id.txtSucceed);
        From_EditText = (EditText) v.findViewById(R.id.EditTextFromSysytem);
        To_EditText = (EditText) v.findViewById(R.id.EditTextToSysytem);
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        // Not cancelable, so back cannot close it while a task or the post is running.
        prgDialog.setCancelable(false);

        send = (Button) v.findViewById(R.id.btn_send);
        Cancel = (Button) v.findViewById(R.id.btn_cancel);

        // A null transformation method shows the button labels exactly as written, without the
        // theme's all-caps styling.
        send.setTransformationMethod(null);
        Cancel.setTransformationMethod(null);

        linRow = (LinearLayout) v.findViewById(R.id.linRow);
        txtMessage = (TextView) v.findViewById(R.id.txtMessage);

        // The check starts before the connectivity test and runs whatever that test finds. A later
        // "open request" result hides linRow on the UI thread, which overrides the VISIBLE set
        // below.
        new getRequestNumberTask().execute();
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
        // Listeners are attached here because the views are assigned in onCreateView, which runs
        // first.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isConnectingToInternet(getActivity())) {

                    // Send stays disabled until SendRequest re-enables it on one of its outcomes,
                    // so a second tap cannot start a parallel post.
                    send.setEnabled(false);
                    prgDialog.show();
                    linRow.setVisibility(View.GONE);
                    // SendRequest does blocking network I/O off the main thread and sends each
                    // view update back with runOnUiThread.
                    Thread taskThread = new Thread() {
                        public void run() {

                            try {
                                SendRequest();
                            } catch (Exception e) {

                            }
                        }
                    };

                    taskThread.start();
                } else {
                    send.setEnabled(true);
                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.ErrorNetwork), getActivity());
                }
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all three inputs; the dialog and row state are left unchanged.
                From_EditText.setText("");
                To_EditText.setText("");
                Notes_EditText.setText("");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the whole app has gone to the background, the activity is finished and the process
        // ends with System.exit(0), so the next launch starts a new process.
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);

        }
    }

    /**
     * Runs on a worker thread. A 200 with an empty "Exceptions" array counts as success. A 200
     * with entries, any other status, or any thrown exception (network error, timeout, bad JSON)
     * shows the retry alert with the row restored.
     */
    public void SendRequest() {
        // Only length is checked, so a field holding just spaces passes. If any field is empty, no
        // request is sent and the else branch shows the required-fields alert.
        if (Notes_EditText.getText().length() != 0 && To_EditText.getText().length() != 0 && From_EditText.getText().length() != 0) {
            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                BasicHttpParams myParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(myParams);
                // Connecting and reading the reply are each limited to 10000 ms (10 s).
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);

                HttpResponse httpResponse;
                JSONObject mainObj = new JSONObject();

                String url_select = new String(APIs.domain + "DesktopModules/TMGWebAPI/API/ChangePaymentSystem/Save");

                HttpPost httpPost = new HttpPost(url_select);

                // Credentials come from the default shared preferences; a missing key is sent empty.
                Credentials credentials = new UsernamePasswordCredentials(sharedPreferences.getString("UserName", ""), sharedPreferences.getString("UserPassword", ""));
                // BasicScheme.authenticate builds the Authorization header directly, so
                // credentials go with the first request instead of waiting for a challenge.
                httpPost.addHeader(BasicScheme.authenticate(credentials, HTTP.UTF_8, false));

                // UserID falls back to "1" when the preference is missing. The other fields are
                // sent exactly as typed.
                mainObj.put("UserID", sharedPreferences.getString("UserID", "1"));
                mainObj.put("Notes", Notes_EditText.getText().toString());
                mainObj.put("FromSystem", From_EditText.getText().toString());
                mainObj.put("ToSystem", To_EditText.getText().toString());


                StringEntity entity = new StringEntity(mainObj.toString(), HTTP.UTF_8);
                entity.setContentType("application/json");
                httpPost.setEntity(entity);
                httpResponse = httpClient.execute(httpPost);
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                switch (responseCode) {
                    case 200:
                        String result_http = EntityUtils.toString(httpResponse.getEntity());

                        JSONObject inner = new JSONObject(result_http);
                        // getJSONArray throws if the key is missing or is not an array; that
                        // exception is handled by the catch block below.
                        JSONArray inner_arr = inner.getJSONArray("Exceptions");
                        // The dialog is dismissed before branching, so both 200 outcomes close it.
                        // The success branch dismisses it again, which has no further effect.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                prgDialog.dismiss();
                            }
                        });
                        if (inner_arr.length() == 0) {

                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // On success the second task hides the form row and shows the
                                    // new request's result in txtMessage.
                                    new getRequestNumberTask2().execute();
                                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.SendRequestStauts), getActivity());
                                    prgDialog.dismiss();

                                    txtSucceed.setVisibility(View.VISIBLE);

                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    linRow.setVisibility(View.VISIBLE);
                                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());

                                }
                            });

                        }

                        // Runs after either 200 branch, so send is re-enabled whether or not the
                        // server reported exceptions.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                send.setEnabled(true);
                            }
                        });
                        break;
                    default:
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                send.setEnabled(true);
                                prgDialog.dismiss();
                                linRow.setVisibility(View.VISIBLE);
                                Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());

                            }
                        });

                        break;
                }

            } catch (Exception ex) {
                // Restores the button, dialog and row so the user can retry.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        send.setEnabled(true);
                        prgDialog.dismiss();
                        linRow.setVisibility(View.VISIBLE);
                        Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());

                    }
                });
                ex.printStackTrace();
            }
        } else {
            // Validation failure: the form comes back with a Validation/RequiredFields alert
            // instead of the retry message.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    send.setEnabled(true);
                    prgDialog.dismiss();

                    linRow.setVisibility(View.VISIBLE);
                    Util.showAlertDialog(getResources().getString(R.string.Validation), getResources().getString(R.string.RequiredFields), getActivity());

                }
            });
        }
    }

    /**
     * Runs after a successful save. It repeats the code 4 query and, when the result is not "0",
     * hides the form row and appends the result to the Alert_3 text.
     */
    private class getRequestNumberTask2 extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {


            final String finalResult;
            finalResult = APIs.checkRequest(4, act);
            if (!finalResult.equals("0")) {
                // The Thread wrapper is never started. runOnUiThread only calls its run method,
                // which runs the inner Runnable on the UI thread.
                act.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        txtMessage.setText(act.getResources().getString(R.string.Alert_3) + " " + finalResult);
                    }
                })) ;

            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            prgDialog.dismiss();

        }
    }

    /**
     * Runs when the view is created. A result other than "0" hides the form row and places the
     * result between Alert_1 and Alert_2; for example, "12" gives Alert_1 + " 12 " + Alert_2.
     */
    private class getRequestNumberTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {


            final String finalResult;
            finalResult = APIs.checkRequest(4, act);
            if (!finalResult.equals("0")) {
                act.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        txtMessage.setText(act.getResources().getString(R.string.Alert_1) + " " + finalResult + " " + act.getResources().getString(R.string.Alert_2));
                    }
                })) ;

            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // onPostExecute runs on the UI thread, so the dialog is closed there whether or not a
            // message was set.
            prgDialog.dismiss();

        }
    }

}
