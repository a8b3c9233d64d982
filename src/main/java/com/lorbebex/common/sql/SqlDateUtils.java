/*
 * Formats calendars as US-locale date or minute-accuracy date-time strings, parses the minute form
 * back, and derives day boundaries. Each format or parse builds a new SimpleDateFormat, so no
 * formatter is shared between calls.
 */
package com.lorbebex.common.sql;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Converts between calendars and the date strings stored in SQL tables.
 */
public class SqlDateUtils {
    private static final String SQL_DATE_FORMAT = "yyyy-MM-dd";
    private static final String SQL_DATE_TIME_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

    public static String getSQLDateString(Calendar calendar) {
        return format(SQL_DATE_FORMAT, calendar);
    }

    public static String getSQLDateTimeStringWithMinuteAccuracy(Calendar calendar) {
        return format(SQL_DATE_TIME_MINUTE_FORMAT, calendar);
    }

    public static Calendar getCalendarFromSQLStringWithMinuteAccuracy(String dateTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The parse uses the default time zone, while format uses the calendar's own zone, so
            // a round trip keeps the wall time only when the two agree. A string without the time
            // part throws ParseException, which is rethrown as IllegalArgumentException carrying
            // the input.
            calendar.setTime(new SimpleDateFormat(SQL_DATE_TIME_MINUTE_FORMAT, Locale.US).parse(dateTime));
            return calendar;
        } catch (ParseException e) {
            throw new IllegalArgumentException(dateTime, e);
        }
    }

    public static Calendar getCalendarFromTimeInMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static void setToBeginningOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static Calendar getBeginningOfDay(Calendar day) {
        // Works on a clone, so the caller's calendar stays unchanged. setToBeginningOfDay, by
        // contrast, changes its argument.
        Calendar result = (Calendar) day.clone();
        setToBeginningOfDay(result);
        return result;
    }

    public static Calendar get6AmOnDay(Calendar day) {
        Calendar result = getBeginningOfDay(day);
        // The hour is set after the reset, so minutes, seconds and milliseconds stay zero:
        // 17:45:12 on a day becomes 06:00:00.000 on that same day.
        result.set(Calendar.HOUR_OF_DAY, 6);
        return result;
    }

    private static String format(String pattern, Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // The formatter takes the calendar's zone, so the string shows that calendar's wall time
        // rather than the device default's.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
