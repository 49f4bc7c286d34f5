package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Crashlytics Answers (not served here): each event is written to logcat.
 */
public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        // This only logs; Answers sends events off the device.
        Log.i("Answers", "contentView " + event);
    }
}
