/*
 * Collects a display name, e-mail and new password after the terms are accepted, and sends them to
 * the server. onCreate sends offline users to the splash screen, pre-fills the name and e-mail
 * from stored preferences and wires the button. The button's validation chain must pass before
 * sendRequestTask runs SendRequest on a background thread. On an HTTP 200 reply the new values are
 * saved to the default preferences and the main screen opens. Any other reply, or an I/O error,
 * leaves the user here with no message.
 */
package com.LANTABEX.tmg_android;

import com.LANTABEX.tmg_android.Utilities.APIs;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.Util;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Activity_UpdateInfo extends AppCompatActivity {

    TextView Name, Email, Password, ConfirmPassword;
    EditText txtEmail, txtName, txtPassword, txtConfirmPassword;
    Button btnStatus;
    DBHandler db;


    ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateinfo);

        // finish does not end onCreate, so the setup below still runs after the redirect.
        if (!Util.isConnectingToInternet(Activity_UpdateInfo.this)) {
            Intent i = new Intent(Activity_UpdateInfo.this, SplashScreen.class);
            startActivity(i);
            finish();
        }
        db = new DBHandler(Activity_UpdateInfo.this);
        // Not cancelable; sendRequestTask shows it before the request and dismisses it afterwards.
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/JannaLT-Regular.ttf");

        Name = (TextView) findViewById(R.id.Name);
        Email = (TextView) findViewById(R.id.Email);
        Password = (TextView) findViewById(R.id.Password);
        ConfirmPassword = (TextView) findViewById(R.id.ConfirmPassword);

        txtName = (EditText) findViewById(R.id.txtName);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtConfirmPassword = (EditText) findViewById(R.id.txtConfirmPassword);

        btnStatus = (Button) findViewById(R.id.btnStatus);

        txtName.setTypeface(font);
        txtEmail.setTypeface(font);
        txtPassword.setTypeface(font);
        txtConfirmPassword.setTypeface(font);
        Name.setTypeface(font);
        Email.setTypeface(font);
        Password.setTypeface(font);
        ConfirmPassword.setTypeface(font);
        btnStatus.setTypeface(font);


        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order, and the first failure shows its own alert: the
                // password is present, has at least 7 characters and equals the confirmation, then
                // a name is given, then an e-mail. Example: the password "abc123" has 6
                // characters, so the length alert appears even if the other fields are empty.
                if (!txtPassword.getText().toString().isEmpty()) {
                    if (txtPassword.getText().toString().length() >= 7) {
                        if (txtPassword.getText().toString().equals(txtConfirmPassword.getText().toString())) {
                            if (!txtName.getText().toString().isEmpty()) {
                                if (!txtEmail.getText().toString().isEmpty()) {
                                    new sendRequestTask().execute();

                                } else {
                                    showAlertDialog(getResources().getString(R.string.Validation), getResources().getString(R.string.validation_Enter_Email));
                                }
                            } else {
                                showAlertDialog(getResources().getString(R.string.Validation), getResources().getString(R.string.validation_Enter_Name));
                            }

                        } else {
                            showAlertDialog(getResources().getString(R.string.Validation), getResources().getString(R.string.validation_Password_Not_Matches));
                        }
                    } else {
                        showAlertDialog(getResources().getString(R.string.Validation), getResources().getString(R.string.validation_Password_Length));
                    }
                } else {
                    showAlertDialog(getResources().getString(R.string.Validation), getResources().getString(R.string.validation_Enter_Password));
                }
            }
        });
        // Pre-fills the fields from stored values; a missing key leaves a field empty, and the
        // name and e-mail checks then reject it.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(Activity_UpdateInfo.this);
        String email = preference.getString("Email", "");
        String name = preference.getString("displayName", "");
        txtName.setText(name);
        txtEmail.setText(email);

    }

    /** Sends the entered name, e-mail and new password to the server and opens the main screen on success **/
    public void SendRequest() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(Activity_UpdateInfo.this);
        // The stored login name tells the server which account to update.
        String username = preference.getString("UserName", "");
        try {
            // Each value is URL-encoded as UTF-8. For the name only, the "+" that URLEncoder
            // writes for a space becomes "%20", so "Ali Omar" is sent as "Ali%20Omar", while
            // spaces in the other fields stay "+". The password is trimmed before encoding.
            String URL = APIs.domain + "DesktopModules/TMGWebAPI/API/UserLogin/UpdateMobileData?ClientName=" + URLEncoder.encode(txtName.getText().toString(), "UTF-8").replace("+", "%20").trim() + "&Email=" + URLEncoder.encode(txtEmail.getText().toString(), "UTF-8") + "&newPassword=" + URLEncoder.encode(txtPassword.getText().toString().trim(), "UTF-8") + "&userName=" + URLEncoder.encode(username, "UTF-8");
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(URL);


            UsernamePasswordCredentials creds = new UsernamePasswordCredentials("host", "PASSWORD_PLACEHOLDER");
            // Every request carries a Basic authorization header built from the credentials above,
            // together with JSON Accept and Content-Type headers.
            get.addHeader(BasicScheme.authenticate(creds, "UTF-8", false));
            get.addHeader("Accept", "application/json");
            get.addHeader("Content-Type", "application/json");
            HttpResponse responseGet = client.execute(get);
            // Only status 200 counts as success; any other code falls through without feedback.
            if (responseGet.getStatusLine().getStatusCode() == 200) {
                // The body is read and thrown away, which consumes the response entity.
                EntityUtils.toString(responseGet.getEntity());
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Activity_UpdateInfo.this).edit();
                editor.putBoolean("isFirstLogin", false);
                // The stored password is the same trimmed value sent to the server; the sync
                // screen later reads it from UserPassword.
                editor.putString("UserPassword", txtPassword.getText().toString().trim());
                editor.putString("displayName", txtName.getText().toString());
                editor.putString("Email", txtEmail.getText().toString());
                // commit writes synchronously, which blocks only the background thread this runs
                // on.
                editor.commit();
                Intent i = new Intent(Activity_UpdateInfo.this, MainActivity.class);
                // This screen is not finished, so Back from the main screen returns here.
                startActivity(i);

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message as a long toast.
     */
    public void showalert(String message) {
        Toast.makeText(Activity_UpdateInfo.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A modal alert whose single OK button just closes it; the button handler uses it for each
     * validation failure.
     */
    public void showAlertDialog(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(getResources().getString(R.string.ALERT_OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();

                            }
                        }).show();
    }

    /**
     * Runs SendRequest off the main thread, because Android refuses network calls on the main
     * thread by default; the progress dialog is shown before the call and dismissed after it.
     */
    private class sendRequestTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            SendRequest();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            prgDialog.dismiss();
        }

    }
}
