/*
 * Unit tests of CommonUtil's time-slot, date and string helpers, checked against fixed values and
 * against days computed here from the current date.
 */
package com.example.gymreservation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CommonUtilTest {

    @Test
    public void halfHourSlotsEndBeforeClosing() {
        // Slots are half an hour apart, and a slot is kept only if it ends by closing time: 21:30
        // fits before 22:10, but nothing fits between 08:00 and 08:20.
        assertEquals(List.of("08:00", "08:30", "09:00", "09:30"), CommonUtil.cutDate("m", "08:00", "10:00"));
        assertEquals(List.of("21:30"), CommonUtil.cutDate("m", "21:30", "22:10"));
        assertTrue(CommonUtil.cutDate("m", "08:00", "08:20").isEmpty());
        assertEquals("10:00", CommonUtil.futureMinute("09:30"));
        // Adding half an hour wraps past midnight, so 23:45 gives 00:15.
        assertEquals("00:15", CommonUtil.futureMinute("23:45"));
    }

    @Test
    public void daysAndWeeksStartToday() {
        Calendar day = Calendar.getInstance();
        List<String> days = CommonUtil.getFutureDays(7);
        List<String> weeks = CommonUtil.getFutureWeeks(7);
        assertEquals(7, days.size());
        assertEquals(new SimpleDateFormat("MM-dd").format(day.getTime()), days.get(0));
        assertEquals("今天", weeks.get(0));
        day.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(new SimpleDateFormat("MM-dd").format(day.getTime()), days.get(6));
        // Later days are named by the Chinese weekday with 星期 shortened to 周, computed here for
        // the same day six days on.
        assertEquals(new SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(day.getTime()).replace("星期", "周"), weeks.get(6));
    }

    @Test
    public void placesAndRandomKeys() {
        assertEquals(List.of("1号场", "2号场", "3号场"), CommonUtil.stringToList("1号场,2号场,3号场"));
        assertTrue(CommonUtil.getRandomString(10).matches("[a-zA-Z0-9]{10}"));
    }
}
