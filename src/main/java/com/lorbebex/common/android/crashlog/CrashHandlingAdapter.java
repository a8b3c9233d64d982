/*
 * Contract for a pluggable crash handler: record silent crashes from a throwable or from raw text,
 * install a handler on the current thread, expose its CrashLogger, and possibly report stored
 * crashes.
 */
package com.lorbebex.common.android.crashlog;

import android.content.Context;

public interface CrashHandlingAdapter
{
    public void logSilentCrash(Context context, Throwable throwable);
    public void logSilentCrashWithErrorLines(Context context, String details);
    public void handleCrashesForCurrentThread(Context context);
    public CrashLogger getCrashLogger(Context context);
    public void maybeReportCrashes(Context context);
}
