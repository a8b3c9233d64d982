/*
 * Builds the widget's RemoteViews in one of three looks and pushes them to every widget of
 * TurkeyWidgetProvider. The not-started look shows the full 3000 calories; it is used until a
 * start date is saved and Noom is installed. Otherwise a CaloriesCalculator chooses between the
 * burn-over look and the in-progress look. Constructing that calculator writes the turkey
 * preference file and may post a notification, so every refresh carries those side effects. One
 * RemoteViews instance is created per updater and changed on each call.
 */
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
import com.lorbebex.noom.NoomIntegrationUtils;

import java.util.Calendar;

public class TurkeyWidgetUpdater {
	private Context context;
	/**
	 * Created once in the constructor and reused, so each refresh overwrites the same views; every
	 * look sets the digits, the progress bar and the turkey image.
	 */
	private RemoteViews remoteViews;

	public TurkeyWidgetUpdater(Context context) {
		this.context = context;
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
	}

	public void update() {
		// This local shadows the field but holds the same object, which getUpdatedRemoteViews
		// returns.
		RemoteViews remoteViews = getUpdatedRemoteViews();
		ComponentName componentName = new ComponentName(context, TurkeyWidgetProvider.class);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Updating by ComponentName applies the views to every placed instance of this provider's
		// widget.
		appWidgetManager.updateAppWidget(componentName, remoteViews);
	}

	public RemoteViews getUpdatedRemoteViews() {
		PreferenceFileHelper globalPreferences = new PreferenceFileHelper(context, "GlobalPreferences");
		// The progress looks need both a saved start date and an installed Noom package; if either
		// is missing, the initial state is shown.
		if (globalPreferences.hasKey("key_date_started") && isNoomInstalled()) {
			setAfterTurkeyBurnStartedLook(globalPreferences);
		} else {
			setBeforeTurkeyBurnStartedLook();
		}

		// Binds a click on the root layout to WidgetClickedActivity with the WIDGET_CLICKED action
		// string.
		CommonWidgetUtils.bindIntentActionToClickEventOfView(context, "com.lorbebex.burntheturkey", remoteViews, WidgetClickedActivity.class, "com.lorbebex.burntheturkey.WIDGET_CLICKED", Hackfix.R.id.visible_root_absolutelayout, "Burn The Turkey");

		remoteViews.setViewVisibility(Hackfix.R.id.visible_root_absolutelayout, View.VISIBLE);

		return remoteViews;
	}

	private boolean isNoomInstalled() {
		return SignedPackageInstalledChecker.checkForPackage(context, NoomIntegrationUtils.NOOM_PACKAGE_NAME);
	}

	private void setBeforeTurkeyBurnStartedLook() {
		remoteViews.setTextViewText(Hackfix.R.id.caloriesDigitsTextView, String.valueOf(CaloriesCalculator.CALORIES_IN_ONE_TURKEY));
		remoteViews.setImageViewResource(Hackfix.R.id.progressBar, new WidgetProgressBarImageSelector().getProgressImage(0.0f));
		remoteViews.setImageViewResource(Hackfix.R.id.turkeyImageView, R.drawable.widget_initial_state);
	}

	private void setAfterTurkeyBurnStartedLook(PreferenceFileHelper globalPreferences) {
		String startedDate = globalPreferences.getString("key_date_started", SqlDateUtils.getSQLDateTimeStringWithMinuteAccuracy(Calendar.getInstance()));
		// Constructing the calculator is the step that recounts the provider data and saves the
		// totals on each refresh.
		CaloriesCalculator caloriesCalculator = new CaloriesCalculator(context, startedDate);
		if (caloriesCalculator.isTurkeyEaten()) {
			setTurkeyBurnoverLook();
		} else {
			setDuringTurkeyBurnLook(caloriesCalculator);
		}
	}

	private void setTurkeyBurnoverLook() {
		remoteViews.setTextViewText(Hackfix.R.id.caloriesDigitsTextView, "0");
		remoteViews.setImageViewResource(Hackfix.R.id.progressBar, new WidgetProgressBarImageSelector().getProgressImage(1.0f));
		remoteViews.setImageViewResource(Hackfix.R.id.turkeyImageView, R.drawable.turkey_burn_over);
	}

	private void setDuringTurkeyBurnLook(CaloriesCalculator caloriesCalculator) {
		remoteViews.setTextViewText(Hackfix.R.id.caloriesDigitsTextView, caloriesCalculator.formatCaloriesLeft());
		float fraction = caloriesCalculator.getCaloriesBurnedFraction();
		// With no calories burned yet, the fixed turkey1 image is shown; otherwise the fraction
		// picks one of turkey2 through turkey8.
		if (caloriesCalculator.wereAnyCaloriesBurned()) {
			remoteViews.setImageViewResource(Hackfix.R.id.turkeyImageView, new TurkeyImageSelector().getProgressImage(fraction));
		} else {
			remoteViews.setImageViewResource(Hackfix.R.id.turkeyImageView, R.drawable.turkey1);
		}
		// The progress bar follows the fraction even when it is 0.
		remoteViews.setImageViewResource(Hackfix.R.id.progressBar, new WidgetProgressBarImageSelector().getProgressImage(fraction));
	}

}
