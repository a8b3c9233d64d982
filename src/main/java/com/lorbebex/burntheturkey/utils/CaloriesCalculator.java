/*
 * Works out how many calories have been burned since a start date, measured against a fixed
 * 3000-calorie turkey, and reports the result as calories left, a fraction or a percentage. The
 * constructor does all the work once. It reads the running pedometer and non-pedometer totals from
 * the turkey preference file. It then either adds a pending pedometer delta or recounts the
 * non-pedometer part from two content providers, and finally writes both totals back and clears
 * the change flag. During the recount, the Calorific pass can also post a once-a-day notification
 * and record it in UserSettings. Every getter reads only the final caloriesBurned field.
 */
package com.lorbebex.burntheturkey.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.lorbebex.CardioTrainer.contentprovider.ExerciseInfoProviderSchema;
import com.lorbebex.activitymonitor.BurnTheTurkeyIntegrationConstants;
import com.lorbebex.burntheturkey.NotificationActivity;
import com.lorbebex.burntheturkey.R;
import com.lorbebex.burntheturkey.UserSettings;
import com.lorbebex.calorific.contentprovider.CaloriesBurnedProviderSchema;
import com.lorbebex.common.android.utils.LaunchUtils;
import com.lorbebex.common.android.utils.NotificationHelper;
import com.lorbebex.common.android.utils.PreferenceFileHelper;
import com.lorbebex.common.sql.SqlDateUtils;

import java.util.Calendar;

public class CaloriesCalculator {
	/**
	 * Calories needed to burn one turkey; a total at or above it counts as eaten, and the widget
	 * shows this number before any burn has started.
	 */
	public static final int CALORIES_IN_ONE_TURKEY = 3000;
	/**
	 * Sum of the pedometer and non-pedometer calories, fixed in the constructor; it can exceed the
	 * turkey size, which makes calories left negative.
	 */
	private final int caloriesBurned;

	/**
	 * Posts the turkey-burned notification, which opens NotificationActivity, then stores today's
	 * SQL date string so the Calorific pass skips the notification for the rest of that day.
	 */
	private void sendNotification(Context context, UserSettings userSettings, int caloriesBurned, Calendar today) {
		Intent intent = LaunchUtils.createIntentToLaunchAppLikeLauncher(context, NotificationActivity.class);
		NotificationHelper notificationHelper = new NotificationHelper(context, R.string.notification_turkey_burned_title);
		String title = context.getString(R.string.notification_turkey_burned_title, caloriesBurned);
		notificationHelper.showNotification(title, context.getString(R.string.notification_turkey_burned_text), title, intent, R.drawable.notification_icon);
		userSettings.setTurkeyBurnedNotificationSent(SqlDateUtils.getSQLDateString(today));
	}

	public CaloriesCalculator(Context context, String startedDate) {
		PreferenceFileHelper fh = new PreferenceFileHelper(context, BurnTheTurkeyIntegrationConstants.TURKEY_FILE_NAME);
		int pedometerCaloriesBurned = fh.getInt(BurnTheTurkeyIntegrationConstants.PEDOMETER_BURNED_CALORIES, 0);
		int nonPedometerCaloriesBurned = fh.getInt(BurnTheTurkeyIntegrationConstants.NON_PEDOMETER_BURNED_CALORIES, 0);
		// When set, only the pending pedometer delta is added and the saved non-pedometer total is
		// reused, so both provider queries are skipped.
		boolean pedometerHasChanged = fh.getBoolean(BurnTheTurkeyIntegrationConstants.PEDOMETER_HAS_CHANGED_KEY, false);
		if (pedometerHasChanged) {
			// The delta is stored as a long and narrowed to int here.
			int newPedometerCaloriesBurned = (int) fh.getLong(BurnTheTurkeyIntegrationConstants.PEDOMETER_NEW_CALORIES_KEY, 0);
			pedometerCaloriesBurned += newPedometerCaloriesBurned;
		} else {
			int ctCaloriesBurned = getCaloriesBurnedSincePointInTimeFromCT(context, startedDate);
			int notificationCalories = getCaloriesBurnedSincePointInTimeFromCalorific(context, startedDate);
			// This replaces the saved non-pedometer total instead of adding to it, because both
			// providers are recounted from the start date.
			nonPedometerCaloriesBurned = ctCaloriesBurned + notificationCalories;
		}
		caloriesBurned = pedometerCaloriesBurned + nonPedometerCaloriesBurned;
		// caloriesBurned must already be assigned because isTurkeyEaten reads it. The eaten flag
		// is only ever set to 1 here and is never cleared, and it stops later notifications in the
		// Calorific pass.
		if (isTurkeyEaten()) {
			new PreferenceFileHelper(context, BurnTheTurkeyIntegrationConstants.TURKEY_FILE_NAME).setInt(BurnTheTurkeyIntegrationConstants.WAS_TURKEY_EATEN, 1);
		}
		// Writing the totals back and clearing the flag means the next construction without a new
		// pedometer change recounts the providers, while a change adds its delta to the saved
		// pedometer total.
		fh.setInt(BurnTheTurkeyIntegrationConstants.PEDOMETER_BURNED_CALORIES, pedometerCaloriesBurned);
		fh.setInt(BurnTheTurkeyIntegrationConstants.NON_PEDOMETER_BURNED_CALORIES, nonPedometerCaloriesBurned);
		fh.setBoolean(BurnTheTurkeyIntegrationConstants.PEDOMETER_HAS_CHANGED_KEY, false);
	}

