/*
 * Receives a broadcast carrying a "referrer" string extra and saves its trimmed value in its own
 * preference file, where getLastKnownReferrer reads it later. Each non-blank value overwrites the
 * one before.
 */
package com.lorbebex.common.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tracker for the Android Market Referrer.
 */
public class AndroidMarketReferrerTracker extends BroadcastReceiver {
	
	private static final String SETTINGS_FILE_NAME = "AndroidReferrer";
	
	private static final String REFERRER_KEY = "android_market_referrer";
	
	private static final String REFERRER_EXTRA = "referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra(REFERRER_EXTRA)) {
			String referralString = intent.getStringExtra(REFERRER_EXTRA);
			// Blank or whitespace-only values are ignored, so an earlier stored referrer is kept.
			if (referralString != null && referralString.trim().length() > 0) {
				AndroidMarketReferrerTracker.setLastKnownReferrer(context, referralString.trim());
			}
		}
	}
	
    public static void setLastKnownReferrer(Context context, String referrer) {
    	new PreferenceFileHelper(context, SETTINGS_FILE_NAME).setString(REFERRER_KEY, referrer);
    }
	
    public static String getLastKnownReferrer(Context context) {
    	// Returns null until a referrer has been stored.
    	return new PreferenceFileHelper(context, SETTINGS_FILE_NAME).getString(REFERRER_KEY, null);
    }
}
