package com.lorbebex.burntheturkey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.lorbebex.CardioTrainer.contentprovider.ExerciseInfoProvider;
import com.lorbebex.CardioTrainer.contentprovider.ExerciseInfoProviderSchema;
import com.lorbebex.calorific.contentprovider.CaloriesBurnedProvider;
import com.lorbebex.calorific.contentprovider.CaloriesBurnedProviderSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does, under Robolectric: the launcher's start, the widget on the home screen and a
 * click on it; prints what each shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(ExerciseInfoProvider.class, ExerciseInfoProviderSchema.NOOM_CONTENT_URI.getAuthority());
		Robolectric.setupContentProvider(ExerciseInfoProvider.class, ExerciseInfoProviderSchema.CARDIOTRAINER_CONTENT_URI.getAuthority());
		Robolectric.setupContentProvider(CaloriesBurnedProvider.class, CaloriesBurnedProviderSchema.AUTHORITY);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity howTo = startActivity(launch);
		print("How-to screen", howTo.getWindow().getDecorView());

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int widgetId = widgets.createWidget(TurkeyWidgetProvider.class, R.layout.widget);
		shadowOf(Looper.getMainLooper()).idle();
		View widget = widgets.getViewFor(widgetId);
		print("Widget", widget);

		widget.findViewById(android.R.id.primary).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity dialog = startActivity(shadowOf(app).getNextStartedActivity());
		print("Widget clicked: " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
	}

	private static Activity startActivity(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private static void print(String title, View view) {
		System.out.println("== " + title);
		for (String text : texts(view)) {
			System.out.println("   " + text);
		}
	}
}
