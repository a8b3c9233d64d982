package com.lorbebex.CardioTrainer.utils;

import com.lorbebex.common.sql.SqlDateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This is a collection of utility functions related to time, mostly converting between things like milliseconds and seconds, Date
 * objects and strings, and providing constants for common values related to these conversions.
 */
public class TimeUtils {
    public static final long ONE_SECOND_IN_MILLISECS = 1000;
    public static final long ONE_MINUTE_IN_MILLISECS = ONE_SECOND_IN_MILLISECS * 60;
    public static final long ONE_HOUR_IN_MILLISECS = ONE_MINUTE_IN_MILLISECS * 60;
    public static final long ONE_DAY_IN_MILLISECS = ONE_HOUR_IN_MILLISECS * 24;
    public static final long ONE_WEEK_IN_MILLISECS = ONE_DAY_IN_MILLISECS * 7;

    public static int getLocalGmtOffsetInMinutes(Date date) {
        return getGmtOffsetInMinutes(Calendar.getInstance(), date);
    }

    protected static int getGmtOffsetInMinutes(Calendar c, Date d) {
        final int zoneOffset = c.getTimeZone().getOffset(d.getTime());
        // Milliseconds to minutes: a zone five and a half hours east gives 19800000 / 60000 = 330.
        // The offset includes daylight saving in effect at that date.
        return zoneOffset / (60 * 1000);
    }
    
    /**
     * This is the hours of the timezone on the current device, in hours offset from GMT.
     */
    public static int getDefaultTimezoneGmtOffsetInHours() {
        // The raw offset ignores daylight saving, and integer division truncates, so a +5:30 zone
        // reports 5 and a -3:30 zone reports -3.
        final int rawOffset = TimeZone.getDefault().getRawOffset();
        return rawOffset / (60 * 60 * 1000);
    }
    
    /**
     * Keeps the target's day of week and time of day but moves it into the current week. If that
     * moment has passed, the same slot next week is returned.
     */
    public static Calendar getNextOccurringWeeklyTime(Calendar target) {
        Calendar result = (Calendar)target.clone();
        Calendar currentTime = Calendar.getInstance();
        transferFields(currentTime, result, Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR);
        if (result.before(currentTime)) {
            result.add(Calendar.WEEK_OF_YEAR, 1);
        }
        return result;
    }
    
