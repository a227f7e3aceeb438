/*
 * Shows a waiver-request form with a notes field and posts its text as JSON to the server's
 * Waiver/Save endpoint. When the view is created, getRequestNumberTask runs APIs.checkRequest; any
 * result other than "0" hides the form row (linRow) and puts a message in txtMessage. The send
 * button checks connectivity, shows the progress dialog, hides linRow and runs SendRequest on a
 * new thread, which sends every view change back through runOnUiThread. A 200 reply with an empty
 * Exceptions array counts as success: it starts getRequestNumberTask2 and shows txtSucceed. Any
 * other outcome shows linRow again with a retry alert.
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

public class Forms_WaiverRequest extends Fragment {
    /**
     * Set in onCreateView before either task starts, because the tasks' background code uses it
     * for runOnUiThread and resources.
     */
    Activity act;
    Button send;
    Button Cancel;
    EditText Notes_EditText;
    /**
     * Shared by the send flow and both tasks; because it is not cancelable, the screen stays
     * blocked until one of them dismisses it.
     */
    ProgressDialog prgDialog;
    TextView txtSucceed;
    /**
     * Row holding the form controls. It is hidden while a request is in flight or when
     * checkRequest reports a value other than "0", and shown again after validation or send
     * failures.
     */
    LinearLayout linRow;
    TextView txtMessage;
    /**
     * Assigned in onCreateView, but the calls in this class go through static APIs members.
     */
    APIs api;
    /**
     * Any view attached to the window works here, because only its window token is used; the
     * layout's touch listener calls this with the touched view.
     */
    protected void hideKeyboard(View view)
    {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Shows msg as a long-duration toast on the hosting activity.
     */
    public void showalert(final String msg){

        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
        toast.show();
    }
    @Override
    public void onStop() {
        // getRunningTasks(1) inspects only the frontmost task; when it belongs to another package,
        // the activity is finished and the process terminated.
        super.onStop();
        // Close the app once another app has come to the foreground
        if(isApplicationBroughtToBackground(this.getActivity())){
            this.getActivity().finish();
            System.exit(0);
        }
    }
    /**
     * Returns true only when the top task's top activity has a different package name; an empty
     * task list returns false.
     */
    private boolean isApplicationBroughtToBackground(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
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
     * Builds a dialog with a single "ok" button that cancels it, so it must be called on the UI
     * thread; SendRequest reaches it through runOnUiThread.
     */
    public void showAlertDialog(String title, String message) {
        new AlertDialog.Builder(this.getActivity()).setTitle(title).setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }
    /**
     * Returns true on the first network from getAllNetworkInfo that is in the CONNECTED state; a
     * null manager or null array gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
        }
        return false;
    }

    /**
     * Runs on the worker thread started by the send click, so every UI change below is posted with
     * runOnUiThread. Empty notes send nothing; they only dismiss the dialog, restore linRow and
     * show the validation alert.
     */
    public void SendRequest() {
        if (Notes_EditText.length()==0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prgDialog.dismiss();
                    linRow.setVisibility(View.VISIBLE);
                    showAlertDialog(getResources().getString(R.string.Validation),getResources().getString(R.string.RequiredFields));
                }
            });
        } else {
            HttpParams httpParameters = new BasicHttpParams();
            final HttpClient HTTPCLIENT = new DefaultHttpClient(httpParameters);
            // Both the connect and the socket-read timeouts are 10000 ms (10 s); a timeout throws
            // and lands in the catch block below.
            HttpConnectionParams.setConnectionTimeout(HTTPCLIENT.getParams(), 10000); //Set Timeout
            HttpConnectionParams.setSoTimeout(HTTPCLIENT.getParams(), 10000);
            JSONObject jsonObjSend = new JSONObject();
            try {
                // APIs.domain is joined directly to the relative path with no separator added.
                String url = new String(APIs.domain + "DesktopModules/TMGWebAPI/API/Waiver/Save");

                HttpPost post = new HttpPost(url);

                // Username and password come from default preferences, and missing ones become
                // empty strings in the Basic auth header built next.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

                //set the servers user/pass we are authenticating to
                post.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials(settings.getString("UserName", ""), settings.getString("UserPassword", "")), "UTF-8", false));
                System.out.println("Sending Post proxy request: " + post);

                // The UserID is sent as a string and falls back to "1" when none is stored.
                jsonObjSend.put("UserID", settings.getString("UserID", "1"));
                jsonObjSend.put("Notes", Notes_EditText.getText().toString());
                System.out.println("JSON VALUE " + jsonObjSend.toString());

                // Sends a UTF-8 JSON body such as {"UserID":"7","Notes":"text"}.
                StringEntity se = new StringEntity(jsonObjSend.toString(), HTTP.UTF_8);
                se.setContentType("application/json");
                post.setEntity(se);
                HttpResponse response = null;
                int responseCode;

                //send the post request
                response = HTTPCLIENT.execute(post);
                responseCode = response.getStatusLine().getStatusCode();
                System.out.println("Http Execute finish " + responseCode);

                String responseText = null;
                // Only status 200 reads the body; any other code, such as 401 or 500, takes the
                // else branch with the retry alert.
                if (responseCode == HttpStatus.SC_OK) {

                    responseText = EntityUtils.toString(response.getEntity());
                    JSONObject jsonObject = new JSONObject(responseText);
                    // getJSONArray throws if the key is missing or is not an array, and that
                    // exception reaches the catch block. An empty array means the save succeeded.
                    JSONArray array = jsonObject.getJSONArray("Exceptions");
                    prgDialog.dismiss();
                    if (array.length() == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reruns the request check so txtMessage reflects the new request.
                                // It is started here on the UI thread, as AsyncTask requires.
                                // linRow is left hidden, so the form is not offered again.
                                new getRequestNumberTask2().execute();
                                showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.SendRequestStauts));
                                send.setEnabled(true);
                                txtSucceed.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // The server reported exceptions, so the row returns for another try and
                        // the notes text is kept.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linRow.setVisibility(View.VISIBLE);
                                showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain));
                            }
                        });
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            prgDialog.dismiss();
                            linRow.setVisibility(View.VISIBLE);
                            showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain));
                        }
                    });
                }


            } catch (Exception e) {

                // Network errors, timeouts and JSON parse failures all land here; the handler
                // re-enables send, restores the row and shows the retry alert.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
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
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();

        View rootView = inflater.inflate(R.layout.activity_forms__waiver, container, false);
        api = new APIs();
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.DuesLinear);
        // Touching the background layout hides the keyboard; returning false leaves the touch
        // unconsumed.
        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        getActivity().setTitle(getResources().getString(R.string.WaiverRequest));
        Notes_EditText = (EditText) rootView.findViewById(R.id.EditTextNotes);
        txtSucceed = (TextView) rootView.findViewById(R.id.txtSucceed);
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);
        send = (Button) rootView.findViewById(R.id.btn_send);
        Cancel = (Button) rootView.findViewById(R.id.btn_cancel);
        // Null transformation shows the button labels exactly as written, without the default
        // all-caps transform.
        send.setTransformationMethod(null);
        Cancel.setTransformationMethod(null);
        linRow = (LinearLayout) rootView.findViewById(R.id.linRow);
        txtMessage = (TextView) rootView.findViewById(R.id.txtMessage);
        // Started before the connectivity branch below; its UI update can arrive afterwards, so a
        // non-"0" result hides linRow even when online.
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

        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here because send and Cancel are assigned in onCreateView, which runs before
        // this callback.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnectingToInternet()) {
                    prgDialog.show();
                    linRow.setVisibility(View.GONE);
                    // Exceptions escaping SendRequest's own handling are dropped by the empty
                    // catch.
                    new Thread() {
                        public void run() {
                            try {
                                SendRequest();
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                } else {
                    // No request is sent; the alert reports the network error.
                    send.setEnabled(true);
                    showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.ErrorNetwork));
                }
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only clears the notes text; it does not leave the screen.
                Notes_EditText.setText("");
            }
        });
    }
    /**
     * onPreExecute shows the progress dialog, and doInBackground calls APIs.checkRequest(21, act).
     * A result other than "0" hides the row and shows it as Alert_1 + result + Alert_2.
     * onPostExecute dismisses the dialog.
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
                // The Thread wrapper is only used as a Runnable; runOnUiThread calls its run on
                // the main thread and starts no new thread.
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
     * Same check as getRequestNumberTask, run after a successful send; a result other than "0" is
     * shown as Alert_3 followed by the result.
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
