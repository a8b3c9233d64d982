/*
 * Tests the dialogs opened by a widget click and by the turkey-burned notification. Each test
 * seeds preferences, provider rows and the NOOM package before the click. The before-start dialog
 * either records a start and opens the package, or, when the signature differs, opens the market
 * link. The during and after dialogs show day counts, calories and progress images. The
 * notification dialog compares calories eaten with the budget. Each test ends by clicking a button
 * and checking that the activity finishes.
 */
package com.lorbebex.burntheturkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbebex.activitymonitor.BurnTheTurkeyIntegrationConstants;
import com.lorbebex.common.android.utils.PreferenceFileHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class DialogsTest extends AppTestBase {

	private void assertNoomStarted() {
		// Consumes the next started intent, so it must follow the click that launched the package,
		// with no other start in between.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(NOOM, started.getComponent().getPackageName());
	}

	private void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Click handlers may post work, so the looper is idled before any assertion.
		idle();
	}

	@Test
	public void beforeDialogStartsTheBurnWithNoom() {
		installNoom();
		Activity before = clickWidget(addWidget());
		assertEquals(View.GONE, before.findViewById(R.id.paragraph_to_delete).getVisibility());
		click(before, R.id.startNoomButton);
		assertTrue(new PreferenceFileHelper(app, "GlobalPreferences").hasKey("key_date_started"));
		assertNoomStarted();
		assertTrue(before.isFinishing());
	}

	@Test
	public void beforeDialogWithoutSignedNoomOffersTheMarket() {
		// A signature unlike the app's makes checkSignatures fail, so the installed package is
		// treated like a missing one.
		installNoom("ffee");
		View widget = addWidget();
		Activity dismissed = clickWidget(widget);
		// Dismissing alone must finish the dialog; the widget is then clicked again for the market
		// check.
		click(dismissed, R.id.dismissButton);
		assertTrue(dismissed.isFinishing());

		Activity before = clickWidget(widget);
		assertEquals("Get Noom Now", text(before, R.id.startNoomButton));
		click(before, R.id.startNoomButton);
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + NOOM, market.getDataString());
		assertTrue(before.isFinishing());
		// Sending the user to the market must not record a start time.
		assertFalse(new PreferenceFileHelper(app, "GlobalPreferences").hasKey("key_date_started"));
	}

	@Test
	public void duringDialogShowsTheDayAndTheCalories() {
		installNoom();
		startBurn(Calendar.getInstance());
		// One manual 1500-calorie row, stamped a minute after the start, counts toward the burn.
		// Out of 3000, that leaves 1500 to burn, or 50% complete.
		addExercise(System.currentTimeMillis() + 60000, 1500, true, 0);
		Activity during = clickWidget(addWidget());
		assertEquals("Day 1", text(during, R.id.day));
		assertEquals("1500", text(during, R.id.cals_burned));
		assertEquals("1500", text(during, R.id.cals_left));
		assertEquals("50% complete", text(during, R.id.percent_complete));
		assertEquals(R.drawable.dialog_progressbar10, image(during.getWindow().getDecorView(), R.id.progress_bar));
		assertEquals(R.drawable.turkey5, image(during.getWindow().getDecorView(), R.id.turkey_image));
		click(during, R.id.startNoomButton);
		assertNoomStarted();
		click(during, R.id.dismissButton);
		assertTrue(during.isFinishing());
	}

	@Test
	public void afterDialogCountsTheDays() {
		installNoom();
		startBurn(Calendar.getInstance());
		// 3000 calories burn the whole turkey, so the after dialog shows. A start today counts as
		// day 1, with the singular label.
		addExercise(System.currentTimeMillis() + 60000, 3000, true, 0);
		Activity afterOneDay = clickWidget(addWidget());
		assertEquals("1", text(afterOneDay, R.id.day));
		assertEquals("day", text(afterOneDay, R.id.daysDisplay));
		click(afterOneDay, R.id.startNoomButton);
		assertNoomStarted();
		click(afterOneDay, R.id.dismissButton);
		assertTrue(afterOneDay.isFinishing());

		// Moving the start two days back makes it the third day, with the plural label. The
		// exercise row is still after the start.
		startBurn(daysAgo(2));
		Activity afterThreeDays = clickWidget(addWidget());
		assertEquals("3", text(afterThreeDays, R.id.day));
		assertEquals("days", text(afterThreeDays, R.id.daysDisplay));
	}

	@Test
	public void notificationDialogComparesWithTheNoomBudget() {
		installNoom();
		startBurn(daysAgo(1));
		// Today's row has 2500 eaten against a 2000 budget, so the text must say above.
		addCalorificDay(Calendar.getInstance(), 400, 2500, 2000);
		addWidget();
		// Replays the intent saved in the notification's PendingIntent, as a tap would, then
		// builds the started activity.
		app.startActivity(shadowOf(notification(R.string.notification_turkey_burned_title).contentIntent).getSavedIntent());
		Activity above = startNextActivity();
		assertEquals("Today you ate 2500 calories and burned 400.", text(above, R.id.calories_burned));
		assertEquals("That is above your Noom budget of 2000 calories.", text(above, R.id.noom_budget));
		click(above, R.id.startNoomButton);
		assertNoomStarted();
		assertTrue(above.isFinishing());

		// Writing 1500 to the turkey preferences file changes the eaten value the test expects the
		// dialog to show. The same 2000 budget now gives below. The activity is built directly,
		// without the notification's intent.
		new PreferenceFileHelper(app, BurnTheTurkeyIntegrationConstants.TURKEY_FILE_NAME).setInt(BurnTheTurkeyIntegrationConstants.CALORIES_EATEN, 1500);
		Activity below = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		assertEquals("That is below your Noom budget of 2000 calories.", text(below, R.id.noom_budget));
		click(below, R.id.dismissButton);
		assertTrue(below.isFinishing());
	}
}
