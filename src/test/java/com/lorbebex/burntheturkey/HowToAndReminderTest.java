/*
 * Tests the launcher's how-to dialog and the reminder alarm it schedules. fireReminder fires the
 * next scheduled alarm after moving the stored reminder time into the past. The tests then count
 * notifications and rescheduled alarms until none remain, or check that a widget on the home
 * screen stops reminders.
 */
package com.lorbebex.burntheturkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class HowToAndReminderTest extends AppTestBase {

	/** The alarm goes off at its time: the clock reaches the reminder's time, then the alarm is sent. */
	private void fireReminder() {
		// The alarm is peeked before the settings change, so the one already scheduled is the one
		// fired.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		new UserSettings(app).setLastScheduledReminderTime(System.currentTimeMillis() - 1);
		alarms.fireAlarm(alarm);
		idle();
	}

	@Test
	public void launcherShowsHowToAndSchedulesOneReminder() {
		Activity howTo = launchApp();
		assertEquals(app.getString(R.string.howto_p2), text(howTo, R.id.howto_p2));
		assertEquals(app.getString(R.string.howto_p3), text(howTo, R.id.howto_p3));
		assertEquals(app.getString(R.string.howto_p4), text(howTo, R.id.howto_p4));
		assertEquals(R.drawable.apps, image(howTo.getWindow().getDecorView(), R.id.apps_pic));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// The single alarm must carry the REMINDER_ALERT action.
		assertEquals("com.lorbebex.CardioTrainer.widget.REMINDER_ALERT", shadowOf(scheduled.get(0).operation).getSavedIntent().getAction());
		long firstTime = scheduled.get(0).triggerAtTime;

		howTo.findViewById(R.id.dismissButton).performClick();
		assertTrue(howTo.isFinishing());

		// A second launch must keep the same single alarm at the same time, neither adding one nor
		// moving it.
		launchApp();
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(firstTime, alarms.getScheduledAlarms().get(0).triggerAtTime);
	}

	@Test
	public void reminderNotifiesUntilTheLimitAndOpensHowTo() {
		launchApp();
		fireReminder();
		Notification reminder = notification(R.string.install_widget_reminder_title);
		assertEquals(AfterInstallActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1, alarms.getScheduledAlarms().size());

		// The count starts at 1 for the reminder already fired. The loop fires each rescheduled
		// alarm until none is left, and the test expects three in all.
		int reminders = 1;
		while (alarms.peekNextScheduledAlarm() != null) {
			fireReminder();
			reminders++;
		}
		assertEquals(3, reminders);
		assertEquals(3, new UserSettings(app).getReminderCount());
		// FlurryAgent log lines show one 'Reminder displayed' event even though three reminders
		// were shown.
		assertEquals(1, ShadowLog.getLogsForTag("FlurryAgent").stream().filter(log -> log.msg.equals("Reminder displayed")).count());
	}

	@Test
	public void noReminderOnceTheWidgetIsDisplayed() {
		launchApp();
		// With the widget added, the fired reminder must post nothing and schedule no further
		// alarm.
		addWidget();
		fireReminder();
		assertNull(notification(R.string.install_widget_reminder_title));
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
