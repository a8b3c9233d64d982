/*
 * Static front door to a single CrashHandlingAdapter. Each call forwards to the adapter set
 * through setCrashHandlingAdapter. Before one is set, the calls do nothing and getCrashLogger
 * returns null.
 */
package com.lorbebex.common.android.crashlog;

import android.content.Context;

public class CrashManager {

    /**
     * Shared by the whole process, and replaced by each call to setCrashHandlingAdapter.
     */
    private static CrashHandlingAdapter crashHandlingAdapter;

    public static void setCrashHandlingAdapter(CrashHandlingAdapter crashHandlingAdapter) {
        CrashManager.crashHandlingAdapter = crashHandlingAdapter;
    }

    public static CrashHandlingAdapter getCrashHandlingAdapter() {
        return crashHandlingAdapter;
    }

    public static void logSilentCrash(Context context, Throwable throwable) {
        if (crashHandlingAdapter != null) {
            crashHandlingAdapter.logSilentCrash(context, throwable);
        }
    }

    public static void handleCrashesForCurrentThread(Context context) {
        if (crashHandlingAdapter != null) {
            crashHandlingAdapter.handleCrashesForCurrentThread(context);
        }
    }

    public static void logSilentCrashWithErrorLines(Context context, String string) {
        if (crashHandlingAdapter != null) {
            crashHandlingAdapter.logSilentCrashWithErrorLines(context, string);
        }
    }

    /**
     * Callers must handle null, which is returned whenever no adapter has been set.
     */
    public static CrashLogger getCrashLogger(Context context) {
        return crashHandlingAdapter != null ? crashHandlingAdapter.getCrashLogger(context) : null;
    }

    public static void maybeReportCrashes(Context context) {
        if (crashHandlingAdapter != null) {
            crashHandlingAdapter.maybeReportCrashes(context);
        }
    }
}
