/*
 * Shows the stored notifications for the saved user as a list and then, when online, asks for an
 * update on a background thread. onCreate forces the Arabic locale, clears the launcher badge and
 * loads rows from DBHandler into a ListvewAdapter. It then calls db.updateNotifications once the
 * adapter is set. The inner AsyncTask reads the saved credentials and calls
 * APIs.updateMyNotification; nothing runs on the UI thread after it returns.
 */
package com.LANTABEX.tmg_android;

import android.app.Activity;
import androidx.fragment.app.ListFragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.ListvewAdapter;
import com.LANTABEX.tmg_android.Utilities.Util;
import com.LANTABEX.tmg_android.models.Model_Notification;

import java.util.ArrayList;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

// Notifications list fragment
public class ListViewNotificationFragment extends ListFragment {

    /**
     * Shown only around the synchronous database load in onCreate.
     */
    ProgressDialog prgDialog;
    public ArrayList<Model_Notification> mItems;
    DBHandler db;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // Set Arabic locale
        Locale locale = new Locale("ar");
        // Locale.setDefault changes the default for the whole process. updateConfiguration must
        // run before any getString below so the title and dialog text resolve from the Arabic
        // resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setHasOptionsMenu(true);
        // Set actionbar title
        getActivity().setTitle(getResources().getString(R.string.Notifications));
        // Remove the app icon badge
        ShortcutBadger.removeCount(getActivity());
        // DB
        db = new DBHandler(getActivity());
        prgDialog = new ProgressDialog(getActivity());

        // Progress Dialog
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String UserID = sharedPrefs.getString("UserID", "");
        prgDialog.show();
        // The adapter gets the list loaded here; reassigning mItems to a new empty list later does
        // not replace the list object already passed to it.
        mItems = db.getNotifications(UserID);
        setListAdapter(new ListvewAdapter(getActivity(),mItems));

        // update Notification table
        db.updateNotifications();
        prgDialog.dismiss();
        mItems = new ArrayList<Model_Notification>();
        // Check for Internet
        if (Util.isConnectingToInternet(getActivity())) {
            //updateMyNotifications
            new updateMyNotifications(getActivity()).execute();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the divider lines between list rows.
        getListView().setDivider(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // When Util reports the app has gone to the background, the activity is finished and the
        // process is ended with System.exit(0).
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }

    // Updates the user's notifications through the APIs
    public class updateMyNotifications extends AsyncTask<Void, Integer, Void> {
        /**
         * Used as the Context for reading preferences and for the API call.
         */
        Activity act;

        public updateMyNotifications(Activity act) {
            this.act = act;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // User name and password come from the same default preferences as UserID; missing
            // keys become empty strings.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(act);
            String UserID = sharedPrefs.getString("UserID", "");
            String UserName = sharedPrefs.getString("UserName", "");
            String UserPassword = sharedPrefs.getString("UserPassword", "");

            // Runs on the AsyncTask worker thread, so the call does not block the UI. The
            // displayed list is not reloaded afterwards, since onPostExecute is empty.
            APIs.updateMyNotification(UserName,UserPassword, UserID, act);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }


}
