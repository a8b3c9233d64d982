package com.lorbebex.burntheturkey;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.lorbebex.common.android.utils.PreferenceFileHelper;

public class FlurryHelper {

	/**
	 * Logs the event to Flurry only the first time it happens.
	 */
	public static void logSingleFlurryEvent(Context context, String eventName) {
		if (new PreferenceFileHelper(context, "FlurryEvents").setBoolean(eventName, true)) {
			FlurryAgent.onEvent(eventName);
		}
	}
}
