/*
 * Uncaught-exception handler that stores the stack trace through CrashLogger as a user-visible
 * crash. It then passes the exception on, so the usual termination still happens.
 */
package com.lorbebex.common.android.crashlog;

import android.util.Log;

import com.lorbebex.common.crashlog.CrashReportBuilder;

public class CrashInterceptor implements java.lang.Thread.UncaughtExceptionHandler
{
    private CrashLogger crashLogger;

    public CrashInterceptor(CrashLogger crashLogger)
    {
        this.crashLogger = crashLogger;
    }

    /**
     * This only affects the calling thread. Other threads keep whatever handler they already have.
     */
    public void handleCrashesForCurrentThread()
    {
        Thread.currentThread().setUncaughtExceptionHandler(this);
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        String stacktrace = Log.getStackTraceString(ex);
        crashLogger.recordCrash(CrashReportBuilder.CrashVisibility.USER_VISIBLE_CRASH, stacktrace);
        // Forwarding to the process default handler keeps the system's normal crash handling after
        // the log write.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, ex);

    }
}
