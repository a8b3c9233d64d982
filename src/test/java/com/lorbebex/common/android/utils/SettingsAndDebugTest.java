/*
 * Tests settings and debug helpers under Robolectric. It covers the install referrer stored from a
 * broadcast, the access code and its stored signature, and debug logging to a time-stamped file.
 * It also checks that a missing log folder is tolerated and that assertions crash only when
 * flagged. The static flags are reset after each test.
 */
package com.lorbebex.common.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.util.AndroidRuntimeException;

import com.lorbebex.common.android.file.FileAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndDebugTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void restoreFlags() {
		// The flags are static, so they are switched back off to keep settings from leaking into
		// later tests.
		DebugUtils.FLAG_IS_DEBUG_OUTPUT_ENABLED = Flag.setValue(false);
		DebugUtils.FLAG_IS_DEBUG_LOG_FILE_ENABLED = Flag.setValue(false);
		DebugUtils.FLAG_CRASH_ON_ASSERTIONS = Flag.setValue(false);
	}

	private void sendReferrer(String referrer) {
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
		intent.putExtra("referrer", referrer);
		context.sendBroadcast(intent);
		// The broadcast is delivered on the main looper, so it is run here before the test reads
		// the stored value.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void installReferrerIsStoredTrimmed() {
		// Surrounding spaces are trimmed before storing.
		sendReferrer("  utm_source=turkey  ");
		assertEquals("utm_source=turkey", AndroidMarketReferrerTracker.getLastKnownReferrer(context));
		// A blank referrer is ignored and the earlier value is kept.
		sendReferrer("   ");
		assertEquals("utm_source=turkey", AndroidMarketReferrerTracker.getLastKnownReferrer(context));
	}

	@Test
	public void accessCodeSignatureIsChecked() {
		AccessCodeSettings settings = new AccessCodeSettings(context);
		// A fresh install has no signed code and counts as a new user.
		assertFalse(settings.hasCorrectSignature());
		assertTrue(settings.isNewUserFromServer());

		settings.setSignedAccessCode("gobble-42");
		assertEquals("gobble-42", settings.getAccessCode());
		assertTrue(settings.hasCorrectSignature());
		// Overwriting the stored signature directly makes the check fail again, so it is computed
		// against the stored value.
		ApplicationPreferences.getApplicationPrefs(context).edit().putString(AccessCodeSettings.KEY_ACCESSCODE_SIGNATURE, "0000").commit();
		assertFalse(settings.hasCorrectSignature());

		settings.setIsNewUserFromServer(false);
		assertFalse(settings.isNewUserFromServer());
	}

	@Test
	public void debugLogGoesToATimeStampedFile() throws Exception {
		DebugUtils.FLAG_IS_DEBUG_OUTPUT_ENABLED = Flag.setValue(true);
		DebugUtils.FLAG_IS_DEBUG_LOG_FILE_ENABLED = Flag.setValue(true);
		DebugUtils.debugLog("Turkey", "basted");
		// Closing the writer flushes the line to disk before the file is read.
		DebugUtils.closeWriter();
		File[] logs = new File(FileAccess.SD_CARD_PATH + "/cardiotrainer/logs").listFiles();
		assertEquals(1, logs.length);
		// Exactly one file is created in the logs folder, named "log-" followed by three letters,
		// two digits, a dash and four digits.
		assertTrue(logs[0].getName().matches("log-\\w{3}\\d{2}-\\d{4}"));
		String written = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		// One line: a numeric stamp, then the tag and message, ending in a newline.
		assertTrue(written, written.matches("\\d{4}-\\d{2}-\\d{1,3} Turkey basted\n"));
	}

	@Test
	public void debugLogWithoutAWritableFolderIsDropped() throws Exception {
		File logs = new File(FileAccess.SD_CARD_PATH + "/cardiotrainer/logs");
		// A plain file is put where the logs folder should be, so no folder can be made there. '|'
		// runs both calls so the file is created even when mkdirs succeeds.
		assertTrue(logs.getParentFile().mkdirs() | logs.createNewFile());
		try {
			// Passes as long as writing to the blocked folder does not throw.
			new DebugLogFileWriter("log").writeLog("Turkey", "basted");
		} finally {
			logs.delete();
		}
	}

	@Test
	public void assertionsCrashOnlyWhenFlagged() {
		// With the flag off, a failed assertion is ignored.
		DebugUtils.assertTrue(false, "tolerated");
		DebugUtils.FLAG_CRASH_ON_ASSERTIONS = Flag.setValue(true);
		DebugUtils.assertTrue(true);
		try {
			DebugUtils.assertTrue(false, "raw turkey");
			fail();
		} catch (AndroidRuntimeException expected) {
			// With the flag on, a failed assertion throws an AndroidRuntimeException carrying the
			// given message.
			assertEquals("raw turkey", expected.getMessage());
		}
	}
}
