/*
 * Checks DateUtils range expansion across month and year ends, leap and common Februaries, the
 * empty result for a reversed range, and sign-only comparison.
 */
package com.valdanix.xiaoshan.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

    @Test
    void periodsIncludeBothEndsAndCrossMonthAndYearEnds() {
        assertEquals(List.of("2021-12-30", "2021-12-31", "2022-01-01"), DateUtils.getBetweenDays("2021-12-30", "2022-01-01"));
        assertEquals(List.of("2021-11-01"), DateUtils.getBetweenDays("2021-11-01", "2021-11-01"));
        // A start after the end gives an empty list, not an error.
        assertEquals(List.of(), DateUtils.getBetweenDays("2021-11-02", "2021-11-01"));

        List<String> february = DateUtils.getDay("2024-02");
        // 2024 is a leap year, so February has 29 days and the last one sits at index 28.
        assertEquals(29, february.size());
        assertEquals("2024-02-29", february.get(28));
        assertEquals(28, DateUtils.getDay("2023-02").size());

        List<String> months = DateUtils.getAllMonth("2021");
        assertEquals(12, months.size());
        assertEquals("2021-01", months.get(0));
        assertEquals("2021-12", months.get(11));
    }

    @Test
    void compareOrdersDatesInTheGivenFormat() {
        // A pattern without separators works because compare builds its formatter from the
        // argument.
        assertEquals(-1, DateUtils.compare("20210330", "20210331", "yyyyMMdd"));
        assertEquals(0, DateUtils.compare("20210331", "20210331", "yyyyMMdd"));
        assertEquals(1, DateUtils.compare("20220101", "20211231", "yyyyMMdd"));
    }
}
