/*
 * Tracks whether the widget has been shown and schedules reminder broadcasts one day apart.
 * Showing the widget cancels the reminder notification and, the first time only, logs a Flurry
 * event and sets the widget_displayed flag. maybeCreateReminder sets a one-shot alarm a day ahead
 * unless the last scheduled one is still in the future or the reminder count in UserSettings has
 * reached three.
 */
package com.lorbebex.burntheturkey.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorbebex.burntheturkey.FlurryHelper;
import com.lorbebex.burntheturkey.R;
import com.lorbebex.burntheturkey.UserSettings;
import com.lorbebex.common.android.utils.NotificationHelper;

import java.util.Calendar;

public class WidgetInstalledHelper {
	private static final String REMINDER_INTENT_NAME = "com.lorbebex.CardioTrainer.widget.REMINDER_ALERT";
	private static final int MAX_REMINDERS = 3;
	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms, or 24 hours, which fits in an int.
	 */
	private static final int REMINDER_TIME_IN_MS = 1000 * 60 * 60 * 24;

	public static void onWidgetDisplayed(Context context) {
		new NotificationHelper(context, R.string.install_widget_reminder_title).cancelNotification();
		if (!isWidgetDisplayed(context)) {
			FlurryHelper.logSingleFlurryEvent(context, "Widget displayed for the first time");
			new UserSettings(context).setBoolean("widget_displayed", true);
		}
	}

	public static void onReminderDisplayed(Context context) {
		FlurryHelper.logSingleFlurryEvent(context, "Reminder displayed");
	}

	public static boolean isWidgetDisplayed(Context context) {
		return new UserSettings(context).getBoolean("widget_displayed", false);
	}

	public static void maybeCreateReminder(Context context) {
		UserSettings userSettings = new UserSettings(context);
		Calendar alarmTime = Calendar.getInstance();
		alarmTime.add(Calendar.MILLISECOND, REMINDER_TIME_IN_MS);
		long time = alarmTime.getTimeInMillis();
		// The last scheduled time serves as the pending marker: while it is still in the future,
		// no new alarm is set.
		if (!isReminderPending(userSettings) && !alreadyGaveManyReminders(userSettings)) {
			Intent intent = new Intent(REMINDER_INTENT_NAME);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
			// action.
			PendingIntent pendingReminderIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			// RTC uses wall-clock time and does not wake the device.
			alarmManager.set(AlarmManager.RTC, time, pendingReminderIntent);
			userSettings.setLastScheduledReminderTime(time);
		}
	}

	private static boolean alreadyGaveManyReminders(UserSettings userSettings) {
		return userSettings.getReminderCount() >= MAX_REMINDERS;
	}

	private static boolean isReminderPending(UserSettings userSettings) {
		return userSettings.getLastScheduledReminderTime() > Calendar.getInstance().getTimeInMillis();
	}

}
