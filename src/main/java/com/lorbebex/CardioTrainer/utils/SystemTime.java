/*
 * Supplies the current time as milliseconds, a Date or a Calendar. Both currentDate and
 * currentCalendar read the time through the overridable currentTimeMillis, so a subclass that
 * overrides that one method changes all three.
 */
package com.lorbebex.CardioTrainer.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Returns the current system time.
 */
public class SystemTime {
    
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
    
    public Date currentDate() {
        return new Date(currentTimeMillis());
    }
    
    public Calendar currentCalendar() {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance already holds the current time; it is reset here so the value comes
        // from currentTimeMillis.
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar;
    }
    
}
