/*
 * Expands date ranges into lists of formatted strings: each day between two days, each day of a
 * month, and each month of a year. It also compares two dates by sign only, in a pattern the
 * caller gives. getDay reuses getBetweenDays by turning the month into its first and last day.
 */
package com.valdanix.xiaoshan.common.util;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * desc: 日期区间工具, 日期为 yyyy-MM-dd, 月份为 yyyy-MM, 年为 yyyy
 */
public class DateUtils {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    private DateUtils() {
    }

    /**
     * 两个日期之间(含首尾)的每一天
     */
    public static List<String> getBetweenDays(String startDay, String endDay) {
        List<String> days = new ArrayList<>();
        LocalDate end = LocalDate.parse(endDay, DAY);
        // Both ends are included. If the start is after the end the loop never runs and the list
        // is empty, e.g. 2021-11-02 to 2021-11-01 gives [].
        for (LocalDate d = LocalDate.parse(startDay, DAY); !d.isAfter(end); d = d.plusDays(1)) {
            days.add(d.format(DAY));
        }
        return days;
    }

    /**
     * 某月的每一天
     */
    public static List<String> getDay(String yearMonth) {
        YearMonth month = YearMonth.parse(yearMonth, MONTH);
        // atEndOfMonth accounts for leap years: 2024-02 ends on the 29th and 2023-02 on the 28th.
        return getBetweenDays(month.atDay(1).format(DAY), month.atEndOfMonth().format(DAY));
    }

    /**
     * 某年的每个月
     */
    public static List<String> getAllMonth(String year) {
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            // The year string is parsed again on each of the 12 passes; a non-numeric year throws
            // NumberFormatException.
            months.add(YearMonth.of(Integer.parseInt(year), m).format(MONTH));
        }
        return months;
    }

    /**
     * 按格式比较两个日期: 前者早于后者为 -1, 相同为 0, 晚于为 1
     */
    public static int compare(String first, String second, String pattern) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
        // LocalDate.compareTo can return any magnitude, so signum clamps it to -1, 0 or 1. The
        // pattern must describe a full date or parsing fails.
        return Integer.signum(LocalDate.parse(first, formatter).compareTo(LocalDate.parse(second, formatter)));
    }
}
