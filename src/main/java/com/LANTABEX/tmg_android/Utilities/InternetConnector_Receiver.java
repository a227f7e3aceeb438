/*
 * Handles a broadcast by asking MyApplication whether an activity is visible and logging the
 * answer. Only when one is visible does it read the active network from the connectivity service.
 * Any exception is printed instead of escaping the receiver.
 */
package com.LANTABEX.tmg_android.Utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetConnector_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean isVisible = MyApplication.isActivityVisible();
            Log.i("Activity is Visible ","Is activity visible : "+isVisible);

            if(isVisible){

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active.
                if (activeNetwork != null ) {
                    activeNetwork.isConnected();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
