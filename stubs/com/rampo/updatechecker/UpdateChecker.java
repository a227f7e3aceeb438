package com.rampo.updatechecker;

import android.app.Activity;

/**
 * Stand-in for the com.rampo.updatechecker app-store client. No store can be reached here, so a
 * check never runs and never reports anything.
 */
public class UpdateChecker {

    public UpdateChecker(Activity activity) {
    }

    public static void setSuccessfulChecksRequired(int checks) {
    }

    public static void start() {
    }
}
