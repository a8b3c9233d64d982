/*
 * Reads the system ANR trace file and decides whether it holds a trace for the app's last run,
 * matched by process id. getAnrCrashInformation checks that the file exists and is under a size
 * cap. It then reads the whole file, checks it for the package name and the pid marker, and cuts a
 * long trace down to a window that starts at that marker. The result is an AnrCrashInfo holding a
 * validity flag and either the trace text or a reason message.
 */
package com.lorbebex.common.android.crashlog;

import com.lorbebex.common.android.utils.DebugUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AnrTraceReader
{
    private static final String MSG_FILE_TOO_LARGE_FORMAT = "File (traces.txt) too large to load into memory: %s kb";
    private static final String MSG_FILE_DOES_NOT_EXIST = "File does not exist (traces.txt)";
    private static String ANR_TRACE_FILE = "/data/anr/traces.txt";
    /**
     * Cap in KB on the trace text returned. The file itself may be up to twice this size, 200 KB,
     * before it is rejected without being read.
     */
    private static int MAX_TRACE_SIZE_IN_KB = 100;
    private static int MAX_TRACE_FILE_SIZE_IN_KB = MAX_TRACE_SIZE_IN_KB * 2;

    private static String MSG_COULD_NOT_READ_ANR_TRACE_FILE = "Could not read ANR trace file";
    private static String MSG_NO_ANR_TRACE_FOR_CARDIO_TRAINER = "No ANR trace for com.lorbebex.CardioTrainer";

    /**
     * Each failure branch leaves isValidAnrTrace false, so the message is a reason such as a
     * missing file. Only the final branch puts trace text in the message.
     */
    public AnrCrashInfo getAnrCrashInformation(int lastRunPID)
    {
        boolean isValidAnrTrace = false;

        File f = new File(ANR_TRACE_FILE);
        String message = null;

        if (!f.exists()) {
            message = MSG_FILE_DOES_NOT_EXIST;
        } else if (f.length() > 1024 * MAX_TRACE_FILE_SIZE_IN_KB) {
            long fileSizeInKb = f.length()/1024;
            message = String.format(MSG_FILE_TOO_LARGE_FORMAT, String.valueOf(fileSizeInKb));
        } else {
            String anrTrace = readLatestAnrTraceFromFile(f);
            if (anrTrace == null) {
                message = MSG_COULD_NOT_READ_ANR_TRACE_FILE;
            } else if (!isValidAnrTrace(anrTrace, lastRunPID)) {
                message = MSG_NO_ANR_TRACE_FOR_CARDIO_TRAINER;
            } else {
                isValidAnrTrace = true;
                message = ensureMaxAnrTraceSize(anrTrace, lastRunPID);
            }
        }
        return new AnrCrashInfo(isValidAnrTrace, message);
    }

    /**
     * Both the package name and the "----- pid N at" header must appear. A trace from some other
     * process, or from an earlier run of this app, is rejected.
     */
    private boolean isValidAnrTrace(String anrTrace, int lastRunPid) {
        return anrTrace.contains("com.lorbebex.CardioTrainer") && anrTrace.contains(getPidStartString(lastRunPid));
    }

    static class AnrCrashInfo {

        public boolean isValidAnrTrace;
        public String message;

        public AnrCrashInfo(boolean isValidAnrTrace, String message) {
            this.isValidAnrTrace = isValidAnrTrace;
            this.message = message;
        }
    }

    /**
     * Returns the whole file decoded with the platform charset, or null on any I/O error or
     * OutOfMemoryError. The caller turns null into a "could not read" message.
     */
    private String readLatestAnrTraceFromFile(File f) {

        try
        {
            FileInputStream fis = new FileInputStream(f.getAbsolutePath());
            byte[] data = new byte[(int)f.length()];
            // A single read() call fills the buffer, sized from the file length checked by the
            // caller.
            fis.read(data);
            String result = new String(data);
            fis.close();
            return result;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Traces under 100 KB (102400 chars) are returned whole. A longer trace is cut to at most
     * 102400 chars, starting at this pid's header. For example, with the header at index 50000 in
     * a 180000-char trace, chars 50000 to 152400 are kept.
     */
    private String ensureMaxAnrTraceSize(String fullTrace, int lastRunPID) {
        String traceResult;
        if (fullTrace.length() >= 1024 * MAX_TRACE_SIZE_IN_KB) {
            int startOfTracePosition = fullTrace.indexOf(getPidStartString(lastRunPID));
            DebugUtils.assertTrue(startOfTracePosition != -1);
            // If the assertion is not enforced and the header is missing, indexOf gives -1.
            // Clamping it to 0 makes the window start at the top of the file.
            startOfTracePosition = Math.max(startOfTracePosition, 0);
            int lastIndex = Math.min(fullTrace.length(), startOfTracePosition + 1024 * MAX_TRACE_SIZE_IN_KB);
            traceResult = fullTrace.substring(startOfTracePosition, lastIndex);
        } else {
            traceResult = fullTrace;
        }
        return traceResult;
    }

    /**
     * For pid 1234 this gives "----- pid 1234 at", the header that opens a process section in the
     * trace.
     */
    private String getPidStartString(int lastRunPid) {
        return "----- pid " + String.valueOf(lastRunPid) + " at";
    }


}
