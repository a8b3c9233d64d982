/*
 * Activity with no UI that records a store-visit event, opens the store page for an application id
 * and referrer passed as extras, cancels the related notification, and then finishes at once.
 */
package com.solveren.wlc.promo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorbebex.common.android.utils.NotificationHelper;
import com.lorbebex.common.android.utils.WslEventTracker;

public class MarketProxyActivity extends Activity {

    public static final String APPLICATION = "APPLICATION_KEY";
    public static final String REFERRER = "REFERRER_KEY";
    public static final int MARKET_NOTIFICATION_ID = 70896;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // getExtras() must be non-null here; an absent key gives a null string, which the URI then
        // contains as "null".
        String application = getIntent().getExtras().getString(APPLICATION);
        String referrer = getIntent().getExtras().getString(REFERRER);
        WslEventTracker.sendEventToServer(this, referrer, "went_to_market", application);
        goToMarket(application, referrer);
        new NotificationHelper(this, MARKET_NOTIFICATION_ID).cancelNotification();
        finish();
    }
    
    private void goToMarket(String application, String referrer) {
        try {
            // Tries the market scheme first; when no installed activity handles it, startActivity
            // throws ActivityNotFoundException and the same listing is opened over http instead.
            Uri uri = Uri.parse("market://details?id=" + application + "&referrer="+referrer);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + application + "&referrer="+referrer);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


}
