/*
 * Shows a login form in the saved language and checks the entered username and password against
 * the remote ValidateUser endpoint. onCreate builds the views, blanks the stored session strings
 * and restores the remember-me box; the send button then starts a PostBackGround task. That task
 * posts the credentials as JSON. On a UserID other than -1 it writes the session values to the
 * default shared preferences and opens Activity_Settings. Every failure path re-enables the send
 * button and shows an alert through runOnUiThread, because the activity and the task share the
 * same button, dialog and text fields.
 */
package com.LANTABEX.tmg_android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.CustomMessageBox;
import com.LANTABEX.tmg_android.Utilities.Util;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    Button send;
    TextView forgetPassword, TextViewReason, Login_header;
    ProgressDialog prgDialog;
    EditText username, password;
    CheckBox chkRemember;
    /**
     * Set from the server response on the task's worker thread, stored as a decimal string, e.g.
     * 42 becomes "42".
     */
    String UserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Locale locale;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String Lang = preferences.getString("Lang", "en");
        // The saved Lang is used only when isChooseLang is true; otherwise English is forced even
        // if Lang holds another code, e.g. Lang "fr" with isChooseLang false still gives "en".
        boolean isChooseLang = preferences.getBoolean("isChooseLang", false);
        if (!isChooseLang) {
            locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Updating the resource configuration before setContentView makes the layout and every
            // getString call below resolve in the chosen locale.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            //Getting the Language Code from the prefereces
            locale = new Locale(Lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login);
        // Allow the login request, which runs on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/JannaLT-Regular.ttf");
        //====[--Init XML Layout--]====
        send = (Button) findViewById(R.id.btn_send);
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        TextViewReason = (TextView) findViewById(R.id.TextViewReason);
        Login_header = (TextView) findViewById(R.id.Login_header);
        chkRemember = (CheckBox) findViewById(R.id.chkRemember);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        //====[--Apply Font Style--]====
        send.setTypeface(myFont);
        Login_header.setTypeface(myFont);
        chkRemember.setTypeface(myFont);
        username.setTypeface(myFont);
        password.setTypeface(myFont);
        forgetPassword.setTypeface(myFont);
        // Clearing the transformation method keeps the button label from being shown in all caps.
        send.setTransformationMethod(null);
        // English text starts on the left, other languages on the right
        if (Locale.getDefault().getLanguage().equals("en")) {
            username.setGravity(Gravity.LEFT
                    | Gravity.CENTER_VERTICAL);
            password.setGravity(Gravity.LEFT
                    | Gravity.CENTER_VERTICAL);
        } else {
            username.setGravity(Gravity.RIGHT
                    | Gravity.CENTER_VERTICAL);
            password.setGravity(Gravity.RIGHT
                    | Gravity.CENTER_VERTICAL);
        }
        //====[--Init text for hint edit text--]====
        username.setHint(getResources().getString(R.string.Username));
        password.setHint(getResources().getString(R.string.Password));
        //====[--Init Progress Dialog --]====
        prgDialog = new ProgressDialog(Login.this);
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        // Not cancelable, so the dialog stays until code dismisses it: in the task's UI callbacks
        // or in onPostExecute.
        prgDialog.setCancelable(false);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send the login request only when connected
                if (Util.isConnectingToInternet(Login.this)) {
                    // Disabling the button stops a second task from starting while one is running;
                    // each failure path turns it back on.
                    send.setEnabled(false);
                    new PostBackGround().execute();
                } else {
                    send.setEnabled(true);
                    CustomMessageBox.showMessageBox(Login.this, getResources().getString(R.string.LoginFaild), getResources().getString(R.string.ErrorNetwork));
                }
            }
        });
        // Open the Forget Password activity
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isConnectingToInternet(Login.this)) {
                    Login.this.startActivity(new Intent(Login.this, Activity_ForgetPassword.class));
                } else {
                    // Shows the same network error as the login button; send is re-enabled here
                    // even though this path never disabled it.
                    send.setEnabled(true);
                    CustomMessageBox.showMessageBox(Login.this, getResources().getString(R.string.LoginFaild), getResources().getString(R.string.ErrorNetwork));
                }
            }
        });
        // Restore the "remember me" choice
        boolean isRemember = PreferenceManager.getDefaultSharedPreferences(Login.this).getBoolean("isRemember", false);
        if (isRemember) {
            chkRemember.setChecked(true);
        } else {
            chkRemember.setChecked(false);
        }

        // Each time the activity is created, the stored session strings are blanked while
        // isRemember is kept. apply writes asynchronously and the commit that follows writes
        // synchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Login.this).edit();
        editor.putString("UserID", "");
        editor.putString("UserName", "");
        editor.putString("UserPassword", "");
        editor.putString("displayName", "");
        editor.putString("Email", "");
        editor.apply();
        editor.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When Util reports that the application has gone to the background, the activity is
        // finished and the process ends with System.exit(0). The next launch therefore runs
        // onCreate again, which blanks the session strings.
        if (Util.isApplicationBroughtToBackground(getApplicationContext())) {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background instead of finishing this activity, so back never
        // returns to an earlier screen from here.
        moveTaskToBack(true);
    }

    // the hardware back button sends the app to the background
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Applies the same locale rule again on each return to the foreground, so strings fetched
        // later, such as alert texts, follow the saved language; views already set up in onCreate
        // keep their text.
        super.onResume();
        Locale locale;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String Lang = preferences.getString("Lang", "en");
        boolean isChooseLang = preferences.getBoolean("isChooseLang", false);
        if (!isChooseLang) {
            locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            //Getting the Language Code from the prefereces
            locale = new Locale(Lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Runs one login attempt. onPreExecute shows the progress dialog, doInBackground validates and
     * sends the request on a worker thread, and onPostExecute dismisses the dialog when it
     * returns, which covers the 500 and other-status paths that never dismiss it themselves.
     */
    public class PostBackGround extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The Runnable is invoked directly with run(), not posted, so its whole body runs
            // synchronously on the task's worker thread; that is why each view change is wrapped
            // in runOnUiThread.
            new Runnable() {
                public void run() {
                    // Lengths are checked before trimming, so a field holding only spaces passes
                    // here and is then sent as an empty string.
                    if (0 == username.getText().length() || 0 == password.getText().length()) {
                        Login.this.runOnUiThread(new Runnable() {
                            public void run() {
                                send.setEnabled(true);
                                prgDialog.dismiss();
                                Util.showAlertDialog(getResources().getString(R.string.Validation), getResources().getString(R.string.login), Login.this);
                            }
                        });
                    } else {
                        // APIs.domain is joined with no separator, so it must end with its own
                        // slash for the path to form correctly.
                        String url = APIs.domain + "DesktopModules/TMGWebAPI/API/UserLogin/ValidateUser";
                        //Check and set the timeoute for the connection to 10 seconds
                        BasicHttpParams httpParameters = new BasicHttpParams();
                        HttpClient httpclient = new DefaultHttpClient(httpParameters);
                        // 10000 ms is used for both the connect timeout and the socket read
                        // timeout; either one expiring throws, and the catch below reports
                        // Tryagain.
                        int timeoutConnection = 10000;
                        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), timeoutConnection);
                        HttpConnectionParams.setSoTimeout(httpclient.getParams(), timeoutConnection);

                        JSONObject mainObject = new JSONObject();
                        try {
                            HttpPost httppost = new HttpPost(url);
                            httppost.addHeader("Cache-Control", "no-cache");

                            // The body is {"UserName": ..., "Password": ...} with both values
                            // trimmed, sent as UTF-8 JSON.
                            mainObject.put("UserName", username.getText().toString().trim());
                            mainObject.put("Password", password.getText().toString().trim());

                            StringEntity stringEntity = new StringEntity(mainObject.toString(), "UTF-8");
                            stringEntity.setContentType("application/json");
                            httppost.setEntity(stringEntity);

                            HttpResponse response = httpclient.execute(httppost);

                            int statues = response.getStatusLine().getStatusCode();
                            // 200 is parsed, 500 is reported as a wrong login, and any other
                            // status as try again.
                            if (statues == 200) {
                                String result = EntityUtils.toString(response.getEntity());
                                JSONObject object = new JSONObject(result);
                                // The response must hold an Exceptions array and a Result object
                                // with an integer UserID; a missing key or a wrong type throws
                                // JSONException, which the catch reports as Tryagain.
                                final JSONArray exceptions = object.getJSONArray("Exceptions");
                                if (object.length() > 0) {
                                    JSONObject member = object.getJSONObject("Result");
                                    UserID = String.valueOf(member.getInt("UserID"));
                                    // The code treats UserID -1 as a failed login; any other
                                    // value, e.g. 42, stores the session values and opens
                                    // Activity_Settings.
                                    if (member.getInt("UserID") != -1) {
                                        String displayName = member.getString("DisplayName");
                                        String Email = member.getString("Email");
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Login.this).edit();
                                        editor.putString("UserID", UserID);
                                        editor.putString("UserName", username.getText().toString().trim());
                                        editor.putString("UserPassword", password.getText().toString().trim());
                                        editor.putString("displayName", displayName);
                                        editor.putString("Email", Email);
                                        // The remember-me choice is saved only on a successful
                                        // login.
                                        if (chkRemember.isChecked()) {
                                            editor.putBoolean("isRemember", true);
                                        } else {
                                            editor.putBoolean("isRemember", false);
                                        }
                                        editor.commit();
                                        editor.apply();
                                        Login.this.startActivity(new Intent(Login.this, Activity_Settings.class));
                                    } else {
                                        Login.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                prgDialog.dismiss();
                                                send.setEnabled(true);
                                                Util.showAlertDialog(getResources().getString(R.string.LoginFaild), getResources().getString(R.string.Pleaserememberthat), Login.this);
                                            }
                                        });
                                    }
                                    // Runs after both branches above: it dismisses the dialog,
                                    // shows Wronglogin only when Exceptions is non-empty, and
                                    // re-enables send, so a successful login also leaves the
                                    // button enabled.
                                    Login.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            prgDialog.dismiss();
                                            if (exceptions.length() > 0) {
                                                Util.showAlertDialog(getResources().getString(R.string.LoginFaild), getResources().getString(R.string.Wronglogin), Login.this);
                                            }
                                            send.setEnabled(true);
                                        }
                                    });
                                } else {
                                    Util.showAlertDialog(getResources().getString(R.string.LoginFaild), getResources().getString(R.string.Wronglogin), Login.this);
                                    Login.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            prgDialog.dismiss();
                                            if (exceptions.length() > 0) {
                                                Util.showAlertDialog(getResources().getString(R.string.LoginFaild), getResources().getString(R.string.Wronglogin), Login.this);
                                            }
                                            send.setEnabled(true);
                                        }
                                    });
                                }
                            } else if (statues == 500) {
                                // This path leaves the progress dialog for onPostExecute to
                                // dismiss.
                                Login.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        send.setEnabled(true);
                                        Util.showAlertDialog(getResources().getString(R.string.LoginFaild), getResources().getString(R.string.Wronglogin), Login.this);
                                    }
                                });

                            } else {
                                Login.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        send.setEnabled(true);
                                        Util.showAlertDialog(getResources().getString(R.string.LoginFaild), getResources().getString(R.string.Tryagain), Login.this);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            Login.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    send.setEnabled(true);
                                    prgDialog.dismiss();
                                    Util.showAlertDialog(getResources().getString(R.string.LoginFaild), getResources().getString(R.string.Tryagain), Login.this);
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                }
            }.run();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground returns, whichever path was taken.
            prgDialog.dismiss();
        }
    }
}
