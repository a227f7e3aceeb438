package com.LANTABEX.tmg_android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.AutoSyncService;

/**
 * Receiver that always starts AutoSyncService for each broadcast it gets and, when a network is
 * active, also begins a repeating notification sync in place of any earlier one.
 */
public class BroadcastManager extends BroadcastReceiver{
    Context _context;
    static Handler handler;

    @Override
    public void onReceive(final Context context, Intent intent) {
        _context=context;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        if (isNetworkAvailable(context)) {
            // The runnable reposts itself from finally, so once started it fires every 10000 ms
            // (10 s) for the life of the process. Each onReceive first stops the loop an earlier
            // broadcast started.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The network is checked again on every tick. While offline the sync is
                        // skipped, but the loop keeps rescheduling.
                        if (isNetworkAvailable(context)){
                            new BackgroudTask().execute();
                        }
                    } catch(Exception e) {
                        throw e;
                    }
                    finally{
                        handler.postDelayed(this,10000);
                    }
                }
            }, 10000);
        }
        context.startService(new Intent(context,AutoSyncService.class));
    }

    /**
     * True whenever the system reports any active network.
     */
    private boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
        return connectivityManager.getActiveNetworkInfo() != null;

    }

    private class BackgroudTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object... objects) {
            // Missing keys are read as empty strings and passed on as they are.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
            String UserID = prefs.getString("UserID", "");
            String UserName = prefs.getString("UserName", "");
            String UserPassword = prefs.getString("UserPassword", "");
            APIs.syncNotifications(UserName,UserPassword,UserID,_context);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
        }
    }
}
