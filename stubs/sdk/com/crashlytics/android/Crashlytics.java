// Stand-in for Crashlytics: writes the crash-report breadcrumbs to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String msg) {
        // Callers pass exception messages, which may be null; Log rejects a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }
}
