package com.LANTABEX.tmg_android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import com.LANTABEX.tmg_android.Utilities.APIs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import portal.PortalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the portal stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String USER = "m.hassan";
    static final String PASSWORD = "Nile#2024";
    static final String USER_ID = "1201";
    static final String FIRST_USER = "s.adel";
    static final String FIRST_PASSWORD = "Delta#5678";
    static final String FIRST_USER_ID = "1202";

    PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start(0, "stubs/portal/data.json");
        APIs.domain = "http://127.0.0.1:" + portal.getPort() + "/";
        APIs.sapDomain = APIs.domain;
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores the language choice and the login the way SplashScreen and Login store them. */
    static void loggedIn(String lang, String user, String password, String userId) {
        prefs().edit().putString("Lang", lang).putBoolean("isChooseLang", true)
                .putString("UserName", user).putString("UserPassword", password)
                .putString("UserID", userId).commit();
        CustomLanguage.setLanguage(RuntimeEnvironment.getApplication(), lang);
    }

    /** Logs in and runs the sync the way Activity_Settings does after Login. */
    static void synced(String lang, String user, String password, String userId) throws Exception {
        loggedIn(lang, user, password, userId);
        waitForNextActivity(Robolectric.setupActivity(Activity_Settings.class));
    }

    /** Syncs, then opens the main screen (past Terms, for a first login). */
    static MainActivity syncedMain(String lang, String user, String password, String userId) throws Exception {
        synced(lang, user, password, userId);
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), MainActivity.class);
    }

    /** Taps a child of the drawer menu. */
    static void clickDrawer(MainActivity main, int group, int child) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.left_drawer);
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    /** Runs the main looper until the condition holds, letting background threads work meanwhile. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for a dialog whose texts contain the given text, and returns all its texts. */
    static String waitForDialog(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return dialogText().contains(text);
            }
        });
        return dialogText();
    }

    static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The texts of every visible TextView under the view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    static Intent waitForNextActivity(final Activity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T start(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
