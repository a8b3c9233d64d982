package com.lorbebex.common.android.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Common Widget Creation Utils and Definitions.
 * 
 */
public class CommonWidgetUtils {
	
	private static final String INTENT_DATA_URI_SCHEME_NOOM = "noom";

	public static final Uri WIDGET_CLICK = Uri.parse("wsl://widgets/intent_originated_from_click_on_widget");
	
	/**
	 * Make widget click launch the given activity with the given intent action.
	 */
	public static void bindIntentActionToClickEventOfView(Context context,
			String servicesPackageName,
			RemoteViews views,
			Class<? extends Activity> activityToLaunch,
			String intentAction,
			int viewId,
			String dataSchemeTag) {
		// The explicit component makes the intent resolve only to that activity in
		// servicesPackageName. NEW_TASK is set because a widget click has no calling activity
		// task.
		Intent intent = new Intent(intentAction);
		intent.setComponent(new ComponentName(servicesPackageName, activityToLaunch.getName()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		bindIntentToClickEventOfView(context, views, intent, viewId, dataSchemeTag);
	}

	/**
	 * Puts noom scheme data with a timestamp on the intent to make it unique.
	 */
	public static void bindIntentToClickEventOfView(Context context,
			RemoteViews views,
			Intent intentToLaunch,
			int viewId,
			String dataSchemeTag) {
		// Data must be set before the PendingIntent is built. With a fixed requestCode and flags
		// 0, a PendingIntent matching on action, data and component would be reused, so the
		// timestamp keeps the binding of each view distinct.
		setIntentData(intentToLaunch, dataSchemeTag);
		views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, 
				1 /* requestCode */, 
				intentToLaunch,
				0));
	}
	
	private static void setIntentData(Intent baseIntent, String dataSchemeTag) {
		// For example, tag "steps" at 12345 ms gives noom:steps#12345.
		baseIntent.setData(Uri.fromParts(INTENT_DATA_URI_SCHEME_NOOM, 
				dataSchemeTag,
				String.valueOf(System.currentTimeMillis())));
	}
}
