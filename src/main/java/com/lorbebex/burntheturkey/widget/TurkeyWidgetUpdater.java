package com.lorbebex.burntheturkey.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.lorbebex.burntheturkey.R;
import com.lorbebex.burntheturkey.TurkeyWidgetProvider;
import com.lorbebex.burntheturkey.WidgetClickedActivity;
import com.lorbebex.burntheturkey.utils.CaloriesCalculator;
import com.lorbebex.burntheturkey.utils.TurkeyImageSelector;
import com.lorbebex.common.android.utils.CommonWidgetUtils;
import com.lorbebex.common.android.utils.PreferenceFileHelper;
import com.lorbebex.common.android.utils.SignedPackageInstalledChecker;
import com.lorbebex.common.sql.SqlDateUtils;

import java.util.Calendar;

public class TurkeyWidgetUpdater {
	private Context context;
	private RemoteViews remoteViews;

	public TurkeyWidgetUpdater(Context context) {
		this.context = context;
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
	}

	public void update() {
		RemoteViews remoteViews = getUpdatedRemoteViews();
		ComponentName componentName = new ComponentName(context, TurkeyWidgetProvider.class);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(componentName, remoteViews);
	}

	public RemoteViews getUpdatedRemoteViews() {
		PreferenceFileHelper globalPreferences = new PreferenceFileHelper(context, "GlobalPreferences");
		if (globalPreferences.hasKey("key_date_started") && isNoomInstalled()) {
			setAfterTurkeyBurnStartedLook(globalPreferences);
		} else {
			setBeforeTurkeyBurnStartedLook();
		}

		CommonWidgetUtils.bindIntentActionToClickEventOfView(context, "com.lorbebex.burntheturkey", remoteViews, WidgetClickedActivity.class, "com.lorbebex.burntheturkey.WIDGET_CLICKED", android.R.id.primary, "Burn The Turkey");

		remoteViews.setViewVisibility(android.R.id.primary, View.VISIBLE);

		return remoteViews;
	}

	private boolean isNoomInstalled() {
		return SignedPackageInstalledChecker.checkForPackage(context, "com.lorbebex.noom");
	}

	private void setBeforeTurkeyBurnStartedLook() {
		remoteViews.setTextViewText(android.R.id.button2, String.valueOf(CaloriesCalculator.CALORIES_IN_ONE_TURKEY));
		remoteViews.setImageViewResource(android.R.id.icon2, new WidgetProgressBarImageSelector().getProgressImage(0.0f));
		remoteViews.setImageViewResource(android.R.id.checkbox, R.drawable.widget_initial_state);
	}

	private void setAfterTurkeyBurnStartedLook(PreferenceFileHelper globalPreferences) {
		String startedDate = globalPreferences.getString("key_date_started", SqlDateUtils.getSQLDateTimeStringWithMinuteAccuracy(Calendar.getInstance()));
		CaloriesCalculator caloriesCalculator = new CaloriesCalculator(context, startedDate);
		if (caloriesCalculator.isTurkeyEaten()) {
			setTurkeyBurnoverLook();
		} else {
			setDuringTurkeyBurnLook(caloriesCalculator);
		}
	}

	private void setTurkeyBurnoverLook() {
		remoteViews.setTextViewText(android.R.id.button2, "0");
		remoteViews.setImageViewResource(android.R.id.icon2, new WidgetProgressBarImageSelector().getProgressImage(1.0f));
		remoteViews.setImageViewResource(android.R.id.checkbox, R.drawable.turkey_burn_over);
	}

	private void setDuringTurkeyBurnLook(CaloriesCalculator caloriesCalculator) {
		remoteViews.setTextViewText(android.R.id.button2, caloriesCalculator.formatCaloriesLeft());
		float fraction = caloriesCalculator.getCaloriesBurnedFraction();
		if (caloriesCalculator.wereAnyCaloriesBurned()) {
			remoteViews.setImageViewResource(android.R.id.checkbox, new TurkeyImageSelector().getProgressImage(fraction));
		} else {
			remoteViews.setImageViewResource(android.R.id.checkbox, R.drawable.turkey1);
		}
		remoteViews.setImageViewResource(android.R.id.icon2, new WidgetProgressBarImageSelector().getProgressImage(fraction));
	}

}
