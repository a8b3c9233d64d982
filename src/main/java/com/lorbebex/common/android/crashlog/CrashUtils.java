/*
 * Helpers that record a silent crash through a CrashLogger and then start a background upload of
 * the log. They do nothing when crash logging is off for the user.
 */
package com.lorbebex.common.android.crashlog;

import android.util.Log;

import com.lorbebex.common.crashlog.CrashReportBuilder;

public class CrashUtils
{
    public static void logSilentCrash(CrashLogger crashLogger, Throwable throwable, String crashLogAccessCode, String crashReportUploadUrl)
    {
        // A null throwable gives null details. The crash entry is still recorded.
        String details = throwable != null ? Log.getStackTraceString(throwable) : null;
        logSilentCrashWithErrorLines(crashLogger, details, crashLogAccessCode, crashReportUploadUrl);
    }

    public static void logSilentCrashWithErrorLines(CrashLogger crashLogger, String details, String crashLogAccessCode, String crashReportUploadUrl) {
        if (CrashLogger.shouldLogCrashes(crashLogger.isDebugUser()))
        {
            crashLogger.recordCrash(CrashReportBuilder.CrashVisibility.SILENT_CRASH, details);
            // Right after a successful append the log is normally non-empty, so an upload is
            // started. The upload clears the log only if the server confirms the full length.
            if (crashLogger.hasUnsentCrashes()) {
                CrashLogSender crashLogSender = new CrashLogSender(crashLogger, crashLogAccessCode, crashReportUploadUrl);
                crashLogSender.trySendingCrashReportAndClearCrashLog();
            }
        }
    }
}
