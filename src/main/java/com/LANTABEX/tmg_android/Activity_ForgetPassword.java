/*
 * Lets a user ask for a password reset by entering a username and pressing send. The click handler
 * checks connectivity, shows the shared progress dialog, disables the button and starts
 * ResetPasswordTask. The task calls the reset API off the main thread, then posts the result to
 * the UI thread, which updates the message label and re-enables the button. Every path out of the
 * task must dismiss the dialog and re-enable the button.
 */
package com.LANTABEX.tmg_android;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.CustomMessageBox;
import com.LANTABEX.tmg_android.Utilities.Util;

public class Activity_ForgetPassword extends AppCompatActivity {

    Button send;
    ProgressDialog prgDialog;
    TextView txtMessage, Login_header;
    EditText username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard from opening by itself when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_forgetpassword);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // One typeface from the assets is applied to the button, the labels and the input field
        // below.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/JannaLT-Regular.ttf");

        // Not cancelable, so the user cannot close it while a request is running; the task
        // dismisses it.
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        send = (Button) findViewById(R.id.btn_send);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        Login_header = (TextView) findViewById(R.id.Login_header);

        username = (EditText) findViewById(R.id.username);


        send.setTypeface(font);
        txtMessage.setTypeface(font);
        username.setTypeface(font);
        Login_header.setTypeface(font);


        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (Util.isConnectingToInternet(Activity_ForgetPassword.this)) {
                    prgDialog.show();
                    // Disabled so that a second tap cannot start a parallel request before the
                    // result arrives.
                    send.setEnabled(false);
                    new ResetPasswordTask().execute();

                } else {
                    // When offline, nothing is sent and the button stays usable for another try.
                    send.setEnabled(true);
                    CustomMessageBox.showMessageBox(Activity_ForgetPassword.this, getResources().getString(R.string.LoginFaild), getResources().getString(R.string.ErrorNetwork));

                }
            }
        });
    }
    public class ResetPasswordTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            prgDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // An empty username skips the network call and uses 1 as a non-success code; otherwise
            // the API's return value is kept, where 0 means success.
            final int reset = username.getText().length() == 0 ? 1 : APIs.resetPassword(username.getText().toString());

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Emptiness is tested here before the reset code, so an empty name shows the
                    // validation alert and not the Invalid_Username message that code 1 would
                    // pick.
                    if (username.getText().length() == 0) {
                        send.setEnabled(true);
                        prgDialog.dismiss();
                        Util.showAlertDialog(getResources().getString(R.string.Validation), getResources().getString(R.string.login), Activity_ForgetPassword.this);

                    } else {
                        // Example: resetPassword returns 0, so Password_Sent is shown in green;
                        // any other value, such as 1, shows Invalid_Username in red.
                        if (reset == 0) {

                            txtMessage.setText(R.string.Password_Sent);
                            txtMessage.setTextColor(Color.parseColor("#008000"));

                        } else {

                            txtMessage.setText(R.string.Invalid_Username);
                            txtMessage.setTextColor(Color.RED);

                        }
                        prgDialog.dismiss();
                        send.setEnabled(true);

                    }

                }
            });


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {
            // The posted Runnable may already have dismissed the dialog; dismissing a dialog that
            // is not showing has no effect.
            prgDialog.dismiss();
        }
    }
}
