/*
 * Keeps the home-screen widget current. Each periodic update marks the widget as displayed and
 * starts a background refresh, and two broadcasts also start a refresh. Before refreshing, a
 * pedometer broadcast stores its new-calorie count and a changed flag in the turkey preferences
 * file.
 */
package com.lorbebex.burntheturkey;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.lorbebex.CardioTrainer.contentprovider.ExerciseInfoChangedBroadcaster;
import com.lorbebex.activitymonitor.BurnTheTurkeyIntegrationConstants;
import com.lorbebex.burntheturkey.screens.WidgetUpdateTask;
import com.lorbebex.burntheturkey.widget.WidgetInstalledHelper;
import com.lorbebex.common.android.utils.PreferenceFileHelper;

/**
 * The home-screen widget: refreshed periodically, and when the pedometer or the exercise info reports new calories.
 */
public class TurkeyWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		WidgetInstalledHelper.onWidgetDisplayed(context);
		refresh(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass call still dispatches the standard widget actions, such as an update, to
		// onUpdate.
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (BurnTheTurkeyIntegrationConstants.ACTION.equals(action)) {
			PreferenceFileHelper pedometerFile = new PreferenceFileHelper(context, BurnTheTurkeyIntegrationConstants.TURKEY_FILE_NAME);
			// A broadcast without the extra stores 0 new calories, and the changed flag below is
			// still set.
			pedometerFile.setLong(BurnTheTurkeyIntegrationConstants.PEDOMETER_NEW_CALORIES_KEY,
					intent.getLongExtra(BurnTheTurkeyIntegrationConstants.INTENT_NEW_CALORIES_KEY, 0));
			pedometerFile.setBoolean(BurnTheTurkeyIntegrationConstants.PEDOMETER_HAS_CHANGED_KEY, true);
			refresh(context);
		} else if (ExerciseInfoChangedBroadcaster.ACTION_EXERCISE_INFO_CHANGED.equals(action)) {
			refresh(context);
		}
	}

	private static void refresh(Context context) {
		// The application context is used because the task can outlive this receiver's short call.
		new WidgetUpdateTask(context.getApplicationContext()).execute();
	}
}
