package com.lorbebex.burntheturkey.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.lorbebex.CardioTrainer.contentprovider.ExerciseInfoProviderSchema;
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
	public static final int CALORIES_IN_ONE_TURKEY = 3000;
	private final int caloriesBurned;

	private void sendNotification(Context context, UserSettings userSettings, int caloriesBurned, Calendar today) {
		Intent intent = LaunchUtils.createIntentToLaunchAppLikeLauncher(context, NotificationActivity.class);
		NotificationHelper notificationHelper = new NotificationHelper(context, R.string.notification_turkey_burned_title);
		String title = context.getString(R.string.notification_turkey_burned_title, caloriesBurned);
		notificationHelper.showNotification(title, context.getString(R.string.notification_turkey_burned_text), title, intent, R.drawable.notification_icon);
		userSettings.setTurkeyBurnedNotificationSent(SqlDateUtils.getSQLDateString(today));
	}

	public CaloriesCalculator(Context context, String startedDate) {
		PreferenceFileHelper fh = new PreferenceFileHelper(context, "turkey_pedometer");
		int pedometerCaloriesBurned = fh.getInt("pedometer_burned_calories", 0);
		int nonPedometerCaloriesBurned = fh.getInt("non_pedometer_burned_calories", 0);
		boolean pedometerHasChanged = fh.getBoolean("pedometer_has_changed", false);
		if (pedometerHasChanged) {
			int newPedometerCaloriesBurned = (int) fh.getLong("pedometer_new_calories", 0);
			pedometerCaloriesBurned += newPedometerCaloriesBurned;
		} else {
			int ctCaloriesBurned = getCaloriesBurnedSincePointInTimeFromCT(context, startedDate);
			int notificationCalories = getCaloriesBurnedSincePointInTimeFromCalorific(context, startedDate);
			nonPedometerCaloriesBurned = ctCaloriesBurned + notificationCalories;
		}
		caloriesBurned = pedometerCaloriesBurned + nonPedometerCaloriesBurned;
		if (isTurkeyEaten()) {
			new PreferenceFileHelper(context, "turkey_pedometer").setInt("was_turkey_eaten", 1);
		}
		fh.setInt("pedometer_burned_calories", pedometerCaloriesBurned);
		fh.setInt("non_pedometer_burned_calories", nonPedometerCaloriesBurned);
		fh.setBoolean("pedometer_has_changed", false);
	}

	@SuppressWarnings({"deprecation"})
	private int getCaloriesBurnedSincePointInTimeFromCT(Context context, String startedDate) {
		ContentResolver resolver = context.getContentResolver();
		String[] projections = new String[]{"caloriesBurnt", "timestamp", "duration", "isManual", "stepsCalories"};
		Cursor cursor = resolver.query(ExerciseInfoProviderSchema.getNoomOrCardioTrainerContentUri(context), projections, null, null, null);
		float caloriesBurnedSinceStart = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
				Long startedTime = SqlDateUtils.getCalendarFromSQLStringWithMinuteAccuracy(startedDate).getTimeInMillis();
				if (timestamp >= startedTime) {
					boolean wasManualEntry = cursor.getInt(cursor.getColumnIndex("isManual")) != 0;
					if (!wasManualEntry) {
						caloriesBurnedSinceStart -= cursor.getInt(cursor.getColumnIndex("stepsCalories"));
					}
					caloriesBurnedSinceStart += cursor.getFloat(cursor.getColumnIndex("caloriesBurnt"));
				} else {
					break;
				}
			}
			cursor.close();
		}
		return (int) caloriesBurnedSinceStart;
	}

	private int getCaloriesBurnedSincePointInTimeFromCalorific(Context context, String startedDate) {
		ContentResolver resolver = context.getContentResolver();
		String[] projection = CaloriesBurnedProviderSchema.COLUMN_NAMES;
		Cursor cursor = resolver.query(CaloriesBurnedProviderSchema.CONTENT_URI, projection, startedDate, null, null);
		int caloriesBurnedFromNotification = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Long currentCalorificDate = SqlDateUtils.getCalendarFromSQLStringWithMinuteAccuracy(cursor.getString(cursor.getColumnIndex("date"))).getTimeInMillis();
				Long startedDateMilliseconds = SqlDateUtils.getBeginningOfDay(SqlDateUtils.getCalendarFromSQLStringWithMinuteAccuracy(startedDate)).getTimeInMillis();
				Calendar dateToProcess = SqlDateUtils.get6AmOnDay(SqlDateUtils.getCalendarFromTimeInMillis(currentCalorificDate));
				Calendar today = SqlDateUtils.get6AmOnDay(Calendar.getInstance());
				float caloriesBurnedToBeDisplayedForDayOfCalorific = cursor.getFloat(cursor.getColumnIndex("calories_burned"));
				if (dateToProcess.equals(today)) {
					UserSettings userSettings = new UserSettings(context);
					boolean notificationNotSent = !(userSettings.whenTurkeyBurnedNotificationSent().equals(SqlDateUtils.getSQLDateString(today)));
					if (notificationNotSent) {
						PreferenceFileHelper preferenceFileHelper = new PreferenceFileHelper(context, "turkey_pedometer");
						boolean turkeyNotEaten = preferenceFileHelper.getInt("was_turkey_eaten", 0) != 1;
						if (turkeyNotEaten) {
							preferenceFileHelper.setInt("calories_burned", (int) caloriesBurnedToBeDisplayedForDayOfCalorific);
							preferenceFileHelper.setInt("noom_budget", cursor.getInt(cursor.getColumnIndex("noom_budget")));
							preferenceFileHelper.setInt("calories_eaten", cursor.getInt(cursor.getColumnIndex("calories_eaten")));
							sendNotification(context, userSettings, (int) caloriesBurnedToBeDisplayedForDayOfCalorific, today);
						}
					}
				}
				if (currentCalorificDate < startedDateMilliseconds) {
					break;
				}
				caloriesBurnedFromNotification += caloriesBurnedToBeDisplayedForDayOfCalorific;

			}
			cursor.close();
		}
		return caloriesBurnedFromNotification;
	}

	public int getCaloriesLeft() {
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
		int percent = (int) (getCaloriesBurnedFraction() * 100);
		return percent == 0 ? " 0" : String.valueOf(percent);
	}
}
