/*
 * Tests what the widget shows as data arrives: remaining calories, turkey and progress images, and
 * the turkey-burned notification. It also tests refreshes from periodic updates and broadcasts.
 * burnHalfTheTurkey seeds a burn that leaves 1500 of 3000 calories, and each change is followed by
 * idling the looper before the widget view is read.
 */
package com.lorbebex.burntheturkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorbebex.CardioTrainer.contentprovider.ExerciseInfoChangedBroadcaster;
import com.lorbebex.activitymonitor.BurnTheTurkeyIntegrationConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

public class WidgetTest extends AppTestBase {

	private void periodicUpdate() {
		// Builds the update broadcast that a periodic refresh sends: addressed to the provider and
		// carrying the ids of all its widgets.
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.setComponent(new ComponentName(app, TurkeyWidgetProvider.class));
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(app).getAppWidgetIds(update.getComponent()));
		app.sendBroadcast(update);
		idle();
	}

	/** A start two days ago; since then 1000 exercise calories (600 manual, 500 less 100 steps) and 500 from Calorific today. */
	private void burnHalfTheTurkey() {
		installNoom();
		Calendar start = daysAgo(2);
		startBurn(start);
		long now = System.currentTimeMillis();
		addExercise(now - 60000, 600, true, 100);
		addExercise(now - 120000, 500, false, 100);
		// The row a minute before the start and the day three days back are ignored. That leaves
		// 600 + 400 + 500 = 1500 counted toward 3000, so 1500 remain.
		addExercise(start.getTimeInMillis() - 60000, 1000, true, 0);
		addCalorificDay(Calendar.getInstance(), 500, 1800, 2000);
		addCalorificDay(daysAgo(3), 700, 1800, 2000);
	}

	@Test
	public void addedWidgetShowsTheWholeTurkeyAndLogsOnce() {
		// A reminder is posted first, to check that adding the widget clears it.
		app.sendBroadcast(new Intent("com.lorbebex.CardioTrainer.widget.REMINDER_ALERT"));
		idle();
		assertNotNull(notification(R.string.install_widget_reminder_title));
		View widget = addWidget();
		// With no start time, the widget shows the full 3000 and the initial images.
		assertEquals("3000", widgetCalories(widget));
		assertEquals(R.drawable.widget_initial_state, image(widget, android.R.id.checkbox));
		assertEquals(R.drawable.widget_progressbar00, image(widget, android.R.id.icon2));
		assertNull(notification(R.string.install_widget_reminder_title));

		// Two more updates must not log the first-display event again.
		periodicUpdate();
		periodicUpdate();
		assertEquals(1, ShadowLog.getLogsForTag("FlurryAgent").stream()
				.filter(log -> log.msg.equals("Widget displayed for the first time")).count());
	}

	@Test
	public void caloriesSinceTheStartCountDown() {
		burnHalfTheTurkey();
		View widget = addWidget();
		assertEquals("1500", widgetCalories(widget));
		assertEquals(R.drawable.widget_progressbar10, image(widget, android.R.id.icon2));
		assertEquals(R.drawable.turkey5, image(widget, android.R.id.checkbox));

		Notification burned = notification(R.string.notification_turkey_burned_title);
		// The title is the string resource formatted with 500, the burned value of today's calorie
		// row.
		assertEquals(app.getString(R.string.notification_turkey_burned_title, 500), burned.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(NotificationActivity.class.getName(), shadowOf(burned.contentIntent).getSavedIntent().getComponent().getClassName());
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// After cancelling, a periodic update on the same day must not post the notification
		// again.
		periodicUpdate();
		assertNull(notification(R.string.notification_turkey_burned_title));

		// 1600 more is above the 1500 left, so the widget shows 0 rather than a negative number,
		// along with the final images.
		addExercise(System.currentTimeMillis(), 1600, true, 0);
		periodicUpdate();
		assertEquals("0", widgetCalories(widget));
		assertEquals(R.drawable.turkey_burn_over, image(widget, android.R.id.checkbox));
		assertEquals(R.drawable.widget_progressbar20, image(widget, android.R.id.icon2));
	}

	@Test
	public void pedometerAndExerciseBroadcastsRefreshTheWidget() {
		burnHalfTheTurkey();
		View widget = addWidget();
		Intent steps = new Intent(BurnTheTurkeyIntegrationConstants.ACTION);
		// A broadcast of 120 calories as a long extra lowers 1500 to 1380.
		steps.putExtra(BurnTheTurkeyIntegrationConstants.INTENT_NEW_CALORIES_KEY, 120L);
		app.sendBroadcast(steps);
		idle();
		assertEquals("1380", widgetCalories(widget));

		addExercise(System.currentTimeMillis(), 300, true, 0);
		// 300 more manual calories plus the change broadcast lower the count to 1080; the 120 from
		// the earlier broadcast still counts.
		ExerciseInfoChangedBroadcaster.onExerciseInfoChanged(app);
		idle();
		assertEquals("1080", widgetCalories(widget));
	}
}
