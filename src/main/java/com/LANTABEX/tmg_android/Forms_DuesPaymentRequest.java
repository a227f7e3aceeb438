/*
 * Posts the user's notes as JSON to the server's DuesPayment/Save endpoint with basic auth taken
 * from saved preferences. When the view is created, getRequestNumberTask passes 9 to
 * APIs.checkRequest in the background, and any non-"0" result replaces the send row with a message
 * around that value. A tap on send runs SendRequest on its own thread, and a 200 reply with an
 * empty "Exceptions" array counts as success and triggers getRequestNumberTask2. Cancel only
 * clears the notes. The class keeps its own helpers for toasts, alerts, connectivity, the keyboard
 * and the foreground check, and these share prgDialog and linRow with the tasks and the send flow.
 */
package com.LANTABEX.tmg_android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.Util;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Forms_DuesPaymentRequest extends Fragment {
    Activity act;
    EditText Notes_EditText;
    Button send, Cancel;
    TextView txtSucceed;
    ProgressDialog prgDialog;
    TextView txtMessage;
    LinearLayout linRow;

    /**
     * Shows msg as a long toast.
     */
    public void showalert(String msg) {
        Toast.makeText(this.getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }

    /**
     * Reads only the topmost running task. It returns true only when that task's top activity
     * belongs to a different package, and false when the list is empty.
     */
    private boolean isApplicationBroughtToBackground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a dialog with the caller's title and message and a single "ok" button that cancels
     * it.
     */
    public void showAlertDialog(String title, String msg) {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(msg);
        // Setting OK Button
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager, a null
     * info array or no connected network gives false. The click handler uses this method, while
     * onCreateView uses Util's version.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * Runs on the thread started by the send button. The notes are not checked, so an empty field
     * is posted as "".
     */
    public void SendRequest() {
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);

        System.out.println("Sending proxy request: " + httpclient);

        JSONObject json = new JSONObject();
        try {
            String tmpurl = new String(APIs.domain + "DesktopModules/TMGWebAPI/API/DuesPayment/Save");
            HttpPost httppost = new HttpPost(tmpurl);
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String userPassword = mPrefs.getString("UserPassword", "");
            String userName = mPrefs.getString("UserName", "");

            httppost.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(userName, userPassword), "UTF-8", false));

            System.out.println("Sending Post proxy request: " + httppost);

            // UserID falls back to "1" when none is saved. With notes "abc" the body is
            // {"UserID":"1","Notes":"abc"}.
            json.put("UserID", mPrefs.getString("UserID", "1"));
            json.put("Notes", Notes_EditText.getText().toString());
            System.out.println("JSON VALUE " + json.toString());

            StringEntity se = new StringEntity(json.toString(), "UTF-8");
            se.setContentType("application/json");
            httppost.setEntity(se);
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            int status = response.getStatusLine().getStatusCode();
            System.out.println("Http Execute finish " + status);
            // Only a 200 reply is parsed. If it lacks an "Exceptions" array, getJSONArray throws
            // and the catch below shows the retry alert.
            if (status == 200) {
                String responseText = EntityUtils.toString(response.getEntity());
                JSONObject jobject = new JSONObject(responseText);
                JSONArray jsArray = jobject.getJSONArray("Exceptions");
                JSONObject jsonObject = null;
                for (int i = 0; i < jsArray.length(); i++) {
                    jsonObject = jsArray.getJSONObject(i);
                }
                System.out.println(" Post Response Text from Server : " + responseText);
                // The dialog is closed before the branch, so neither result path below needs to
                // close it.
                prgDialog.dismiss();

                // Success: the request number is fetched again, the button is re-enabled and
                // txtSucceed is shown, while linRow stays hidden.
                if (jsArray.length() == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            new getRequestNumberTask2().execute();
                            showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.SendRequestStauts));
                            send.setEnabled(true);
                            txtSucceed.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // The server listed exceptions, so linRow returns for another try.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            linRow.setVisibility(View.VISIBLE);
                            showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain));
                        }
                    });
                }
            } else {
                // A non-200 status restores the dialog and row state and asks the user to retry.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        prgDialog.dismiss();
                        linRow.setVisibility(View.VISIBLE);
                        showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain));
                    }
                });
            }
        } catch (Exception e) {
            // Timeouts, network errors and JSON errors all end here. The button, dialog and row
            // are restored before the retry alert.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    send.setEnabled(true);
                    prgDialog.dismiss();
                    linRow.setVisibility(View.VISIBLE);
                    showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain));
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * HIDE_NOT_ALWAYS hides the soft keyboard bound to the view's window unless it was opened
     * explicitly.
     */
    protected void hideKeyboard(View view)
    {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();

        View v =  inflater.inflate(R.layout.activity_forms__dues_payment_request, container, false);
        LinearLayout mainlayout = (LinearLayout) v.findViewById(R.id.DuesLinear);
        // Returning false lets the touch carry on after the keyboard is hidden.
        mainlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });
        getActivity().setTitle(getResources().getString(R.string.DuesPayment));

        Notes_EditText = (EditText) v.findViewById(R.id.EditTextNotes);
        txtSucceed = (TextView) v.findViewById(R.id.txtSucceed);
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);
        send = (Button) v.findViewById(R.id.btn_send);
        Cancel = (Button) v.findViewById(R.id.btn_cancel);
        send.setTransformationMethod(null);
        Cancel.setTransformationMethod(null);
        linRow = (LinearLayout) v.findViewById(R.id.linRow);
        txtMessage = (TextView) v.findViewById(R.id.txtMessage);

        // Starts the check before the connectivity test below, which may show linRow that the task
        // later hides.
        new getRequestNumberTask().execute();

        // Offline, both the message and the send row are hidden. Online, the row is shown.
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
        // send and Cancel were assigned in onCreateView, which runs before this method, so both
        // are non-null here.
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (isConnectingToInternet()) {

                    // Hiding linRow blocks a repeat tap. The blocking post runs on a new thread,
                    // and any exception escaping SendRequest is dropped.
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
                    // With no network the button stays usable and only an alert is shown.
                    send.setEnabled(true);
                    showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.ErrorNetwork));
                }

            }
        });
        // Clears only the notes, leaving the dialog, the row and the message unchanged.
        Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Notes_EditText.setText("");
            }
        });
    }

    /**
     * Same flow as the other screen's check but passes 9. Any result other than "0" hides the row
     * and shows Alert_1, the value and Alert_2.
     */
    private class getRequestNumberTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            prgDialog.show();

        }

        @Override
        protected Object doInBackground(Object... params) {
            final String finalResult = APIs.checkRequest(9, act);
            if (!finalResult.equals("0")) {
                // The Thread is only a Runnable run on the main thread by runOnUiThread, and it is
                // never started.
                act.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        linRow.setVisibility(View.GONE);
                        txtMessage.setText(act.getResources().getString(R.string.Alert_1)  + " " + finalResult + " " + act.getResources().getString(R.string.Alert_2));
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
     * Runs after a successful send. It repeats the check with 9 and, for a non-"0" result, shows
     * Alert_3 followed by the value.
     */
    private class getRequestNumberTask2 extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            final String finalResult = APIs.checkRequest(9, act);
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
