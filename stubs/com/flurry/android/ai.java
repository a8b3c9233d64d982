/*
 * Stand-in for the Flurry SDK (an analytics and ad service that cannot be had here):
 * only what the project's code touches.
 */
package com.flurry.android;

import android.util.Log;

/** The SDK's logger. */
final class ai {
    static void a(String tag, String message) {
        Log.w(tag, message);
    }
}
