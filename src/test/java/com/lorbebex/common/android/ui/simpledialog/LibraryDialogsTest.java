/*
 * Tests the dialog helpers on a Robolectric activity: SimpleDialog with buttons or a list,
 * GoToMarketDialog, InstallPackageDialog and AdvertisingDialog. The app, NOOM and installNoom come
 * from AppTestBase. Started activities are read back from the activity's shadow, and every
 * listener records its button constant or list position in clicks.
 */
package com.lorbebex.common.android.ui.simpledialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbebex.burntheturkey.AppTestBase;
import com.lorbebex.burntheturkey.R;
import com.lorbebex.common.android.utils.InstallPackageDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class LibraryDialogsTest extends AppTestBase {
	private Activity activity;
	/**
	 * Filled by the listeners each test installs and compared whole, so the order of clicks
	 * matters.
	 */
	private final List<Integer> clicks = new ArrayList<Integer>();

	@Before
	public void openActivity() {
		// setup runs the activity to a resumed state, so dialogs can be shown on it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static String text(android.app.Dialog dialog, int id) {
		// Fails with a ClassCastException if the id is not a TextView.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private void assertMarketPageOpened(String packageName) {
		// Takes the next started activity from the queue, so each call checks a separate launch.
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + packageName, market.getDataString());
	}

	@Test
	public void simpleDialogButtonsReachTheListener() {
		// The three ids fill the headline, the body text and the positive button label.
		SimpleDialog dialog = SimpleDialog.getDialogWithTextIds(activity, R.string.app_name, R.string.howto_p2, R.string.dialog_before_start);
		dialog.setNegativeButton(R.string.dismiss);
		dialog.setNeutralButton(R.string.close);
		dialog.show();
		assertEquals(app.getString(R.string.app_name), text(dialog, R.id.simple_dialog_headline));
		assertEquals(app.getString(R.string.howto_p2), text(dialog, R.id.simple_dialog_text));
		assertEquals(app.getString(R.string.dialog_before_start), dialog.getPositiveButton().getText().toString());

		// While a listener is set, each button reports its DialogInterface constant and the dialog
		// stays open.
		dialog.setOnClickListener((d, which) -> clicks.add(which));
		dialog.getPositiveButton().performClick();
		dialog.getNeutralButton().performClick();
		dialog.findViewById(R.id.simple_dialog_negative_button).performClick();
		assertEquals(java.util.Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE), clicks);
		assertTrue(dialog.isShowing());

		// With the listener removed, the positive button dismisses the dialog.
		dialog.setOnClickListener(null);
		dialog.getPositiveButton().performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listDialogShowsItemsAndReportsTheClickedOne() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"turkey", "pie"});
		SimpleDialog dialog = SimpleDialog.getDialogWithList(activity, R.string.app_name, R.string.close, adapter,
				(parent, view, position, id) -> clicks.add(position));
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.simple_dialog_list);
		// The list sits at position 1 of the dialog's root layout and no scroll view is present.
		assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.simple_dialog)).indexOfChild(list));
		assertNull(dialog.findViewById(R.id.simple_dialog_scrollview));
		// Robolectric does not lay out list rows by itself, so the rows are built here before they
		// are read.
		shadowOf(list).populateItems();
		assertEquals("pie", ((TextView) list.getChildAt(1)).getText().toString());
		// The listener receives the clicked row's position, 1 for "pie".
		shadowOf(list).performItemClick(1);
		assertEquals(java.util.Collections.singletonList(1), clicks);
	}

	@Test
	public void marketDialogsOpenTheMarketPage() {
		GoToMarketDialog.showDialog(activity, "com.lorbebex.calorific", R.string.app_name, R.string.howto_p2, R.string.dialog_before_start, R.string.dismiss, true);
		SimpleDialog goToMarket = (SimpleDialog) ShadowDialog.getLatestDialog();
		// The positive button opens the market page for the given package and closes the dialog.
		goToMarket.getPositiveButton().performClick();
		assertMarketPageOpened("com.lorbebex.calorific");
		assertFalse(goToMarket.isShowing());

		// With the package not installed, a dialog is shown whose positive button leads to the
		// market page.
		InstallPackageDialog.launchOrInstallPackage(activity, R.string.app_name, R.string.howto_p2, R.string.dialog_before_start, NOOM, NOOM + ".Main", false);
		SimpleDialog install = (SimpleDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dialog_before_start), install.getPositiveButton().getText().toString());
		install.getPositiveButton().performClick();
		assertMarketPageOpened(NOOM);

		// Once installed, the package's activity is started directly with no dialog, and the true
		// argument also finishes the calling activity.
		installNoom();
		InstallPackageDialog.launchOrInstallPackage(activity, R.string.app_name, R.string.howto_p2, R.string.dialog_before_start, NOOM, NOOM + ".Main", true);
		assertEquals(NOOM + ".Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void advertisingDialogBuysClosesAndReportsOwnership() {
		AdvertisingDialog dialog = AdvertisingDialog.getDialogWithResourceIds(activity, R.string.app_name, R.string.howto_p2,
				R.drawable.apps, R.string.howto_p3, "https://shop.lorbebex.com/turkey");
		dialog.show();
		assertEquals(app.getString(R.string.advertising_dialog_already_have_one), text(dialog, R.id.advertising_dialog_already_have_one_button));
		// With no neutral listener set, the already-have-one button leaves the dialog open.
		dialog.findViewById(R.id.advertising_dialog_already_have_one_button).performClick();
		assertTrue(dialog.isShowing());

		// The buy button opens the URL given at creation.
		dialog.findViewById(R.id.advertising_dialog_button).performClick();
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://shop.lorbebex.com/turkey", buy.getDataString());

		dialog.setOnClickListenerForNeutralButton((d, which) -> clicks.add(which));
		dialog.findViewById(R.id.advertising_dialog_already_have_one_button).performClick();
		// The neutral listener sees BUTTON_NEUTRAL from the already-have-one button.
		assertEquals(java.util.Collections.singletonList(DialogInterface.BUTTON_NEUTRAL), clicks);
		dialog.findViewById(R.id.advertising_dialog_negative_button).performClick();
		// The negative button closes the dialog.
		assertFalse(dialog.isShowing());
	}
}
