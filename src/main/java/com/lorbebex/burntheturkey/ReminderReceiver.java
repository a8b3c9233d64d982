/*
 * Handles the alarm that reminds the user to add the widget. Once the widget is displayed it does
 * nothing. Otherwise it posts a notification whose tap opens the how-to screen, records and counts
 * the reminder, and then lets the helper schedule the next one.
 */
package com.lorbebex.burntheturkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbebex.burntheturkey.widget.WidgetInstalledHelper;
import com.lorbebex.common.android.utils.LaunchUtils;
import com.lorbebex.common.android.utils.NotificationHelper;

/**
 * Receives the install-widget reminder alarm and reminds the user while the widget is not on the home screen.
 */
public class ReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WidgetInstalledHelper.isWidgetDisplayed(context)) {
			return;
		}
		String title = context.getString(R.string.install_widget_reminder_title);
		Intent howTo = LaunchUtils.createIntentToLaunchAppLikeLauncher(context, AfterInstallActivity.class);
		getNotificationHelper(context).showNotification(title, context.getString(R.string.install_widget_reminder_text),
				title, howTo, R.drawable.notification_icon);
		WidgetInstalledHelper.onReminderDisplayed(context);
		new UserSettings(context).incrementReminderCount();
		WidgetInstalledHelper.maybeCreateReminder(context);
	}

	public static void removeNotification(Context context) {
		getNotificationHelper(context).cancelNotification();
	}

	/**
	 * Posting and cancelling both build the helper from the reminder title's resource id, so
	 * removeNotification cancels exactly the notification that onReceive posted.
	 */
	private static NotificationHelper getNotificationHelper(Context context) {
		return new NotificationHelper(context, R.string.install_widget_reminder_title);
	}
}
