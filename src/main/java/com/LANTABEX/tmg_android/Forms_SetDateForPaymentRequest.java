/*
 * A fragment lets the user pick a future due date for a check, using a check number and amount
 * already saved in default shared preferences, and posts all three as JSON to the server.
 * onCreateView fills the read-only fields and starts getRequestNumberTask, which hides the form
 * when the server reports an existing request. onActivityCreated must run next because it builds
 * the date picker and wires the buttons. Send starts a plain thread that calls SendRequest, which
 * validates the fields, posts the JSON and posts every UI change back to the main thread. After a
 * reply with no exceptions, getRequestNumberTask2 checks the request again and shows its number.
 */
package com.LANTABEX.tmg_android;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment holds all view references in fields so that the click listeners, the worker thread
 * and both AsyncTasks can reach the same widgets.
 */
public class Forms_SetDateForPaymentRequest extends Fragment {
    /**
     * The activity is captured in onCreateView and used by the background tasks to call the API
     * and post UI work.
     */
    Activity act;

    /**
     * The picker is created once by setDateTimeField and reused on every touch of the due date
     * field.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * This formatter writes picked dates in the same yyyy-MM-dd pattern that SendRequest later
     * parses, so the two must stay in step.
     */
    private SimpleDateFormat dateFormatter;

    /**
     * This row is hidden while a send is in progress or when a request already exists, and shown
     * again after every failure.
     */
    LinearLayout linRow;
    Button send,Cancel;
    ImageButton clear1;
    EditText CheckNo, Amount, DueDate;
    TextView textView_checkNo, textView_totalAmount, textView_dateFrom,txtSucceed,txtMessage;
    /**
     * One progress dialog is shared by the send flow and both AsyncTasks, so whichever finishes
     * first may dismiss it.
     */
    ProgressDialog prgDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();
        View rootView = inflater.inflate(
                R.layout.activity_forms__setdateforpayment_request, container,
                false);

