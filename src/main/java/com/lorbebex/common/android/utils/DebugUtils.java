/*
 * Central debug logging and assertions, switched by static Flag fields that are read on every
 * call. Most logging methods do nothing unless FLAG_IS_DEBUG_OUTPUT_ENABLED holds; log then writes
 * to a lazily created DebugLogFileWriter when file logging is on, and always to the system log.
 * closeWriter releases that writer. Several methods find their caller by a fixed index into the
 * current thread's stack trace, so that index depends on how many frames lie between the caller
 * and the lookup. Assertions print a stack trace and throw only when FLAG_CRASH_ON_ASSERTIONS
 * holds.
 */
package com.lorbebex.common.android.utils;

import android.util.AndroidRuntimeException;
import android.util.Log;

public class DebugUtils
{

    /**
     * Public and not final, so startup code can swap in new Flag instances; the defaults turn all
     * output, file logging and crashing off.
     */
    public static Flag<Boolean> FLAG_IS_DEBUG_OUTPUT_ENABLED = Flag.setValue(false);
    public static Flag<Boolean> FLAG_IS_DEBUG_LOG_FILE_ENABLED = Flag.setValue(false);
    public static Flag<Integer> FLAG_DEBUG_VERBOSITY_LEVEL = Flag.setValue(0);
    public static Flag<Boolean> FLAG_CRASH_ON_ASSERTIONS = Flag.setValue(false);

    private static final String TAG = "DebugUtils";

    /**
     * Created on the first file write and cleared by closeWriter; shared by every caller.
     */
    private static DebugLogFileWriter debugLogFileWriter;

    public static void debugLog(String tag, String message)
    {
        if (FLAG_IS_DEBUG_OUTPUT_ENABLED.value())
        {
            log(tag, message);
        }
    }

    public static void debugLogClassAndFunction()
    {
        // The fixed index 4 skips the stack-lookup frames, the private overload and this public
        // method to reach its caller; adding another wrapper would shift it.
        DebugUtils.debugLogClassAndFunction("", 4);
    }

    public static void debugLogClassAndFunction(String message)
    {
        DebugUtils.debugLogClassAndFunction(message, 4);
    }

    private static void debugLogClassAndFunction(String message, int classNameIndex)
    {
        if (FLAG_IS_DEBUG_OUTPUT_ENABLED.value())
        {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[classNameIndex];
            log(caller.getClassName(), caller.getMethodName() + ": " + message);
        }
    }

    public static String getClassAndMethodAndMessage(String message)
    {
        // One index lower than debugLogClassAndFunction because no private overload sits in
        // between, so it names the direct caller of this method.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        return caller.getClassName() + ":" + caller.getMethodName() + ": " + message;
    }

    private static void log(String tag, String message)
    {

        // The file gets the message before the system log does.
        if (FLAG_IS_DEBUG_LOG_FILE_ENABLED.value())
        {
            if (debugLogFileWriter == null)
            {
                debugLogFileWriter = new DebugLogFileWriter("log");
            }
            debugLogFileWriter.writeLog(tag, message);
        }

        Log.i(tag, message);

        // Long messages get truncated by the log, so the remainder is
        // logged again starting from each later offset
        if (message.length() > 4048)
        {
            // Worked example for a 9000-character message: the full text is logged, then
            // substring(4047) (4953 chars), then substring(8094) (906 chars), and the loop stops
            // at 12141. A message of exactly 4048 characters is logged only once.
            int start = 4047;
            while (start + 1 < message.length())
            {
                Log.i(tag, message.substring(start));
                start += 4047;
            }
        }
    }

    public static void debugVLog(int verbosity, String tag, String message)
    {
        if (FLAG_IS_DEBUG_OUTPUT_ENABLED.value())
        {
            // Lower numbers are more important: a message is logged only if its level is at or
            // below FLAG_DEBUG_VERBOSITY_LEVEL, which defaults to 0.
            if (verbosity <= FLAG_DEBUG_VERBOSITY_LEVEL.value())
            {
                log(tag, message);
            }
        }
    }

    public static void assertError()
    {
        assertError(null);
    }

    public static void assertError(String message)
    {
        assertTrue(false, message);
    }

    public static void assertTrue(boolean mustBeTrue)
    {
        assertTrue(mustBeTrue, null);
    }

