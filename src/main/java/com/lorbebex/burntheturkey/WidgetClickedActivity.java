/*
 * Chooses which dialog a widget click shows, based on the burn start date in the global
 * preferences file and on whether a Noom with a matching signature is installed. If either is
 * missing, it shows the before dialog. Otherwise a calculator built from the start date picks the
 * after dialog, or the during dialog with its progress images. launchNoom is shared with the
 * notification activity, and it is the only place the start date is written.
 */
package com.lorbebex.burntheturkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorbebex.CardioTrainer.utils.TimeUtils;
import com.lorbebex.burntheturkey.screens.AfterTurkeyBurnDialogController;
import com.lorbebex.burntheturkey.screens.BeforeTurkeyBurnDialogController;
import com.lorbebex.burntheturkey.screens.DialogProgressBarSelector;
import com.lorbebex.burntheturkey.screens.DuringTurkeyBurnDialogController;
import com.lorbebex.burntheturkey.screens.WidgetUpdateTask;
import com.lorbebex.burntheturkey.utils.CaloriesCalculator;
import com.lorbebex.burntheturkey.utils.TurkeyImageSelector;
import com.lorbebex.common.android.utils.MarketUtils;
import com.lorbebex.common.android.utils.PreferenceFileHelper;
import com.lorbebex.common.sql.SqlDateUtils;
import com.lorbebex.noom.NoomIntegrationUtils;

import java.util.Calendar;

/**
 * Opened by a click on the widget: the dialog for before, during or after the turkey burn.
 */
public class WidgetClickedActivity extends Activity {
	/**
	 * Holds an SQL date-time string with minute accuracy. Whether the key exists, not what it
	 * holds, marks the burn as started.
	 */
	private static final String KEY_DATE_STARTED = "key_date_started";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceFileHelper globalPreferences = getGlobalPreferences(this);
		boolean noomInstalled = NoomIntegrationUtils.isNoomInstalled(this);
		// If Noom is missing, the before dialog is shown even when a start date is already saved.
		if (!globalPreferences.hasKey(KEY_DATE_STARTED) || !noomInstalled) {
			new BeforeTurkeyBurnDialogController(this, noomInstalled).show();
			return;
		}
		String startedDate = globalPreferences.getString(KEY_DATE_STARTED, null);
		CaloriesCalculator caloriesCalculator = new CaloriesCalculator(this, startedDate);
		// One is added to the days-ago count, so a count of 0 shows as day 1.
		String days = String.valueOf(TimeUtils.getHowManyDaysAgo(SqlDateUtils.getCalendarFromSQLStringWithMinuteAccuracy(startedDate)) + 1);
		if (caloriesCalculator.isTurkeyEaten()) {
			new AfterTurkeyBurnDialogController(this, days).show();
		} else {
			float fraction = caloriesCalculator.getCaloriesBurnedFraction();
			// The progress image is used only once some calories were burned. Until then the fixed
			// turkey1 image is shown, whatever the fraction.
			int turkeyImage = caloriesCalculator.wereAnyCaloriesBurned() ? new TurkeyImageSelector().getProgressImage(fraction) : R.drawable.turkey1;
			new DuringTurkeyBurnDialogController(this, days, caloriesCalculator.formatCaloriesBurned(),
					caloriesCalculator.formatCaloriesLeft(), caloriesCalculator.formatPercentage(),
					new DialogProgressBarSelector().getProgressImage(fraction), turkeyImage).show();
		}
	}

	public void launchNoom() {
		launchNoom(this);
	}

	/**
	 * Starts the turkey burn now if it has not started, refreshes the widget and starts Noom.
	 */
	static void launchNoom(Activity activity) {
		PreferenceFileHelper globalPreferences = getGlobalPreferences(activity);
		if (!globalPreferences.hasKey(KEY_DATE_STARTED)) {
			// Only the first launch writes the date, so later launches keep the original start.
			globalPreferences.setString(KEY_DATE_STARTED, SqlDateUtils.getSQLDateTimeStringWithMinuteAccuracy(Calendar.getInstance()));
		}
		new WidgetUpdateTask(activity.getApplicationContext()).execute();
		Intent noomIntent = activity.getPackageManager().getLaunchIntentForPackage(NoomIntegrationUtils.NOOM_PACKAGE_NAME);
		// The launch intent is null when the package has no launchable activity. Noom is then not
		// started, but the date and the refresh above have already happened.
		if (noomIntent != null) {
			activity.startActivity(noomIntent);
		}
	}

	public void openMarketPageForNoom() {
		MarketUtils.openMarketPageForPackage(this, NoomIntegrationUtils.NOOM_PACKAGE_NAME);
	}

	private static PreferenceFileHelper getGlobalPreferences(Activity activity) {
		return new PreferenceFileHelper(activity, "GlobalPreferences");
	}
}
