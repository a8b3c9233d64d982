/*
 * Keeps a file-backed crash log and, in private SharedPreferences, markers for app start, workout
 * start, app visibility and the last pid. setApplicationStarted writes a start time, and
 * setApplicationFinished or a recorded crash removes it. A start time still present at the next
 * launch therefore means the previous process ended without a clean finish.
 * detectIfAppWasKilledAndRecordCrash then logs it as an ANR or a kill. Crash entries are tags
 * built by CrashReportBuilder and appended to one file. getCrashReportXml wraps that file with
 * device attributes for upload, and clearCrashLog deletes it.
 */
package com.lorbebex.common.android.crashlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lorbebex.common.android.file.DataFileAccess;
import com.lorbebex.common.android.utils.DebugUtils;
import com.lorbebex.common.android.utils.Flag;
import com.lorbebex.common.android.utils.XmlUtils;
import com.lorbebex.common.crashlog.CrashReportBuilder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrashLogger
{
    /**
     * When true, debug users also write markers and delete the log, just as regular users do.
     */
    public static Flag<Boolean> FLAG_FORCE_CRASH_REPORTING_FOR_DEBUG_USERS = Flag.setValue(false);

    private static String PREFERENCES_NAME = "CrashPreferences";
    private static String CRASHLOG_FILENAME = "CrashLog.txt";
    private static String KEY_CURRENT_APP_START_TIME = "key_current_app_start_time";
    private static String KEY_CURRENT_WORKOUT_START_TIME = "key_current_workout_start_time";
    private static final String KEY_APP_VISIBLE = "key_app_in_foreground";
    private static String KEY_RECENT_CRASH_LOG = "key_recent_crash_log";
    private static String KEY_LAST_RUN_PID = "KEY_LAST_RUN_PID";
    /**
     * Log size cap in KB, 153600 bytes. Beyond it, the whole log is deleted before the next entry
     * is appended.
     */
    static int MAX_LOG_SIZE_IN_KB = 150;

    private AnrTraceReader anrTraceReader;

    private Context appContext;
    private DataFileAccess dataFileAccess;
    private final boolean isDebugUser;
    private final String appPackageName;
    private final String version;

    /**
     * Fields set in init are needed by every file and settings method, so instances should come
     * only from this factory.
     */
    public static CrashLogger getCrashLoggerInstance(Context context,
                                                     DataFileAccess dataFileAccess,
                                                     boolean isDebugUser,
                                                     String version)
    {
        CrashLogger crashLogger = new CrashLogger(isDebugUser, context.getPackageName(), version);
        crashLogger.init(context, dataFileAccess);
        return crashLogger;
    }

    public static boolean shouldLogCrashes(boolean isDebugUser)
    {
        return !isDebugUser || CrashLogger.FLAG_FORCE_CRASH_REPORTING_FOR_DEBUG_USERS.value();
    }

    protected CrashLogger(boolean isDebugUser, String appPackageName, String version)
    {
        this.isDebugUser = isDebugUser;
        this.appPackageName = appPackageName;
        this.version = version;
    }

    private void init(Context context, DataFileAccess dataFileAccess)
    {
        this.appContext = context;
        this.dataFileAccess = dataFileAccess;
        this.anrTraceReader = new AnrTraceReader();
    }

    /**
     * The pid saved at last start picks the ANR trace to look for. A matching trace gives type
     * ANR, otherwise KILLED, with the reader's message as details. Returns whether any log content
     * exists, including entries from earlier runs.
     */
    public boolean detectIfAppWasKilledAndRecordCrash()
    {
        if (killedOnLastRun())
        {
            AnrTraceReader.AnrCrashInfo crashInfo = anrTraceReader.getAnrCrashInformation(getLastRunPid());
            CrashReportBuilder.Type type = crashInfo.isValidAnrTrace ? CrashReportBuilder.Type.ANR : CrashReportBuilder.Type.KILLED;
            appendCrashToLogAndResetState(type, CrashReportBuilder.CrashVisibility.USER_VISIBLE_CRASH, crashInfo.message);
        }
        return hasUnsentCrashes();
    }

    public boolean hasUnsentCrashes() {
        return getCrashLogSize() > 0;
    }

    /**
     * Returns 0 when no pid was saved or it does not parse, and signals a debug assertion in that
     * case.
     */
    private int getLastRunPid() {
        String lastRunPidString = getStringFromSetting(KEY_LAST_RUN_PID);
        int lastRunPid = 0;
        if (lastRunPidString != null)
        {
            try {
                lastRunPid = Integer.parseInt(lastRunPidString);
                return lastRunPid;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        DebugUtils.assertError();
        return lastRunPid;
    }

    private boolean killedOnLastRun()
    {
        String appStartTime = getStringFromSetting(KEY_CURRENT_APP_START_TIME);
        return appStartTime != null;
    }

    public void recordCrash(CrashReportBuilder.CrashVisibility crashVisibility, String details)
    {
        appendCrashToLogAndResetState(CrashReportBuilder.Type.CRASHED, crashVisibility, details);
    }

    /**
     * Reads the markers first, because it clears the start and workout markers after writing the
     * tag. That way the same death is not reported again at the next launch.
     */
    private void appendCrashToLogAndResetState(CrashReportBuilder.Type type, CrashReportBuilder.CrashVisibility crashVisibility, String details) {
        String appStartTime = getStringFromSetting(KEY_CURRENT_APP_START_TIME);
        String workoutStartTime = getStringFromSetting(KEY_CURRENT_WORKOUT_START_TIME);
        String appVisible = getStringFromSetting(KEY_APP_VISIBLE);
        // An ordinary crash can happen without a start marker, for example after
        // setApplicationFinished, so "-1" stands in. ANR and KILLED paths only run when the marker
        // exists.
        if (appStartTime == null && type == CrashReportBuilder.Type.CRASHED)
        {
            appStartTime = "-1";
        }
        DebugUtils.assertTrue(appStartTime != null);

        String crashTag = CrashReportBuilder.buildCrashTag(appPackageName, version, type, crashVisibility, getTimeString(), appStartTime, appVisible, workoutStartTime, details);
        // Checking the size before appending means the new entry always survives, even when older
        // ones are dropped.
        clearCrashLogIfSizeTooBig(MAX_LOG_SIZE_IN_KB);
        appendToCrashLog(crashTag);
        clearSetting(KEY_CURRENT_APP_START_TIME);
        clearSetting(KEY_CURRENT_WORKOUT_START_TIME);
        DebugUtils.debugLog("CrashLogger", crashTag);
    }

    public String buildCrashTag(CrashReportBuilder.Type crashType, CrashReportBuilder.CrashVisibility crashVisibility, String crashTime, String appStartTime, String appVisible, String workoutStartTime, String details) {
        return CrashReportBuilder.buildCrashTag(appPackageName, version, crashType, crashVisibility, crashTime, appStartTime, appVisible, workoutStartTime, details);
    }

    /**
     * Both keys go into one editor, and only the second call commits, so the start time and pid
     * are saved together.
     */
    public void setApplicationStarted()
    {
        SharedPreferences.Editor editor = writeStringToSetting(KEY_CURRENT_APP_START_TIME, getTimeString(), null, false);
        writeStringToSetting(KEY_LAST_RUN_PID, String.valueOf(android.os.Process.myPid()), editor, true);

    }

    public void setApplicationVisible()
    {
        writeStringToSetting(KEY_APP_VISIBLE, getTimeString(), null, true);
    }

    public void setApplicationNotVisible()
    {
        clearSetting(KEY_APP_VISIBLE);
    }

    public void setApplicationFinished()
    {
        clearSetting(KEY_CURRENT_APP_START_TIME);
    }

    public void setWorkoutStarted()
    {
        writeStringToSetting(KEY_CURRENT_WORKOUT_START_TIME, getTimeString(), null, true);
    }

    public void setWorkoutFinished()
    {
        clearSetting(KEY_CURRENT_WORKOUT_START_TIME);
    }

    /**
     * The log file contents are inserted raw between the opening and closing crashreport elements.
     * The debugUser attribute is added only for debug users.
     */
    public String getCrashReportXml()
    {
        String n = "\n";
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + n);
        builder.append("<crashreport ");
        if (isDebugUser)
        {
            XmlUtils.appendParam(builder, "debugUser", true);
        }
        appendPhoneAttributes(builder);
        builder.append(">" + n);

        builder.append(getCrashLog());

        builder.append("\n" + "</crashreport>");

        return builder.toString();
    }

    /**
     * When crash logging is off for this user, nothing is deleted.
     */
    public void clearCrashLog()
    {
        if (shouldLogCrashes(isDebugUser))
        {

            dataFileAccess.deleteFile(CRASHLOG_FILENAME);
        }
    }

    /**
     * Removes only the preference key and leaves the log file untouched.
     */
    public void clearOldCrashLog() {
        clearSetting(KEY_RECENT_CRASH_LOG);
    }

    private void appendPhoneAttributes(StringBuilder builder)
    {
        XmlUtils.appendParam(builder, "firmwareVersion", Build.VERSION.RELEASE);
        XmlUtils.appendParam(builder, "deviceModel", Build.MODEL);
        XmlUtils.appendParam(builder, "buildDevice", Build.DEVICE);
        XmlUtils.appendParam(builder, "buildId", Build.ID);
        XmlUtils.appendParam(builder, "buildVersionIncremental", Build.VERSION.INCREMENTAL);
    }

    private void appendToCrashLog(String crashTag)
    {
        FileOutputStream outputStream = dataFileAccess.openForWriting(CRASHLOG_FILENAME, true);
        if (outputStream == null)
        {
            DebugUtils.debugLog("CrashLogger", "Could not open crash log for writing");
        } else {
            try {
                outputStream.write(crashTag.getBytes());
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, with a 150 KB limit, a 160000-byte log exceeds 153600 and is deleted.
     */
    private void clearCrashLogIfSizeTooBig(int maxCrashLogSizeInKb)
    {
        if (getCrashLogSize() > maxCrashLogSizeInKb  * 1024)
        {
            clearCrashLog();
        }
    }

    private long getCrashLogSize()
    {
        return dataFileAccess.getFileSize(CRASHLOG_FILENAME);
    }


    /**
     * Returns the file as one string, or "\n" when the file is empty or reading fails, so the XML
     * body is never empty.
     */
    private String getCrashLog()
    {
        FileInputStream inputStream = dataFileAccess.openForReading(CRASHLOG_FILENAME);
        try
        {

            int available = inputStream.available();
            if (available > 0)
            {
                byte[] bytes = new byte[available];
                inputStream.read(bytes, 0, available);
                inputStream.close();
                return new String(bytes);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return "\n";
    }

    private String getStringFromSetting(String key)
    {
        SharedPreferences sp = getCrashPreferences();
        String result = sp.getString(key, null);
        return result;
    }

    /**
     * When logging is off, nothing is written and the given editor, possibly null, is returned
     * unchanged. With saveImmediately false, the caller must commit the returned editor.
     */
    private SharedPreferences.Editor writeStringToSetting(String key, String string, SharedPreferences.Editor editor, boolean saveImmediately)
    {
        if (shouldLogCrashes(isDebugUser))
        {
            if (editor == null)
            {
                SharedPreferences sp = getCrashPreferences();
                editor = sp.edit();
            }
            editor.putString(key, string);
            if (saveImmediately)
            {
                editor.commit();
            }
        }
        return editor;
    }

    /**
     * Each removal commits synchronously and is skipped when crash logging is off.
     */
    private void clearSetting(String key)
    {
        if (shouldLogCrashes(isDebugUser))
        {
            SharedPreferences sp = getCrashPreferences();
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Wall-clock milliseconds since the epoch as decimal text, the format used for every stored
     * time marker.
     */
    private String getTimeString()
    {
        long time = System.currentTimeMillis();
        String timeString = String.valueOf(time);
        return timeString;
    }

    protected SharedPreferences getCrashPreferences()
    {
        return appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDebugUser() {
        return isDebugUser;
    }
}
