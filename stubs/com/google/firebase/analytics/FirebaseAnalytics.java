// Stand-in for the Firebase Analytics SDK, not the real library. logEvent only writes one line
// to the Android log (tag "FirebaseAnalytics"): the event name and its parameters as {k=v,...}.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("{");
        if (params != null) {
            boolean firstKey = true;
            for (String key : params.keySet()) {
                if (!firstKey)
                    text.append(",");
                text.append(key).append("=").append(params.get(key));
                firstKey = false;
            }
        }
        text.append("}");
        Log.i(TAG, name + " " + text);
    }
}
