/*
 * Reports whether the device has network connectivity by asking the system connectivity service
 * for its active network.
 */
package com.lorbebex.CardioTrainer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {
    
    /**
     * Returns whether or not we are currently on-line.
     */
    public static boolean isOnline(final Context context) {
        final ConnectivityManager conMgr =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // A null result means there is no active network; a network that exists but is not yet
        // connected also counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }
    
}
