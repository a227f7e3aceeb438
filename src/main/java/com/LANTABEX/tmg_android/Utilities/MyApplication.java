/*
 * Holds static, process-wide state: two notification counters that start at zero, and a visibility
 * flag. The flag is true between an activityResumed call and the next activityPaused call.
 */
package com.LANTABEX.tmg_android.Utilities;

public class MyApplication {

    public static int Notification_Flag_Checks = 0;
    public static int Notification_Flag_Installments = 0;
    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
