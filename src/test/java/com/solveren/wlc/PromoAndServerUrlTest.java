/*
 * Robolectric tests for two behaviours. The first starts MarketProxyActivity with an application
 * and a referrer. It then checks that the activity reports a went_to_market event to a local
 * server, opens the market details page for that application, cancels its notification and
 * finishes. The second checks that APIUtilities.getServerUrl appends
 * "/com.lorbebex.burntheturkey/1" to the groups server flag.
 */
package com.solveren.wlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorbebex.common.LocalServer;
import com.lorbebex.common.android.utils.Flag;
import com.lorbebex.common.android.utils.ServerFlags;
import com.solveren.wlc.groups.APIUtilities;
import com.solveren.wlc.promo.MarketProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoAndServerUrlTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void marketProxySendsTheEventAndOpensTheMarket() throws Exception {
		// Keep the original flag so the finally block can restore it; otherwise later tests would
		// send events to this test's closed local server.
		Flag<String> eventServer = ServerFlags.WSL_EVENT_SERVER_URL;
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Post the notification first, so that the assertNull below proves the activity cancelled
		// it rather than that it never existed.
		notifications.notify(MarketProxyActivity.MARKET_NOTIFICATION_ID, new Notification());
		try (LocalServer server = new LocalServer()) {
			ServerFlags.WSL_EVENT_SERVER_URL = Flag.setValue(server.url("/event"));
			Intent intent = new Intent(context, MarketProxyActivity.class);
			intent.putExtra(MarketProxyActivity.APPLICATION, "com.lorbebex.calorific");
			intent.putExtra(MarketProxyActivity.REFERRER, "turkey_widget");
			// Only create() is run, so the event request, the market intent and the finish must
			// all happen during onCreate.
			Activity proxy = Robolectric.buildActivity(MarketProxyActivity.class, intent).create().get();

			LocalServer.Request event = server.takeRequest();
			assertEquals("went_to_market", event.param("event"));
			assertEquals("com.lorbebex.calorific", event.param("application"));
			assertEquals("turkey_widget", event.param("referrer"));
			Intent market = shadowOf(proxy).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			// Both extras reappear in the market URI: APPLICATION becomes
			// id=com.lorbebex.calorific and REFERRER becomes referrer=turkey_widget.
			assertEquals("market://details?id=com.lorbebex.calorific&referrer=turkey_widget", market.getDataString());
			assertNull(shadowOf(notifications).getNotification(MarketProxyActivity.MARKET_NOTIFICATION_ID));
			assertTrue(proxy.isFinishing());
		} finally {
			ServerFlags.WSL_EVENT_SERVER_URL = eventServer;
		}
	}

	@Test
	public void serverUrlNamesThePackageAndVersion() {
		assertEquals(ServerFlags.NOOM_GROUPS_SERVER_URL.value() + "/com.lorbebex.burntheturkey/1", APIUtilities.getServerUrl(context));
	}
}
