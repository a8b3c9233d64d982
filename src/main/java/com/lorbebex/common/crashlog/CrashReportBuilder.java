/*
 * Assembles one crash element as a line of XML. Each crash fact becomes an escaped attribute in a
 * fixed order, and the details become the escaped element text, followed by a newline.
 */
package com.lorbebex.common.crashlog;

import com.lorbebex.common.android.utils.XmlUtils;

/**
 * Builds the XML element that records one crash in the crash log.
 */
public class CrashReportBuilder {

    public enum Type {
        CRASHED, ANR, KILLED
    }

    public enum CrashVisibility {
        USER_VISIBLE_CRASH, SILENT_CRASH
    }

    public static String buildCrashTag(String appPackageName, String version, Type type, CrashVisibility crashVisibility,
                                       String crashTime, String appStartTime, String appVisible, String workoutStartTime,
                                       String details) {
        StringBuilder builder = new StringBuilder("<crash");
        XmlUtils.appendParam(builder, "package", appPackageName);
        XmlUtils.appendParam(builder, "version", version);
        // Enum values are written by their names, for example type="ANR".
        XmlUtils.appendParam(builder, "type", type);
        XmlUtils.appendParam(builder, "visibility", crashVisibility);
        XmlUtils.appendParam(builder, "crashTime", crashTime);
        XmlUtils.appendParam(builder, "appStartTime", appStartTime);
        XmlUtils.appendParam(builder, "appVisible", appVisible);
        XmlUtils.appendParam(builder, "workoutStartTime", workoutStartTime);
        // String.valueOf turns null details into the text null instead of throwing, and the same
        // holds for each attribute value.
        builder.append(">").append(XmlUtils.escape(String.valueOf(details))).append("</crash>\n");
        return builder.toString();
    }
}
