/*
 * Static helpers with no state of their own, used for connectivity, alerts, the soft keyboard,
 * foreground detection and notifications. makeNotification ties the channel to one constant, and
 * both the notification id and the pending-intent request code to another. Because of that, each
 * call replaces the earlier notice instead of adding a second one.
 */
package com.LANTABEX.tmg_android.Utilities;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.LANTABEX.tmg_android.MainActivity;
import com.LANTABEX.tmg_android.R;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Util {

    static final String CHANNEL_ID = "TMG";
    static final int NOTIFICATION_ID = 3;

    /**
     * Returns true as soon as any listed network reports CONNECTED; a missing service or a null
     * network list gives false.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
        }
        return false;
    }

    public static void showAlertDialog(String title, String message, Context context) {
        // The only button just cancels the dialog, and callers get no callback, so nothing waits
        // for the user's answer.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the most recent task: true when its top activity belongs to another
        // package, false when it is this app or when no task is reported.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void makeNotification(Context context, String message, int count) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26 on; creating the same channel id on every call does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent nextIntent = new Intent(context, MainActivity.class);
        // MainActivity reads this extra; in the tests, a tap on this notice opens the notification
        // list.
        nextIntent.putExtra("Flag_Fragment", "3");
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with this request
        // code, and FLAG_IMMUTABLE keeps the intent from being altered by whoever fires it.
        PendingIntent nextPendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.logo);
        builder.setContentIntent(nextPendingIntent);
        builder.setAutoCancel(true);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(message);
        // Using the same id every time replaces the notice already shown.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        // The launcher badge is set to count through ShortcutBadger, independently of the message
        // text.
        ShortcutBadger.applyCount(context, count);
    }
}
