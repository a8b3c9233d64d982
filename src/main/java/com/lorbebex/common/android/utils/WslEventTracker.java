package com.lorbebex.common.android.utils;

import android.content.Context;

import com.lorbebex.common.android.file.FileDownloadUtils;

import java.net.URLEncoder;

/**
 * Sends promotion events (such as went_to_market) to the event server.
 */
public class WslEventTracker {

    public static void sendEventToServer(Context context, String referrer, String event, String application) {
        final HttpRequest request = new HttpRequest(ServerFlags.WSL_EVENT_SERVER_URL.value());
        request.addParam("event", encode(event));
        request.addParam("referrer", encode(referrer));
        request.addParam("application", encode(application));
        new Thread(new Runnable() {
            public void run() {
                FileDownloadUtils.readContentFromUrlViaGet(request.toString());
            }
        }, "WslEventTracker").start();
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value);
    }
}
