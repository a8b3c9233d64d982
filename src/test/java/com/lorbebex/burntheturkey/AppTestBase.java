/*
 * Shared Robolectric setup for the app's tests. Before each test it runs AsyncTasks inline,
 * registers the two content providers, and keeps shadows of the widget and alarm managers. Helpers
 * seed state: they write the start time into GlobalPreferences, insert exercise and daily calorie
 * rows, and install the NOOM package with a chosen signature. Other helpers drive the app as
 * Android does: launching through the launcher intent, clicking the widget and building the
 * activity started last. The main looper is idled explicitly, so posted work runs before
 * assertions.
 */
package com.lorbebex.burntheturkey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbebex.CardioTrainer.contentprovider.ExerciseInfoProvider;
import com.lorbebex.CardioTrainer.contentprovider.ExerciseInfoProviderSchema;
import com.lorbebex.calorific.contentprovider.CaloriesBurnedProvider;
import com.lorbebex.calorific.contentprovider.CaloriesBurnedProviderSchema;
import com.lorbebex.common.android.utils.PreferenceFileHelper;
import com.lorbebex.common.sql.SqlDateUtils;
import com.lorbebex.noom.NoomIntegrationUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

/**
 * The Android side of the app's tests: the other apps' providers, Noom's package, the home screen, alarms and
 * notifications.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String NOOM = NoomIntegrationUtils.NOOM_PACKAGE_NAME;
	public Application app;
	ShadowAppWidgetManager homeScreen;
	ShadowAlarmManager alarms;

	@Before
	public void setUpAndroid() {
		app = RuntimeEnvironment.getApplication();
		// Runs each AsyncTask's background step on the calling thread instead of a pool, so tests
		// need only idle the main looper for the rest.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registers the provider at the authority of NOOM_CONTENT_URI, so inserts through that URI
		// in addExercise reach it.
		Robolectric.setupContentProvider(ExerciseInfoProvider.class, ExerciseInfoProviderSchema.NOOM_CONTENT_URI.getAuthority());
		Robolectric.setupContentProvider(CaloriesBurnedProvider.class, CaloriesBurnedProviderSchema.AUTHORITY);
		homeScreen = shadowOf(AppWidgetManager.getInstance(app));
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Noom as the user installs it: signed like this app, with a launcher activity. */
	public void installNoom(String signature) {
		// The app's own signature is set to the same string the no-argument overload passes. That
		// overload therefore gives matching certificates, and any other string gives a mismatch
		// for checkSignatures.
		Signature ours = new Signature("0a0b0c");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {ours};
		PackageInfo noom = new PackageInfo();
		noom.packageName = NOOM;
		noom.signatures = new Signature[] {new Signature(signature)};
		shadowOf(app.getPackageManager()).installPackage(noom);
		// A MAIN/LAUNCHER activity is added, so getLaunchIntentForPackage for NOOM resolves and
		// starting the package has a target component.
		ComponentName main = new ComponentName(NOOM, NOOM + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	public void installNoom() {
		installNoom("0a0b0c");
	}

	void startBurn(Calendar start) {
		// Stores the start as a minute-accuracy string under key_date_started. DialogsTest checks
		// this same key after the start button.
		new PreferenceFileHelper(app, "GlobalPreferences").setString("key_date_started", SqlDateUtils.getSQLDateTimeStringWithMinuteAccuracy(start));
	}

	static Calendar daysAgo(int days) {
		Calendar calendar = Calendar.getInstance();
		// Moves back whole days and keeps the time of day: daysAgo(2) at 14:30 gives 14:30 two
		// days earlier.
		calendar.add(Calendar.DAY_OF_YEAR, -days);
		return calendar;
	}

	void addExercise(long timestamp, float calories, boolean manual, int stepsCalories) {
		ContentValues row = new ContentValues();
		row.put(ExerciseInfoProviderSchema.COLUMN_TIMESTAMP, timestamp);
		row.put(ExerciseInfoProviderSchema.COLUMN_CALORIES_BURNT, calories);
		// The flag is stored as 1 or 0. Steps calories go in their own column, apart from the
		// calories burnt.
		row.put(ExerciseInfoProviderSchema.COLUMN_IS_MANUAL, manual ? 1 : 0);
		row.put(ExerciseInfoProviderSchema.COLUMN_CALORIES_FROM_STEPS, stepsCalories);
		app.getContentResolver().insert(ExerciseInfoProviderSchema.NOOM_CONTENT_URI, row);
	}

	void addCalorificDay(Calendar day, int burned, int eaten, int budget) {
		ContentValues row = new ContentValues();
		// The day is stored with minute accuracy, so it keeps the calendar's time rather than the
		// start of the day.
		row.put(CaloriesBurnedProviderSchema.COLUMN_DATE, SqlDateUtils.getSQLDateTimeStringWithMinuteAccuracy(day));
		row.put(CaloriesBurnedProviderSchema.COLUMN_CALORIES_BURNED, burned);
		row.put(CaloriesBurnedProviderSchema.COLUMN_CALORIES_EATEN, eaten);
		row.put(CaloriesBurnedProviderSchema.COLUMN_NOOM_BUDGET, budget);
		app.getContentResolver().insert(CaloriesBurnedProviderSchema.CONTENT_URI, row);
	}

	/** The home screen adds the widget; returns its view. */
	View addWidget() {
		// idle() runs the main-looper work queued while the widget is created, before its view is
		// read.
		int id = homeScreen.createWidget(TurkeyWidgetProvider.class, R.layout.widget);
		idle();
		return homeScreen.getViewFor(id);
	}

	static String widgetCalories(View widget) {
		return ((TextView) widget.findViewById(android.R.id.button2)).getText().toString();
	}

	static int image(View root, int id) {
		// Returns the resource id the ImageView's drawable was loaded from, so tests can compare
		// it with R.drawable ids.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the app as the launcher does. */
	Activity launchApp() {
		app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return startNextActivity();
	}

	/** Clicks the widget as the user does and starts the activity that the click opens. */
	Activity clickWidget(View widget) {
		// The click sends the widget's pending intent, which Robolectric records as a started
		// activity instead of running it; startNextActivity then builds it.
		widget.findViewById(android.R.id.primary).performClick();
		return startNextActivity();
	}

	Activity startNextActivity() {
		// Each call consumes one intent from the started-activity queue. If nothing was started,
		// the intent is null and getComponent throws NullPointerException.
		Intent intent = shadowOf(app).getNextStartedActivity();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start, resume and visible with the
			// recorded intent, so its extras reach onCreate.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// An activity class that can't be loaded fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	Notification notification(int id) {
		// Tests pass string resource ids here as notification ids, and get null when nothing is
		// posted under that id.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	public static void idle() {
		// Runs every task due on the paused main looper; without it, broadcasts and posted work
		// would stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
