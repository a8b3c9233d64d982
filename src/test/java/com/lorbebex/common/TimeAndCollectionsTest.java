/*
 * Checks the date and collection helpers on the plain JVM, with no Android runner: SQL-style date
 * strings parsed and formatted to the minute, day differences across year ends, weekday
 * wrap-around, the next weekly occurrence, and CollectionUtils' map builders, inversion, index
 * maps, null-safe puts and list batching.
 */
package com.lorbebex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbebex.CardioTrainer.utils.TimeUtils;
import com.lorbebex.common.sql.SqlDateUtils;
import com.solveren.common.CollectionUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeAndCollectionsTest {

	@Test
	public void sqlDatesRoundTripToTheMinute() {
		// The parsed calendar is then formatted back in several ways, so parser and formatters
		// must agree on the same minute.
		Calendar dinner = SqlDateUtils.getCalendarFromSQLStringWithMinuteAccuracy("2026-11-26 18:45");
		assertEquals("2026-11-26 18:45", SqlDateUtils.getSQLDateTimeStringWithMinuteAccuracy(dinner));
		assertEquals("2026-11-26", SqlDateUtils.getSQLDateString(dinner));
		// Truncating to the start of the day keeps the date and zeroes the time.
		assertEquals("2026-11-26 00:00", SqlDateUtils.getSQLDateTimeStringWithMinuteAccuracy(SqlDateUtils.getBeginningOfDay(dinner)));
		assertEquals("2026-11-26 06:00", SqlDateUtils.getSQLDateTimeStringWithMinuteAccuracy(SqlDateUtils.get6AmOnDay(dinner)));
		// Calendar.equals compares both the instant and settings such as the time zone, so the
		// rebuilt calendar must match the parsed one in both.
		assertEquals(dinner, SqlDateUtils.getCalendarFromTimeInMillis(dinner.getTimeInMillis()));
		assertTrue(TimeUtils.isBeginningOfDay(TimeUtils.getBeginningOfDay(dinner.getTimeInMillis())));
	}

	@Test
	public void dayDifferencesAndWeekdays() {
		Calendar newYearsEve = TimeUtils.getCalendarForDate(2026, Calendar.DECEMBER, 31);
		Calendar newYear = TimeUtils.getCalendarForDate(2027, Calendar.JANUARY, 1);
		// The first argument minus the second, in whole days: Jan 1 minus Dec 31 is 1, and
		// swapping the arguments gives -1.
		assertEquals(1, TimeUtils.getDayDifference(newYear, newYearsEve));
		assertEquals(-1, TimeUtils.getDayDifference(newYearsEve, newYear));
		// The same one-day step across the year end after a leap year, where the old year has 366
		// days.
		assertEquals(1, TimeUtils.getDayDifference(TimeUtils.getCalendarForDate(2029, Calendar.JANUARY, 1),
				TimeUtils.getCalendarForDate(2028, Calendar.DECEMBER, 31)));
		// Jan 1 plus one day is Jan 2, and Jan 2 minus Dec 31 is 2 days.
		assertEquals(2, TimeUtils.getDateDifferenceInDays(newYear.getTimeInMillis() + TimeUtils.ONE_DAY_IN_MILLISECS, newYearsEve.getTimeInMillis()));
		// With the earlier time first the result here is 0, not -1 as with getDayDifference.
		assertEquals(0, TimeUtils.getDateDifferenceInDays(newYearsEve.getTimeInMillis(), newYear.getTimeInMillis()));
		// The week wraps at both ends: Saturday is followed by Sunday and Sunday preceded by
		// Saturday.
		assertEquals(Calendar.SUNDAY, TimeUtils.getNextDayOfWeek(Calendar.SATURDAY));
		assertEquals(Calendar.SATURDAY, TimeUtils.getPreviousDayOfWeek(Calendar.SUNDAY));

		Calendar now = Calendar.getInstance();
		Calendar lastHour = (Calendar) now.clone();
		// One hour ago is always in the past, so the next weekly occurrence must move forward by
		// up to a week, not stay where it is.
		lastHour.add(Calendar.HOUR_OF_DAY, -1);
		Calendar next = TimeUtils.getNextOccurringWeeklyTime(lastHour);
		// The result must not be in the past, must keep the weekday, and must be no more than one
		// week ahead of now.
		assertFalse(next.before(now));
		assertEquals(lastHour.get(Calendar.DAY_OF_WEEK), next.get(Calendar.DAY_OF_WEEK));
		assertTrue(next.getTimeInMillis() - now.getTimeInMillis() <= TimeUtils.ONE_WEEK_IN_MILLISECS);
	}

	@Test
	public void mapsAreBuiltInvertedAndIndexed() {
		Map<String, Integer> map = CollectionUtils.createMapBuilderAndPut("turkey", 3).put("gravy", 1).put("pie", 2).getMap();
		// Key order is asserted, so the builder's map must keep insertion order.
		assertEquals(Arrays.asList("turkey", "gravy", "pie"), new java.util.ArrayList<String>(map.keySet()));
		// Inverting maps each value back to its key: 3 returns "turkey".
		assertEquals("turkey", CollectionUtils.getInvertedStringMap(map).get(3));
		// Each array element maps to its position: "b" is at index 1.
		assertEquals(Integer.valueOf(1), CollectionUtils.arrayToIndexMap(new String[] {"a", "b"}).get("b"));

		Map<String, Object> safe = new HashMap<String, Object>();
		// Null and empty-string values are refused: the call returns false and leaves the map
		// unchanged, as the final equality check shows.
		assertFalse(CollectionUtils.nullSafeMapPut(safe, "none", null));
		assertFalse(CollectionUtils.nullSafeMapPut(safe, "empty", ""));
		assertTrue(CollectionUtils.nullSafeMapPut(safe, "dish", "turkey"));
		assertEquals(Collections.singletonMap("dish", (Object) "turkey"), safe);
		Map<String, String> strings = new HashMap<String, String>();
		// A non-string value is stored in its string form: 12 becomes "12".
		assertTrue(CollectionUtils.nullSafeStringMapPut(strings, "count", 12));
		assertEquals("12", strings.get("count"));
	}

	@Test
	public void listsSplitIntoBatches() {
		// Five items in batches of two give [1,2], [3,4] and a short last batch [5].
		List<List<Integer>> batches = CollectionUtils.listToBatches(Arrays.asList(1, 2, 3, 4, 5), 2);
		assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Collections.singletonList(5)), batches);
	}
}
