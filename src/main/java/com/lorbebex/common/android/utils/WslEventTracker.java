/*
 * Builds a GET request to the event server from three parameters and sends it on a background
 * thread, ignoring the reply.
 */
package com.lorbebex.common.android.utils;

import android.content.Context;

import com.lorbebex.common.android.file.FileDownloadUtils;

/**
 * Sends promotion events (such as went_to_market) to the event server.
 */
public class WslEventTracker {

    public static void sendEventToServer(Context context, String referrer, String event, String application) {
        final HttpRequest request = new HttpRequest(ServerFlags.WSL_EVENT_SERVER_URL.value());
        request.addParam("event", valueOrEmpty(event));
        request.addParam("referrer", valueOrEmpty(referrer));
        request.addParam("application", valueOrEmpty(application));
        // The request runs on its own named thread, so the caller never blocks on the network.
        new Thread(new Runnable() {
            public void run() {
                FileDownloadUtils.readContentFromUrlViaGet(request.toString());
            }
        }, "WslEventTracker").start();
    }

    /**
     * Null arguments become empty parameters, so every request carries all three names.
     */
    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
