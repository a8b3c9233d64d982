/*
 * Stand-in for the Flurry SDK (an analytics and ad service that cannot be had here):
 * only what the project's code touches.
 */
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {
    /** Logs the event instead of sending it to Flurry. */
    public static void onEvent(String eventName) {
        Log.i("FlurryAgent", eventName);
    }
}
