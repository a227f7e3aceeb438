package com.LANTABEX.tmg_android.Utilities;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Started service that tries a notification sync every INTERVAL ms while it runs.
 */
public class AutoSyncService extends Service {
    private static final String TAG = "AutoSyncService";
    Intent intent;
    public static final String BROADCAST_ACTION = "com.websmithing.broadcasttest.displayevent";
    private final int INTERVAL = 15000; // 15 seconds
    private Timer timer = new Timer();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(BROADCAST_ACTION);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Context ctx = this;
        // Runs on the Timer's own thread, first immediately and then every 15 s. Each
        // onStartCommand call replaces the Timer, so one task runs at a time.
        timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                try {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                    String userID = prefs.getString("UserID", "");
                    String userName = prefs.getString("UserName", "");
                    String userPassword = prefs.getString("UserPassword", "");

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnected();

                    // Sync runs only when a network is connected and a UserID is stored.
                    if (isConnected && !userID.isEmpty()) {
                        APIs.syncNotifications(userName, userPassword, userID, ctx);
                    }
                } catch (Exception ex) {
                    // Thrown out of the TimerTask it would end the Timer thread, so a failed run
                    // is only reported and the next one still happens.
                    ex.printStackTrace();
                }
            }
        }, 0, INTERVAL);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
