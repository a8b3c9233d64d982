/*
 * Posts and cancels a notification keyed by one id from the caller, and the same id is the pending
 * intent's request code.
 */
package com.lorbebex.common.android.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Shows and cancels the one notification that has this id.
 */
public class NotificationHelper {
	private final Context context;
	private final int notificationId;

	public NotificationHelper(Context context, int notificationId) {
		this.context = context;
		this.notificationId = notificationId;
	}

	@SuppressWarnings("deprecation")
	public void showNotification(String title, String text, String ticker, Intent intent, int icon) {
		// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with this id, so a
		// repeated notification opens with the newest intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Auto-cancel removes the notification once the user taps it.
		Notification notification = new Notification.Builder(context)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(ticker)
				.setSmallIcon(icon)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		getNotificationManager().notify(notificationId, notification);
	}

	public void cancelNotification() {
		getNotificationManager().cancel(notificationId);
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
