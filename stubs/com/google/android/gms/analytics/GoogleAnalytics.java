/* Stand-in for Google Analytics (its served package needs parts not served here): hits go to the log. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracker's settings resource is not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