	@SuppressWarnings({"deprecation"})
	private int getCaloriesBurnedSincePointInTimeFromCT(Context context, String startedDate) {
		ContentResolver resolver = context.getContentResolver();
		String[] projections = new String[]{ExerciseInfoProviderSchema.COLUMN_CALORIES_BURNT, ExerciseInfoProviderSchema.COLUMN_TIMESTAMP, ExerciseInfoProviderSchema.COLUMN_DURATION, ExerciseInfoProviderSchema.COLUMN_IS_MANUAL, ExerciseInfoProviderSchema.COLUMN_CALORIES_FROM_STEPS};
		// No selection or sort order is given, so rows arrive in whatever order the provider
		// returns them.
		Cursor cursor = resolver.query(ExerciseInfoProviderSchema.getNoomOrCardioTrainerContentUri(context), projections, null, null, null);
		float caloriesBurnedSinceStart = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long timestamp = cursor.getLong(cursor.getColumnIndex(ExerciseInfoProviderSchema.COLUMN_TIMESTAMP));
				// Parsed again for every row, although the result is the same each time.
				long startedTime = SqlDateUtils.getCalendarFromSQLStringWithMinuteAccuracy(startedDate).getTimeInMillis();
				// Summing stops at the first row older than the start, so only the leading run of
				// rows at or after it is counted.
				if (timestamp >= startedTime) {
					boolean wasManualEntry = cursor.getInt(cursor.getColumnIndex(ExerciseInfoProviderSchema.COLUMN_IS_MANUAL)) != 0;
					if (!wasManualEntry) {
						// For automatic entries the step calories are taken out of the burnt
						// total; for example, 250 burnt with 100 from steps adds 150.
						caloriesBurnedSinceStart -= cursor.getInt(cursor.getColumnIndex(ExerciseInfoProviderSchema.COLUMN_CALORIES_FROM_STEPS));
					}
					caloriesBurnedSinceStart += cursor.getFloat(cursor.getColumnIndex(ExerciseInfoProviderSchema.COLUMN_CALORIES_BURNT));
				} else {
					break;
				}
			}
			cursor.close();
		}
		// The sum is kept as a float and truncated once at the end.
		return (int) caloriesBurnedSinceStart;
	}

	private int getCaloriesBurnedSincePointInTimeFromCalorific(Context context, String startedDate) {
		ContentResolver resolver = context.getContentResolver();
		String[] projection = CaloriesBurnedProviderSchema.COLUMN_NAMES;
		// startedDate is passed as the selection string, so how rows are filtered is left to the
		// provider.
		Cursor cursor = resolver.query(CaloriesBurnedProviderSchema.CONTENT_URI, projection, startedDate, null, null);
		int caloriesBurnedFromNotification = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long currentCalorificDate = SqlDateUtils.getCalendarFromSQLStringWithMinuteAccuracy(cursor.getString(cursor.getColumnIndex(CaloriesBurnedProviderSchema.COLUMN_DATE))).getTimeInMillis();
				// Rows are cut off at the start of the started day, not at its minute, so a row
				// from earlier that same day still counts.
				long startedDateMilliseconds = SqlDateUtils.getBeginningOfDay(SqlDateUtils.getCalendarFromSQLStringWithMinuteAccuracy(startedDate)).getTimeInMillis();
				Calendar dateToProcess = SqlDateUtils.get6AmOnDay(SqlDateUtils.getCalendarFromTimeInMillis(currentCalorificDate));
				Calendar today = SqlDateUtils.get6AmOnDay(Calendar.getInstance());
				float caloriesBurnedToBeDisplayedForDayOfCalorific = cursor.getFloat(cursor.getColumnIndex(CaloriesBurnedProviderSchema.COLUMN_CALORIES_BURNED));
				// Both sides are normalized to 6 AM on their day, so any row dated on the current
				// day matches.
				if (dateToProcess.equals(today)) {
					UserSettings userSettings = new UserSettings(context);
					// The notification fires at most once a day: the saved date must differ from
					// today's, and the turkey-eaten flag must not be 1.
					boolean notificationNotSent = !(userSettings.whenTurkeyBurnedNotificationSent().equals(SqlDateUtils.getSQLDateString(today)));
					if (notificationNotSent) {
						PreferenceFileHelper preferenceFileHelper = new PreferenceFileHelper(context, BurnTheTurkeyIntegrationConstants.TURKEY_FILE_NAME);
						boolean turkeyNotEaten = preferenceFileHelper.getInt(BurnTheTurkeyIntegrationConstants.WAS_TURKEY_EATEN, 0) != 1;
						if (turkeyNotEaten) {
							// The day's burned, budget and eaten values are saved to the turkey
							// preference file just before the notification is posted.
							preferenceFileHelper.setInt(BurnTheTurkeyIntegrationConstants.CALORIES_BURNED, (int) caloriesBurnedToBeDisplayedForDayOfCalorific);
							preferenceFileHelper.setInt(BurnTheTurkeyIntegrationConstants.NOOM_BUDGET, cursor.getInt(cursor.getColumnIndex(CaloriesBurnedProviderSchema.COLUMN_NOOM_BUDGET)));
							preferenceFileHelper.setInt(BurnTheTurkeyIntegrationConstants.CALORIES_EATEN, cursor.getInt(cursor.getColumnIndex(CaloriesBurnedProviderSchema.COLUMN_CALORIES_EATEN)));
							sendNotification(context, userSettings, (int) caloriesBurnedToBeDisplayedForDayOfCalorific, today);
						}
					}
				}
				// The today check runs before this cutoff, so a row for today is still considered
				// for a notification; the first row older than the start day ends the loop.
				if (currentCalorificDate < startedDateMilliseconds) {
					break;
				}
				// int += float truncates after each addition (10 + 2.7 gives 12), so fractions are
				// dropped row by row.
				caloriesBurnedFromNotification += caloriesBurnedToBeDisplayedForDayOfCalorific;

			}
			cursor.close();
		}
		return caloriesBurnedFromNotification;
	}

	public int getCaloriesLeft() {
		// Goes negative once the turkey is passed; for example, 3200 burned gives -200.
		return CALORIES_IN_ONE_TURKEY - caloriesBurned;
	}

	public int getCaloriesBurned() {
		return caloriesBurned;
	}

	public boolean wereAnyCaloriesBurned() {
		return caloriesBurned > 0;
	}

	// between 0 and 1
	public float getCaloriesBurnedFraction() {
		// An eaten turkey returns exactly 1.0; otherwise, for example, 1500 / 3000 gives 0.5.
		return isTurkeyEaten() ? 1.0f : (float) caloriesBurned / CALORIES_IN_ONE_TURKEY;
	}

	public boolean isTurkeyEaten() {
		return caloriesBurned >= CALORIES_IN_ONE_TURKEY;
	}

	public String formatCaloriesLeft() {
		return String.valueOf(getCaloriesLeft());
	}

	public String formatCaloriesBurned() {
		return String.valueOf(getCaloriesBurned());
	}

	public String formatPercentage() {
		// Truncates rather than rounds; a fraction of 0.456 gives 45.
		int percent = (int) (getCaloriesBurnedFraction() * 100);
		// Zero comes back as " 0" with a leading space; no other value has one.
		return percent == 0 ? " 0" : String.valueOf(percent);
	}
}
