/*
 * Checks DatetimeUtil's working-day helpers and its text parsing, using epoch milliseconds built
 * from Shanghai wall-clock times.
 */
package com.zenvovo.cubeengine.engineapi.utils;

import org.junit.Test;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DatetimeUtilTest {

    /** 上海时间 2026-12-day hour:minute；12-11 是星期五。清晨时刻在 UTC 里还是前一天 */
    private static long shanghai(int day, int hour, int minute) {
        return ZonedDateTime.of(2026, 12, day, hour, minute, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

    @Test
    public void weekendStepsBackToFridayMidnight() {
        // Both the Saturday and the Sunday step back to the preceding Friday's midnight.
        assertEquals(shanghai(11, 0, 0), DatetimeUtil.getLastWorkingDay(shanghai(12, 2, 0)));
        assertEquals(shanghai(11, 0, 0), DatetimeUtil.getLastWorkingDay(shanghai(13, 2, 0)));
    }

    @Test
    public void fridayStepsOnToMondayMidnight() {
        // Friday 23:30 moves past the weekend to Monday's midnight.
        assertEquals(shanghai(14, 0, 0), DatetimeUtil.getNextWorkingDay(shanghai(11, 23, 30)));
    }

    @Test
    public void workingDayIsJudgedInShanghaiTime() {
        // Monday 01:00 is still Sunday in UTC, and Saturday 02:00 is still Friday, so these
        // answers hold only if Shanghai time decides.
        assertTrue(DatetimeUtil.isWorkingDay(shanghai(14, 1, 0)));
        assertFalse(DatetimeUtil.isWorkingDay(shanghai(12, 2, 0)));
    }

    @Test
    public void unparsableTextGivesZero() {
        // Text that does not fit the pattern gives 0 instead of an exception.
        assertEquals(0L, DatetimeUtil.getTimestampOfText("not a date", "yyyy-MM-dd"));
    }
}
