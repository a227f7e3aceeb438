/*
 * Lets a logged-in user change display name, email and password. The form is prefilled from
 * default shared preferences and checked in a fixed order when the button is pressed. It is then
 * sent by a background task as one authenticated GET request to the portal. Only a 200 reply
 * counts as success, and only then are the new values written back to preferences, so a failed
 * call leaves the stored values untouched. The progress dialog created with the view is shown and
 * dismissed by that task.
 */
package com.LANTABEX.tmg_android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.Util;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateUserInfo extends Fragment {

    EditText txtEmail, txtName, txtPassword, txtConfirmPassword;
    Button btnStatus;
    /**
     * Created once per view and shared with updateTask, which shows it before the request and
     * dismisses it on either outcome.
     */
    ProgressDialog prgDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_updateinfo, container, false);
        getActivity().setTitle(getResources().getString(R.string.PersonalInformation));
        MainActivity.overrideFonts(getActivity(), rootView);
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        // Not cancelable, so it cannot be dismissed while the request is running.
        prgDialog.setCancelable(false);
        txtName = (EditText) rootView.findViewById(R.id.txtName);
        txtEmail = (EditText) rootView.findViewById(R.id.txtEmail);
        txtPassword = (EditText) rootView.findViewById(R.id.txtPassword);
        txtConfirmPassword = (EditText) rootView.findViewById(R.id.txtConfirmPassword);
        btnStatus = (Button) rootView.findViewById(R.id.btnStatus);
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String validation = getResources().getString(R.string.Validation);
                // Only the first failing check is reported, in this order: empty password,
                // password under 7 characters, mismatch with the confirmation, empty name, empty
                // email, then no network. For example, a 6-character password shows the length
                // message even when the name is blank too.
                if (txtPassword.getText().toString().isEmpty()) {
                    Util.showAlertDialog(validation, getResources().getString(R.string.validation_Enter_Password), getActivity());
                } else if (txtPassword.getText().toString().length() < 7) {
                    Util.showAlertDialog(validation, getResources().getString(R.string.validation_Password_Length), getActivity());
                } else if (!txtPassword.getText().toString().equals(txtConfirmPassword.getText().toString())) {
                    Util.showAlertDialog(validation, getResources().getString(R.string.validation_Password_Not_Matches), getActivity());
                } else if (txtName.getText().toString().isEmpty()) {
                    Util.showAlertDialog(validation, getResources().getString(R.string.validation_Enter_Name), getActivity());
                } else if (txtEmail.getText().toString().isEmpty()) {
                    Util.showAlertDialog(validation, getResources().getString(R.string.validation_Enter_Email), getActivity());
                } else if (!Util.isConnectingToInternet(getActivity())) {
                    Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.ErrorNetwork), getActivity());
                } else {
                    // Parameters are passed as name, email, password, and doInBackground reads
                    // them back by these positions.
                    new updateTask().execute(txtName.getText().toString(), txtEmail.getText().toString(), txtPassword.getText().toString());
                }
            }
        });
        // The password fields are never prefilled; only name and email come from preferences, with
        // empty text when nothing is stored.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        txtName.setText(preference.getString("displayName", ""));
        txtEmail.setText(preference.getString("Email", ""));
        return rootView;
    }

    /**
     * Keeps the submitted values in fields so onPostExecute can store them after a successful
     * reply.
     */
    private class updateTask extends AsyncTask<String, Void, Boolean> {
        String name, email, password;

        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            name = params[0];
            email = params[1];
            password = params[2];
            // The account is identified by the stored UserName, not by anything typed in the form.
            String username = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserName", "");
            try {
                // Each value is URL-encoded for the query string, and the password is trimmed
                // before encoding. The name's "+" for spaces is then turned into "%20", so "New
                // Name" is sent as "New%20Name", while a literal "+" was already encoded as "%2B"
                // and is unaffected.
                String URL = APIs.domain + "DesktopModules/TMGWebAPI/API/UserLogin/UpdateMobileData?ClientName=" + URLEncoder.encode(name, "UTF-8").replace("+", "%20").trim() + "&Email=" + URLEncoder.encode(email, "UTF-8") + "&newPassword=" + URLEncoder.encode(password.trim(), "UTF-8") + "&userName=" + URLEncoder.encode(username, "UTF-8");
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(URL);
                get.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials("host", "PASSWORD_PLACEHOLDER"), "UTF-8", false));
                get.addHeader("Accept", "application/json");
                get.addHeader("Content-Type", "application/json");
                HttpResponse responseGet = client.execute(get);
                // Any status other than 200, and any exception such as a failed connection, yields
                // false.
                return responseGet.getStatusLine().getStatusCode() == 200;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgDialog.dismiss();
            // On success, the trimmed password and the new name and email replace the stored ones,
            // so the next prefill shows them.
            if (result) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("UserPassword", password.trim());
                editor.putString("displayName", name);
                editor.putString("Email", email);
                editor.commit();
                Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.SendRequestStauts), getActivity());
            } else {
                // Failure shows the generic retry message without saying which step went wrong.
                Util.showAlertDialog(getResources().getString(R.string.SendRequest), getResources().getString(R.string.Tryagain), getActivity());
            }
        }
    }
}