    public static void assertTrue(boolean mustBeTrue, String message)
    {
        if (!mustBeTrue)
        {
            try
            {
                // Thrown and caught at once only to print a stack trace at the failing assertion;
                // with the crash flag off, execution continues.
                throw new Exception(message);
            }
            catch (Exception debugException)
            {
                debugException.printStackTrace();
                if (FLAG_CRASH_ON_ASSERTIONS.value())
                {
                    throw (new AndroidRuntimeException(message));
                }
            }
        }
    }

    public static void debugLogException(String tag, String message, Exception toLog)
    {
        if (FLAG_IS_DEBUG_OUTPUT_ENABLED.value())
        {
            // Unlike log, this writes only to the system log and never to the debug file.
            Log.i(tag, "DebugException: " + message, toLog);
        }
    }

    public static void debugLogException(String tag, Exception toLog)
    {
        DebugUtils.debugLogException(tag, "", toLog);
    }

    public static void simulateAnr()
    {
        // Never returns: the calling thread sleeps in 20 ms steps forever, and an interrupt only
        // prints a trace before looping on.
        while (true)
        {
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void simulateKill()
    {
        Runtime.runFinalizersOnExit(true);
        // Exits the process with status 1 after asking the runtime to run finalizers on exit.
        Runtime.getRuntime().exit(1);
    }

    public static void closeWriter()
    {
        if (debugLogFileWriter != null)
        {
            debugLogFileWriter.closeWriter();
            // Nulling it means the next file log creates a new writer.
            debugLogFileWriter = null;
        }

    }

    /* Stack logging */

    public static void debugLogInfoStack(Object... params)
    {
        if (FLAG_IS_DEBUG_OUTPUT_ENABLED.value())
        {
            StringBuilder sb = getStackInfo();
            sb.append(": ");
            appendSeparated(sb, params);
            Log.i(TAG, sb.toString());
        }
    }

    /**
     * Runs whatever FLAG_IS_DEBUG_OUTPUT_ENABLED says, at error level, with the throwable
     * attached.
     */
    public static void logErrorStack(Throwable tr, Object... params)
    {
        StringBuilder sb = getStackInfo();
        sb.append(": ");
        appendSeparated(sb, params);
        Log.e(TAG, sb.toString(), tr);
    }

    public static void logErrorStack(Object... params)
    {
        StringBuilder sb = getStackInfo();
        sb.append(": ");
        appendSeparated(sb, params);
        Log.e(TAG, sb.toString());
    }

    public static void debugLogMethodStack(Object... args)
    {
        if (FLAG_IS_DEBUG_OUTPUT_ENABLED.value())
        {
            StringBuilder sb = getStackInfo();
            sb.append('(');
            appendSeparated(sb, args);
            sb.append(')');
            Log.i(TAG, sb.toString());
        }
    }

    /**
     * Joins the values with ", "; for (1, null, "a") it appends "1, null, a", since StringBuilder
     * writes a null object as "null".
     */
    private static StringBuilder appendSeparated(StringBuilder sb, Object... params)
    {
        boolean first = true;
        for (Object p : params)
        {
            if (!first)
            {
                sb.append(", ");
            }
            first = false;

            sb.append(p);
        }

        return sb;
    }

    private static StringBuilder getStackInfo()
    {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        // With fewer than five frames the builder stays empty, and the message starts with ": ".
        if (stack != null && stack.length >= 5)
        {
            // Index 4 is the code that called the public stack-logging method; an extra wrapper in
            // between would shift it.
            StackTraceElement caller = stack[4];

            String classFullName = caller.getClassName();
            int dotIdx = classFullName.lastIndexOf('.');
            if (dotIdx == -1)
            {
                sb.append(classFullName);
            }
            else
            {
                // Drops the package, so "com.x.Foo" becomes "Foo" and the prefix looks like
                // "Foo:42#bar"; nested classes keep their "Outer$Inner" form.
                sb.append(classFullName.substring(dotIdx + 1));
            }
            int lineNumber = caller.getLineNumber();
            // -1 means the frame has no line information, so only class and method are shown.
            if (lineNumber != -1)
            {
                sb.append(':');
                sb.append(lineNumber);
            }
            sb.append('#');
            sb.append(caller.getMethodName());
        }
        return sb;
    }
}