    public static void changeTimeToHour(Calendar calendar, int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
    
    public static long getTimeAtHourOfDay(long time, int hour) {
        Calendar calendar = getCalendarForTime(time);
        changeTimeToHour(calendar, hour);
        return calendar.getTimeInMillis();
    }
    
    public static void changeTimeToTwelveAmOnFirstDayOfTheWeek(Calendar calendar) {
        // Setting WEEK_OF_YEAR to its own value makes Calendar resolve the following DAY_OF_WEEK
        // change within this week rather than through day of month.
        calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR));
        // The first day of the week depends on the locale, Sunday in some and Monday in others.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        changeTimeToHour(calendar, 0);
    }
    
    /**
     * Stays in the current week, so the result can lie in the past.
     */
    public static Calendar getCalendarForHourAndDay(int hour, int dayOfWeek) {
        Calendar result = Calendar.getInstance();
        result.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }
    
    public static Calendar getCalendarAtHourOfDay(int hourOfDay) {
        Calendar result = Calendar.getInstance();
        result.set(Calendar.HOUR_OF_DAY, hourOfDay);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;        
    }
    
    public static final Calendar transferFields(Calendar source, Calendar dest, int... fields) {
        // Any null argument returns dest untouched, possibly null, with no fields copied.
        if (source == null || dest == null || fields == null) return dest;
        for (int next : fields) {
            int num = source.get(next);
            dest.set(next, num);
        }
        return dest;
    }
    
    public static String getDateAndTimeString(long millisecs) {
        return getDateAndTimeString(new Date(millisecs));
    }
    
    public static String getShortDateString(long millisecs) {
        return getShortDateString(new Date(millisecs));
    }
    
    public static String getShortYearString(long millisecs) {
        return getShortYearString(new Date(millisecs));
    }
    
    public static String getShortDateString(Date date) {
        // getMonth is zero-based, hence the +1. There is no zero padding, so day 7 of month index
        // 2 gives "3/7".
        return new StringBuilder()
                .append(Integer.toString(date.getMonth()+1))
                .append("/")
                .append(Integer.toString(date.getDate()))
                .toString();
    }
    
    public static String getShortYearString(Date date) {
        // getYear counts years since 1900; a value of 105 gives "5", with no zero padding.
        return Integer.toString(date.getYear() % 100);
    }
    
    public static String getDateAndTimeString(Date date) {
        return date.toLocaleString();
    }
    
    /**
     * Assumes milliseconds supplied.
     * @return the float value of the number of milliseconds as a number of days
     */
    public static float millisecsToDays(long millisecs) {
        // 86400000 fits in an int, and float division keeps fractions, so 129600000 ms is 1.5
        // days.
        int msIn1Day = 24*60*60*1000;
        return (float) millisecs / msIn1Day;
    }
    
    /**
     * Assumes milliseconds supplied.
     * @return the day of week
     */
    public static int getDayOfWeek(long millisecs) {
        return getCalendarForTime(millisecs).get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Return a calendar suitable for the given time.
     */
    public static Calendar getCalendarForTime(long millisecs) {
        final Calendar calendar = Calendar.getInstance(); // default is now
        calendar.setTimeInMillis(millisecs);
        return calendar;
    }
    
    /**
     * The month is a month from january starting at 0.
     * Ex: January would be 0
     */
    public static Calendar getCalendarForDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return cal;
    }
    
    public static int getPreviousDayOfWeek(int day) {
        return wrapDayOfWeekToProperDay(day - 1);
    }
    
    public static int getNextDayOfWeek(int day) {
        return wrapDayOfWeekToProperDay(day + 1);
    }
    
    private static int wrapDayOfWeekToProperDay(int day) {
        // Maps any value from -6 upward back into Calendar's 1..7 range, so 0 becomes 7 and 8
        // becomes 1.
        return ((day-1 + 7) % 7) + 1;
    }
    
    /**
     * Sometimes we need to get the elapsed time between two points in time.  To do this we simply subtract the two times.  However there is
     * a problem when dealing with daylight savings time, since daylight savings may have occurred inbetween the two times.
     * This method will figure out the daylight savings offset between the two times.
     */
    public static long getDaylightSavingsOffset(long startTime, long endTime) {
        // we can easily fetch the current settings for the timezone from a current calendar object.
        TimeZone timeZone = new SystemTime().currentCalendar().getTimeZone();
        // This is positive when endTime falls in daylight saving and startTime does not, one hour
        // for a one-hour shift, using the device zone at call time.
        return timeZone.getOffset(endTime) - timeZone.getOffset(startTime);
    }

    /**
     * This gets the amount of time that has elapsed between the given two times starting from startTime and going to endTime.  This takes
     * daylight savings time into account (see getDaylightSavingsOffset).
     */
    public static long getElapsedTimeWithoutDaylightSavings(long startTime, long endTime) {
        // This gives the wall-clock difference: 11 real hours across a one-hour spring-forward
        // shift count as 12.
        return (endTime - startTime) + getDaylightSavingsOffset(startTime, endTime);
    }
    
    /**
     * @param millisecs the milliseconds that represents the full date
     * @return gets the month as an integer
     */
    public static int getMonthAsIntFromMilliseconds(long millisecs)
    {
    	Calendar calendar = TimeUtils.getCalendarForTime(millisecs);
    	return calendar.get(Calendar.MONTH); // January would be 0
    }

    public static String getMonthString(int monthInt) {
        // January corresponds to zero.
        DateFormat monthFormat = new SimpleDateFormat("MMMMM");
        Calendar cal = Calendar.getInstance();
        // The day is set to 1 before the month, so that on the 31st, picking a 30-day month does
        // not roll over into the next month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, monthInt);
        return monthFormat.format(cal.getTime());
    }
    
    public static String getShortTimeString(Date date) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }
    
    public static int getDateDifferenceInDays(long today, long otherDay) {
        // A future otherDay gives 0; otherwise days are truncated, so 47 hours counts as 1.
        return (otherDay > today) ? 0 : (int)millisecsToDays(today - otherDay);
    }
    
    /**
     * Gets the number of minutes between two calendars.
     */
    public static int getDateDifferenceInMinutes(Calendar one, Calendar two) {
        // Signed: positive when one is later, with partial minutes truncated toward zero.
        return (int)((one.getTimeInMillis() - two.getTimeInMillis()) / ONE_MINUTE_IN_MILLISECS);
    }
    
    public static int getAbsDateDifferenceInDays(Calendar one, Calendar two) {
        long earlier = (two.before(one)) ? two.getTimeInMillis() : one.getTimeInMillis();
        long later = (two.before(one)) ? one.getTimeInMillis() : two.getTimeInMillis();
        // Order-independent and never negative; partial days are truncated.
        return (int)millisecsToDays(later - earlier);
    }

    
    public static long getTimeInSeconds(long milliseconds) {
        return milliseconds / 1000;
    }
    
    public static long getTimeInSeconds(Calendar calendar) {
        return getTimeInSeconds(calendar.getTimeInMillis());
    }
    
    public static Date getDateTimeFromSeconds(long seconds) {        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * ONE_SECOND_IN_MILLISECS);        
        return calendar.getTime();
    }
    
    public static long getCurrentTimeInSeconds() {
        return System.currentTimeMillis() / ONE_SECOND_IN_MILLISECS;
    }
    
    public static boolean isBeginningOfDay(Calendar cal) {
        return cal.get(Calendar.HOUR_OF_DAY) == 0 &&
               cal.get(Calendar.MINUTE) == 0 &&
               cal.get(Calendar.SECOND) == 0 &&
               cal.get(Calendar.MILLISECOND) == 0; 
    }

    /**
     * Adds a random duration in seconds, below maxJitterTotalInSeconds, to the given calendar.  If maxJitterTotalInSeconds is not
     * greater than 0 then the calendar is left unchanged and 0 is returned from this method.
     * Otherwise the number of seconds that were added is what's returned to the caller.
     */
    public static int addRandomOffsetInSeconds(Calendar calendarToUpdate, final int maxJitterTotalInSeconds, final boolean absolute) {
        int randomJitterInSeconds = 0;
        if (maxJitterTotalInSeconds > 0) {
            // Math.random is below 1, so the jitter ranges from 0 to max minus 1; a max of 600
            // adds at most 599 seconds.
            randomJitterInSeconds = (int)((Math.random() * maxJitterTotalInSeconds));
            if (absolute) {
                randomJitterInSeconds = Math.abs(randomJitterInSeconds);
            }
            calendarToUpdate.add(Calendar.SECOND, randomJitterInSeconds);
        }
        return randomJitterInSeconds;
    }
    
    /**
     * Use this for day calc metrics.
     */
    public static Calendar getBeginningOfDay(long millisecs)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millisecs);
        SqlDateUtils.setToBeginningOfDay(cal);
        return cal;
    }
    
    /**
     * Returns the left subtract the right in days.
     * Assumes each calendar only has dates, not times.
     */
    public static int getDayDifference(Calendar left, Calendar right)
    {
        // Only year and day of year are read, so time of day never affects the result.
        final int daysInYear = 365;
        int leftDays = left.get(Calendar.DAY_OF_YEAR);
        int rightDays = right.get(Calendar.DAY_OF_YEAR);
        final int leftYear = left.get(Calendar.YEAR);
        final int rightYear = right.get(Calendar.YEAR);
        if (leftYear != rightYear) {
            // This adds 365 per year of gap plus the leap days between them. With left on day 1
            // after a leap year and right on day 366 of that year: 1 + 365 + 1 - 366 = 1.
            leftDays += (leftYear - rightYear)*daysInYear + leapYearsBefore(leftYear) - leapYearsBefore(rightYear);
        }
        return leftDays - rightDays;
    }

    private static int leapYearsBefore(int year)
    {
        year--;
        // This is the Gregorian count of leap years from year 1 to year-1; year 401 gives 100 - 4
        // + 1 = 97.
        return year / 4 - year / 100 + year / 400;
    }
    
    /**
     * Gets the day difference from today with the past date (i.e. positive values mean today is after the past date).
     */    
    public static int getHowManyDaysAgo(Calendar pastDate)
    {
        Calendar today = Calendar.getInstance();
        return TimeUtils.getDayDifference(today, pastDate);
    }
    
}
