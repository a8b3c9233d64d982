/*
 * Tests Android helpers on AppTestBase: the flags and extras of launch intents, launching another
 * package's activity, and a widget click wired through RemoteViews. It also checks that a default
 * background gives way to one set in the layout, and how the exercise content URI is chosen with
 * or without the NOOM package.
 */
package com.lorbebex.common.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.lorbebex.CardioTrainer.contentprovider.ExerciseInfoProviderSchema;
import com.lorbebex.burntheturkey.AppTestBase;
import com.lorbebex.burntheturkey.NotificationActivity;
import com.lorbebex.burntheturkey.R;
import com.lorbebex.common.android.uiutils.ViewUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AndroidHelpersTest extends AppTestBase {

	@Test
	public void launchIntentsCarryTheirFlags() {
		// A launcher-style intent carries ACTION_MAIN, the launcher category, and both the
		// reset-task and new-task flags.
		Intent launcher = LaunchUtils.createIntentToLaunchAppLikeLauncher(app, NotificationActivity.class);
		assertEquals(Intent.ACTION_MAIN, launcher.getAction());
		assertTrue(launcher.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(LaunchUtils.startedWithResetTask(launcher));
		assertTrue(LaunchUtils.startedWithFlag(launcher, Intent.FLAG_ACTIVITY_NEW_TASK));

		Intent from = new Intent().putExtra("calories", 5);
		// Extras are copied from the given intent, and the clear-top flag is set.
		Intent toTop = LaunchUtils.createIntentToLaunchActivityToTop(app, NotificationActivity.class, from);
		assertTrue(LaunchUtils.startedWithClearTop(toTop));
		assertEquals(5, toTop.getIntExtra("calories", 0));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The component is built from the package and class name, and with true the calling
		// activity finishes.
		LaunchUtils.launchApp(activity, NOOM, NOOM + ".Main", true);
		assertEquals(new ComponentName(NOOM, NOOM + ".Main"), shadowOf(activity).getNextStartedActivity().getComponent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void widgetClickLaunchesTheActivityWithItsAction() {
		RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.widget);
		CommonWidgetUtils.bindIntentActionToClickEventOfView(app, app.getPackageName(), views, NotificationActivity.class,
				"com.lorbebex.TEST_CLICK", android.R.id.primary, "Tag");
		// Applying the RemoteViews inflates a real view, so clicking it fires the bound intent.
		views.apply(app, new FrameLayout(app)).findViewById(android.R.id.primary).performClick();
		Intent clicked = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lorbebex.TEST_CLICK", clicked.getAction());
		assertEquals(NotificationActivity.class.getName(), clicked.getComponent().getClassName());
		// The tag travels as the data URI, here "noom:Tag".
		assertEquals("noom", clicked.getData().getScheme());
		assertEquals("Tag", clicked.getData().getSchemeSpecificPart());
	}

	@Test
	public void defaultBackgroundYieldsToOneSetInTheLayout() {
		View plain = new View(app);
		ViewUtils.setDefaultBackground(plain, null, R.drawable.home);
		// With no attributes, the default drawable is set.
		assertNotNull(plain.getBackground());
		for (String background : new String[] {"@drawable/apps", "#ffffffff"}) {
			View styled = new View(app);
			// The views are built without these attributes, so a null background shows the helper
			// skipped its default because the layout names a background, whether a drawable or a
			// colour.
			ViewUtils.setDefaultBackground(styled,
					Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, background).build(), R.drawable.home);
			assertNull(background, styled.getBackground());
		}
	}

	@Test
	public void exerciseInfoComesFromNoomOnlyWhenSignedNoomIsInstalled() {
		// Before installNoom the CardioTrainer URI is chosen; after it, the NOOM URI.
		assertEquals(ExerciseInfoProviderSchema.CARDIOTRAINER_CONTENT_URI, ExerciseInfoProviderSchema.getNoomOrCardioTrainerContentUri(app));
		installNoom();
		assertEquals(ExerciseInfoProviderSchema.NOOM_CONTENT_URI, ExerciseInfoProviderSchema.getNoomOrCardioTrainerContentUri(app));
	}
}
