/*
 * Tests crash reporting under Robolectric. CrashLogger builds an XML crash report stored through
 * DataFileAccess and spots a run killed between setApplicationStarted and setApplicationFinished.
 * CrashInterceptor records uncaught exceptions and passes them on, and CrashUtils posts silent
 * crashes to a LocalServer. CrashManager forwards to whatever CrashHandlingAdapter it was handed.
 * The force flag and the adapter are static, so @After resets both to keep one test from changing
 * the next.
 */
package com.lorbebex.common.android.crashlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorbebex.common.LocalServer;
import com.lorbebex.common.android.file.DataFileAccess;
import com.lorbebex.common.android.utils.Flag;
import com.lorbebex.common.android.utils.NoomAsyncTask;
import com.lorbebex.common.crashlog.CrashReportBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashLoggingTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each call asks the factory for a logger on the same context and storage; tests use a second
	 * call to stand for the next app run reading what the earlier one left behind.
	 */
	private CrashLogger logger(boolean debugUser) {
		return CrashLogger.getCrashLoggerInstance(context, new DataFileAccess(context, null), debugUser, "2.1");
	}

	@After
	public void restore() {
		// Static state survives between tests in the same JVM, so the flag and adapter go back to
		// their defaults here.
		CrashLogger.FLAG_FORCE_CRASH_REPORTING_FOR_DEBUG_USERS = Flag.setValue(false);
		CrashManager.setCrashHandlingAdapter(null);
	}

	@Test
	public void crashesAndKillsAppearInTheReport() {
		CrashLogger logger = logger(false);
		// The crash text contains angle brackets so the test can check that it is XML-escaped in
		// the report (shown as &lt;init&gt;).
		logger.recordCrash(CrashReportBuilder.CrashVisibility.USER_VISIBLE_CRASH, "at Turkey.<init>");
		String xml = logger.getCrashReportXml();
		assertTrue(xml, xml.contains("type=\"CRASHED\""));
		assertTrue(xml, xml.contains("visibility=\"USER_VISIBLE_CRASH\""));
		assertTrue(xml, xml.contains(">at Turkey.&lt;init&gt;</crash>"));
		// The root element must be closed even after a crash was appended.
		assertTrue(xml, xml.trim().endsWith("</crashreport>"));

		// A run that is started, finished and then cleared leaves nothing behind, so the next
		// logger must not report a kill.
		logger.setApplicationStarted();
		logger.setApplicationFinished();
		logger.clearCrashLog();
		assertFalse(logger(false).detectIfAppWasKilledAndRecordCrash());

		// Started with no matching finish: the next logger treats the run as killed and records a
		// KILLED entry.
		logger.setApplicationStarted();
		CrashLogger nextRun = logger(false);
		assertTrue(nextRun.detectIfAppWasKilledAndRecordCrash());
		assertTrue(nextRun.getCrashReportXml().contains("type=\"KILLED\""));
	}

	@Test
	public void interceptorRecordsUncaughtExceptions() {
		// The default handler is JVM-wide, so it is saved, replaced by a recorder that shows the
		// interceptor passed the exception on, and restored in finally.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
		try {
			CrashLogger logger = logger(false);
			RuntimeException crash = new IllegalStateException("turkey overcooked");
			new CrashInterceptor(logger).uncaughtException(Thread.currentThread(), crash);
			assertTrue(logger.getCrashReportXml().contains("turkey overcooked"));
			assertSame(crash, passedOn.get(0));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}

	@Test
	public void silentCrashIsSentAndClearedOnlyWhenTheServerConfirmsItsLength() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// The server answers with the length of the xml parameter. The logger takes a matching
			// number as confirmation: a 1234-character report is answered with "1234", and the
			// crash is then cleared.
			server.answer = request -> {
				try {
					return String.valueOf(request.param("xml").length());
				} catch (Exception e) {
					// Function cannot throw the checked IOException from param, so it is wrapped
					// in an unchecked error.
					throw new AssertionError(e);
				}
			};
			CrashLogger logger = logger(false);
			CrashUtils.logSilentCrash(logger, new RuntimeException("lost gravy"), "code-1", server.url("/crash"));
			LocalServer.Request sent = server.takeRequest();
			assertEquals("code-1", sent.param("accesscode"));
			assertTrue(sent.param("xml").contains("SILENT_CRASH"));
			// Sending happens off the test thread, so the test polls for the cleared state instead
			// of checking once.
			waitUntil(() -> !logger.hasUnsentCrashes());

			// "1" cannot match the report's length, so this crash must stay unsent.
			server.answer = request -> "1";
			CrashUtils.logSilentCrashWithErrorLines(logger, "lost stuffing", "code-1", server.url("/crash"));
			server.takeRequest();
			// Gives the background send time to finish before checking that nothing was cleared.
			Thread.sleep(300);
			assertTrue(logger.hasUnsentCrashes());
		}
	}

	@Test
	public void debugUsersLogNothingUnlessForced() {
		CrashLogger debugLogger = logger(true);
		// For a debug user without the force flag nothing is recorded, so nothing is pending
		// afterwards.
		CrashUtils.logSilentCrashWithErrorLines(debugLogger, "ignored", "code", "http://127.0.0.1:1/none");
		assertFalse(debugLogger.hasUnsentCrashes());

		// With the flag forced, a debug user's crash is recorded and tagged debugUser="true" in
		// the report.
		CrashLogger.FLAG_FORCE_CRASH_REPORTING_FOR_DEBUG_USERS = Flag.setValue(true);
		debugLogger.recordCrash(CrashReportBuilder.CrashVisibility.SILENT_CRASH, "forced");
		assertTrue(debugLogger.getCrashReportXml().contains("debugUser=\"true\""));
	}

	@Test
	public void crashManagerAndAsyncTasksUseTheHandedInAdapter() throws Exception {
		// With no adapter set, getCrashLogger returns null and logSilentCrash must not throw.
		assertNull(CrashManager.getCrashLogger(context));
		CrashManager.logSilentCrash(context, new RuntimeException());

		CrashLogger logger = logger(false);
		List<String> calls = new ArrayList<String>();
		CrashManager.setCrashHandlingAdapter(new CrashHandlingAdapter() {
			public void logSilentCrash(Context c, Throwable throwable) { calls.add("silent " + throwable.getMessage()); }
			public void logSilentCrashWithErrorLines(Context c, String details) { calls.add("lines " + details); }
			public void handleCrashesForCurrentThread(Context c) { calls.add("thread " + Thread.currentThread().getName()); }
			public CrashLogger getCrashLogger(Context c) { return logger; }
			public void maybeReportCrashes(Context c) { calls.add("report"); }
		});
		CrashManager.logSilentCrash(context, new RuntimeException("a"));
		CrashManager.logSilentCrashWithErrorLines(context, "b");
		CrashManager.maybeReportCrashes(context);
		assertSame(logger, CrashManager.getCrashLogger(context));

		// The latch fires from the background task; waiting on it means the adapter call made for
		// that task's thread has already been recorded as the fourth entry.
		CountDownLatch done = new CountDownLatch(1);
		new NoomAsyncTask<Void, Void, Void>(context) {
			protected Void performInBackground(Void... params) {
				done.countDown();
				return null;
			}
		}.executeInParallel();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("silent a", calls.get(0));
		assertEquals("lines b", calls.get(1));
		assertEquals("report", calls.get(2));
		// The fourth call must come from a thread other than the test thread, showing the task set
		// up crash handling on its own background thread.
		assertTrue(calls.get(3), calls.get(3).startsWith("thread ") && !calls.get(3).equals("thread " + Thread.currentThread().getName()));
	}

	/**
	 * Checks up to 100 times, 50 ms apart (about 5 seconds), then asserts once more so a timeout
	 * fails with the condition's final value.
	 */
	static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