        LinearLayout infoLinear = (LinearLayout) rootView
                .findViewById(R.id.DuesLinear);
        // Returning false lets the touch continue to child views after the keyboard is hidden.
        infoLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideKeyboard(v, getActivity());
                return false;
            }
        });

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());

        // Both values default to an empty string, which later fails the required-fields check in
        // SendRequest.
        String ChNo = prefs.getString("ChNo", "");
        String Amnt = prefs.getString("Amnt", "");

        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);

        Typeface myRegularfont = Typeface.createFromAsset(getActivity()
                        .getAssets(),
                "fonts/din-next-lt-arabic-light.otf");

        getActivity().setTitle(
                getResources().getString(R.string.SetDateForPaymentRequest));

        textView_checkNo = (TextView) rootView.findViewById(R.id.textView_checkNo);
        textView_totalAmount = (TextView) rootView
                .findViewById(R.id.textView_totalAmount);
        textView_dateFrom = (TextView) rootView.findViewById(R.id.textView_dateFrom);
        CheckNo = (EditText) rootView.findViewById(R.id.EditTextCheckNo);
        Amount = (EditText) rootView.findViewById(R.id.EditTextAmount);
        DueDate = (EditText) rootView.findViewById(R.id.EditTextDueDate);
        clear1=(ImageButton) rootView.findViewById(R.id.clear1);

        textView_checkNo.setTypeface(myRegularfont);
        textView_totalAmount.setTypeface(myRegularfont);
        textView_dateFrom.setTypeface(myRegularfont);
        DueDate.setTypeface(myRegularfont);

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        send = rootView.findViewById(R.id.btn_send);
        Cancel = rootView.findViewById(R.id.btn_cancel);
        linRow = rootView.findViewById(R.id.linRow);
        txtSucceed = rootView.findViewById(R.id.txtSucceed);
        txtMessage = rootView.findViewById(R.id.txtMessage);
        // Clearing the transformation makes the button labels appear exactly as written rather
        // than transformed by the theme, for example to all caps.
        send.setTransformationMethod(null);
        Cancel.setTransformationMethod(null);

        CheckNo.setText(ChNo);
        Amount.setText(Amnt);

        // These fields only display stored values; the user can set nothing but the date.
        CheckNo.setEnabled(false);
        Amount.setEnabled(false);

        // The task starts before the connectivity check, so it runs even when offline and relies
        // on APIs.checkRequest to cope with that.
        new getRequestNumberTask().execute();
        // When offline, both the form row and the message are hidden, leaving only the labels and
        // fields.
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


        setDateTimeField();
        clear1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DueDate.setText(null);
            }
        });
        // The listener fires for each touch event, not only completed taps, and returning false
        // keeps the normal EditText handling.
        DueDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                fromDatePickerDialog.show();
                return false;
            }
        });

        // The request runs on a separate thread because Android forbids network calls on the main
        // thread; the row is hidden so the user cannot send twice.
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (Util.isConnectingToInternet(getActivity())) {

                    prgDialog.show();

                    linRow.setVisibility(View.GONE);

                    new Thread() {
                        public void run() {

                            try {

                                // Any exception escaping SendRequest, such as a ParseException
                                // from a due date that does not match yyyy-MM-dd, ends in the
                                // generic try-again alert.
                                SendRequest();
                            } catch (Exception e) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        prgDialog.dismiss();
                                        linRow.setVisibility(View.VISIBLE);
                                        Util.showAlertDialog(
                                                getResources().getString(R.string.SendRequest),
                                                getResources().getString(R.string.Tryagain),
                                                getActivity());
                                    }
                                });
                            }
                        }

                    }.start();
                } else {

                    send.setEnabled(true);

                    Util.showAlertDialog(
                            getResources().getString(R.string.SendRequest),
                            getResources().getString(R.string.ErrorNetwork),
                            getActivity());

                }
            }
        });

        // Cancel blanks all three fields, including the two read-only ones, and does not reload
        // them from preferences.
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CheckNo.setText(null);
                Amount.setText(null);
                DueDate.setText(null);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the whole application has gone to the background, the activity is finished and the
        // process is ended, so the form is rebuilt from scratch on the next launch.
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }

    /**
     * The picker opens on today's date and writes the chosen day into DueDate through the shared
     * formatter.
     */
    private void setDateTimeField() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker and Calendar both count months from zero, so monthOfYear 0 is
                        // passed straight through and formats as 01 in the MM field.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        DueDate.setText(dateFormatter.format(newDate.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * This runs on the worker thread started by Send, so every UI change in it goes through
     * runOnUiThread; it returns nothing and reports its outcome only through alerts.
     */
    public void SendRequest() throws ParseException {

        String dueDateText = DueDate.getText().toString();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // An empty date is reported by the required-fields check below
        Date dueDate = dueDateText.length() == 0 ? null : sdf.parse(dueDateText);

        // A required field counts as missing only when its text length is zero; any non-empty text
        // passes this check.
        if (CheckNo.getText().length() == 0
                || Amount.getText().length() == 0
                || DueDate.getText().length() == 0) {

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    prgDialog.dismiss();

                    linRow.setVisibility(View.VISIBLE);
                    Util.showAlertDialog(
                            getResources().getString(R.string.Validation),
                            getResources().getString(R.string.RequiredFields),
                            getActivity());
                }
            });
        } else if (new Date().after(dueDate)) {
            // The parsed date is midnight at the start of the chosen day, so choosing today is
            // rejected once the current time is past midnight; only tomorrow or later gets
            // through.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    prgDialog.dismiss();
                    linRow.setVisibility(View.VISIBLE);
                    Util.showAlertDialog(
                            getResources().getString(R.string.Validation),
                            getResources()
                                    .getString(R.string.Choose_Date_Greater),
                            getActivity());
                }
            });
        } else {

            try {

                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());

                HttpParams httpParameters = new BasicHttpParams();

                HttpClient client = new DefaultHttpClient(httpParameters);

                // Connecting and reading the reply are each limited to 10000 ms (10 s).
                HttpConnectionParams.setConnectionTimeout(
                        client.getParams(), 10000);
                HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
                JSONObject jsonobj = new JSONObject();

                String requestURL = new String(
                        APIs.domain + "DesktopModules/CompanyWebAPI/API/SetDateForPayment/Save");
                HttpPost post = new HttpPost(requestURL);

                // This builds a Basic Authorization header from the stored credentials, empty
                // when none are saved. The last argument false marks it
                // as a server header, not a proxy header.
                post.addHeader(BasicScheme.authenticate(
                        new UsernamePasswordCredentials(preferences.getString(
                                "UserName", ""), preferences.getString(
                                "UserPassword", "")), "UTF-8", false));

                // All values are sent as strings, the user ID defaulting to an empty string when
                // none is stored.
                jsonobj.put("UserID",
                        preferences.getString("UserID", ""));
                jsonobj.put("CheckNo", CheckNo.getText().toString());
                jsonobj.put("Date", DueDate.getText().toString());
                jsonobj.put("Amount", Amount.getText().toString());

                StringEntity stringEntity = new StringEntity(
                        jsonobj.toString(), "UTF-8");

                stringEntity.setContentType("application/json");
                post.setEntity(stringEntity);

                HttpResponse httpResponse = client.execute(post);

                // Only a 200 status is read as a reply; any other status shows the try-again alert
                // and restores the row.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {

                    String respond = EntityUtils.toString(httpResponse
                            .getEntity());

                    JSONObject json = new JSONObject(respond);

                    // If the reply has no Exceptions array, getJSONArray throws and the outer
                    // catch shows the try-again alert.
                    final JSONArray jsonArrayExceptions = json
                            .getJSONArray("Exceptions");

                    prgDialog.dismiss();

                    // An empty Exceptions array means the save succeeded; the row stays hidden and
                    // getRequestNumberTask2 fetches the new request number.
                    if (jsonArrayExceptions.length() == 0) {

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                new getRequestNumberTask2().execute();
                                Util.showAlertDialog(
                                        getResources().getString(
                                                R.string.SendRequest),
                                        getResources().getString(
                                                R.string.SendRequestStauts),
                                        getActivity());
                                send.setEnabled(true);
                                txtSucceed.setVisibility(View.VISIBLE);
                            }
                        });


                    } else {
                        // Only the first server exception is shown, as the alert message, and the
                        // row comes back so the user can change the date and resend.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    linRow.setVisibility(View.VISIBLE);
                                    Util.showAlertDialog(getResources()
                                                    .getString(
                                                            R.string.SendRequest),
                                            jsonArrayExceptions.get(0)
                                                    .toString(), getActivity());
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
                            Util.showAlertDialog(
                                    getResources().getString(
                                            R.string.SendRequest),
                                    getResources().getString(
                                            R.string.Tryagain),
                                    getActivity());
                        }
                    });
                }

            } catch (final Exception e) {
                // This catch covers network, timeout and JSON failures inside the request; it
                // re-enables Send, dismisses the dialog and restores the row.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        send.setEnabled(true);
                        prgDialog.dismiss();

                        linRow.setVisibility(View.VISIBLE);
                        Util.showAlertDialog(
                                getResources().getString(
                                        R.string.SendRequest),
                                getResources().getString(R.string.Tryagain),
                                getActivity());
                    }
                });
                e.printStackTrace();
            }
        }
    }

    /**
     * This task runs after a successful save and differs from getRequestNumberTask only in its
     * message, which is Alert_3 followed by the returned result.
     */
    private class getRequestNumberTask2 extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The result is compared with the string "0", which leaves the form unchanged; any
            // other result hides the row and appears in the message.
            final String finalResult = APIs.checkRequest(16, act);

            if (!finalResult.equals("0")) {
                // runOnUiThread calls only the run method of this Thread object on the UI thread,
                // so no extra thread is started.
                act.runOnUiThread(new Thread(new Runnable() {
                    @Override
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

    /**
     * This task runs from onCreateView; if the check returns anything other than "0", it hides the
     * form and shows the result between the Alert_1 and Alert_2 strings.
     */
    private class getRequestNumberTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            final String finalResult = APIs.checkRequest(16, act);

            if (!finalResult.equals("0")) {
                act.runOnUiThread(new Thread(new Runnable() {
                    @Override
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
            // The progress dialog shown in onPreExecute is dismissed on the main thread whatever
            // the check returned.
            prgDialog.dismiss();
        }
    }
}
