package com.lorbebex.burntheturkey;

import android.content.Context;

import com.lorbebex.common.android.utils.PreferenceFileHelper;

/**
 * The app's own settings: widget and reminder state, and when the turkey-burned notification was sent.
 */
public class UserSettings extends PreferenceFileHelper {
	private static final String KEY_LAST_SCHEDULED_REMINDER_TIME = "last_scheduled_reminder_time";
	private static final String KEY_REMINDER_COUNT = "reminder_count";
	private static final String KEY_TURKEY_BURNED_NOTIFICATION_SENT = "turkey_burned_notification_sent";

	public UserSettings(Context context) {
		super(context, "UserSettings");
	}

	public long getLastScheduledReminderTime() {
		return getLong(KEY_LAST_SCHEDULED_REMINDER_TIME, 0);
	}

	public void setLastScheduledReminderTime(long time) {
		setLong(KEY_LAST_SCHEDULED_REMINDER_TIME, time);
	}

	public int getReminderCount() {
		return getInt(KEY_REMINDER_COUNT, 0);
	}

	public void incrementReminderCount() {
		setInt(KEY_REMINDER_COUNT, getReminderCount() + 1);
	}

	/**
	 * @return the SQL date of the day the notification was last sent, "" if never
	 */
	public String whenTurkeyBurnedNotificationSent() {
		return getString(KEY_TURKEY_BURNED_NOTIFICATION_SENT, "");
	}

	public void setTurkeyBurnedNotificationSent(String sqlDate) {
		setString(KEY_TURKEY_BURNED_NOTIFICATION_SENT, sqlDate);
	}
}
