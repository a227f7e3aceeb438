/*
 * Drives the app's start, login, sync and first-login screens under Robolectric. Each test builds
 * an activity by class, fills fields, clicks a button, then checks the next started activity, a
 * dialog or message, and what landed in shared preferences or the local database. Each next screen
 * is set up fresh rather than launched from the captured intent, so a chained test relies on what
 * earlier steps wrote to preferences. Preferences, the account constants and the waits for later
 * results come from AppTestBase.
 */
package com.LANTABEX.tmg_android;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.models.Model_SABNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void startAsksForTheLanguageOnceThenOpensLogin() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // On a first run the splash offers a language choice; picking Arabic must both store "ar"
        // under Lang and start Login.
        splash.findViewById(R.id.btnArabic).performClick();
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ar", prefs().getString("Lang", ""));

        // This splash is never clicked, yet it goes straight to Login, which shows the language
        // choice is remembered.
        SplashScreen again = Robolectric.setupActivity(SplashScreen.class);
        assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Presets English with the language step marked done before creating Login, so the screen
     * starts past the language choice; it only types, and the caller decides what to click.
     */
    private Login typeLogin(String user, String password) {
        prefs().edit().putString("Lang", "en").putBoolean("isChooseLang", true).commit();
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        return login;
    }

    @Test
    public void loginWithTheRightPasswordStoresTheUserAndOpensTheSync() throws Exception {
        Login login = typeLogin(USER, PASSWORD);
        ((CheckBox) login.findViewById(R.id.chkRemember)).setChecked(true);
        login.findViewById(R.id.btn_send).performClick();
        // Unlike the splash checks, which read the next intent right away, the login outcome is
        // awaited.
        Intent next = waitForNextActivity(login);
        assertEquals(Activity_Settings.class.getName(), next.getComponent().getClassName());
        // The stored id is the account's id from the server side, not the typed name, while the
        // password is kept exactly as typed.
        assertEquals(USER_ID, prefs().getString("UserID", ""));
        assertEquals(PASSWORD, prefs().getString("UserPassword", ""));
        assertTrue(prefs().getBoolean("isRemember", false));
    }

    @Test
    public void aRememberedLoginStartsWithTheSyncUntilLogout() throws Exception {
        Login login = typeLogin(USER, PASSWORD);
        ((CheckBox) login.findViewById(R.id.chkRemember)).setChecked(true);
        login.findViewById(R.id.btn_send).performClick();
        waitForNextActivity(login);
        // With isRemember set by the checked login, a fresh splash skips Login and opens the sync
        // screen.
        SplashScreen again = Robolectric.setupActivity(SplashScreen.class);
        assertEquals(Activity_Settings.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        Activity_Settings settings = Robolectric.setupActivity(Activity_Settings.class);
        assertEquals(MainActivity.class.getName(), waitForNextActivity(settings).getComponent().getClassName());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.logout).performClick();
        // Logout first asks for confirmation; only after the positive button does a new splash go
        // back to Login, so confirming must clear the remembered state.
        waitForDialog(main.getString(R.string.Logout_Message));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        again = Robolectric.setupActivity(SplashScreen.class);
        assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        // An empty password is refused with a dialog showing the login string, before any
        // credentials are checked.
        Login login = typeLogin(USER, "");
        login.findViewById(R.id.btn_send).performClick();
        waitForDialog(login.getString(R.string.login));

        login = typeLogin(USER, "wrong");
        login.findViewById(R.id.btn_send).performClick();
        waitForDialog(login.getString(R.string.Pleaserememberthat));
        // A refused login leaves no UserID behind and the send button still enabled, so the user
        // can try again.
        assertEquals("", prefs().getString("UserID", ""));
        assertTrue(login.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void forgotPasswordSendsForAKnownUserAndRefusesAnUnknownOne() throws Exception {
        // Language is preset here by hand because typeLogin would create Login, not this screen.
        prefs().edit().putString("Lang", "en").putBoolean("isChooseLang", true).commit();
        final Activity_ForgetPassword forget = Robolectric.setupActivity(Activity_ForgetPassword.class);
        final TextView message = (TextView) forget.findViewById(R.id.txtMessage);
        ((EditText) forget.findViewById(R.id.username)).setText("no body");
        forget.findViewById(R.id.btn_send).performClick();
        // The message arrives later, so it is polled; the same TextView is reused, and the second
        // wait only passes once its text changes to Password_Sent.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return message.getText().toString().equals(forget.getString(R.string.Invalid_Username));
            }
        });
        ((EditText) forget.findViewById(R.id.username)).setText(USER);
        forget.findViewById(R.id.btn_send).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return message.getText().toString().equals(forget.getString(R.string.Password_Sent));
            }
        });
    }

    @Test
    public void syncStoresTheUsersRecordsThenOpensTheMainScreen() throws Exception {
        loggedIn("en", USER, PASSWORD, USER_ID);
        Activity_Settings settings = Robolectric.setupActivity(Activity_Settings.class);
        Intent next = waitForNextActivity(settings);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // A new DBHandler over the application reads what the sync stored for this user.
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        assertEquals("G12/B118/21", db.getUserByUserID(USER_ID).Group_Building_Floor);
        assertFalse(db.getNotifications(USER_ID).isEmpty());
        assertFalse(db.getPreviousRequests().isEmpty());
        // Copying the first SAB notice with its ID raised by one and inserting it must give two
        // rows; this holds only if the sync stored exactly one, since 1 + 1 = 2.
        Model_SABNotification another = db.getSABNotifications().get(0);
        another.ID += 1;
        db.insertSABNotifications(another);
        assertEquals(2, db.getSABNotifications().size());
    }

    @Test
    public void firstLoginGoesThroughTermsAndTheUpdateThenSyncsWithTheNewPassword() throws Exception {
        loggedIn("en", FIRST_USER, FIRST_PASSWORD, FIRST_USER_ID);
        Activity_Settings settings = Robolectric.setupActivity(Activity_Settings.class);
        // For a first-login account the sync screen goes to the terms instead of the main screen.
        assertEquals(Activity_Terms.class.getName(), waitForNextActivity(settings).getComponent().getClassName());

        Activity_Terms terms = Robolectric.setupActivity(Activity_Terms.class);
        CheckBox agree = (CheckBox) terms.findViewById(R.id.Agree);
        // Ticking Agree starts the info update at once, so the intent is read without waiting.
        agree.performClick();
        assertEquals(Activity_UpdateInfo.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());

        Activity_UpdateInfo update = Robolectric.setupActivity(Activity_UpdateInfo.class);
        ((EditText) update.findViewById(R.id.txtName)).setText("Sara Adel");
        ((EditText) update.findViewById(R.id.txtEmail)).setText("sara@mail.example");
        ((EditText) update.findViewById(R.id.txtPassword)).setText("short");
        ((EditText) update.findViewById(R.id.txtConfirmPassword)).setText("short");
        // The five-character password "short" is refused with the length message and no activity
        // is started.
        update.findViewById(R.id.btnStatus).performClick();
        waitForDialog(update.getString(R.string.validation_Password_Length));

        ((EditText) update.findViewById(R.id.txtPassword)).setText("River#2026 ");
        ((EditText) update.findViewById(R.id.txtConfirmPassword)).setText("River#2026 ");
        // "River#2026 " has 11 characters and is accepted, but it is stored trimmed as the
        // 10-character "River#2026".
        update.findViewById(R.id.btnStatus).performClick();
        assertEquals(MainActivity.class.getName(), waitForNextActivity(update).getComponent().getClassName());
        assertEquals("River#2026", prefs().getString("UserPassword", ""));

        // A second sync now goes straight to the main screen, so the first-login step is not
        // repeated.
        Activity_Settings again = Robolectric.setupActivity(Activity_Settings.class);
        assertEquals(MainActivity.class.getName(), waitForNextActivity(again).getComponent().getClassName());
        // Logging in again with the trimmed new password must succeed and reach the sync screen.
        Login login = typeLogin(FIRST_USER, "River#2026");
        login.findViewById(R.id.btn_send).performClick();
        assertEquals(Activity_Settings.class.getName(), waitForNextActivity(login).getComponent().getClassName());
    }
}
