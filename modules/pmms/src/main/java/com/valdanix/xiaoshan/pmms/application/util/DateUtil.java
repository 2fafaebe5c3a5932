/*
 * Static, stateless date helpers over ISO yyyy-MM-dd text and LocalDate ranges.
 */
package com.valdanix.xiaoshan.pmms.application.util;

import com.zalvefen.xiaoshan.pmms.api.dto.response.TimeDTO;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * 日期工具：日期字符串均为 yyyy-MM-dd
 */
public class DateUtil {

    /**
     * 某年某月的最后一天
     */
    public static String getLastDay(Integer year, Integer month) {
        // In a leap year February ends on the 29th, e.g. (2024, 2) returns 2024-02-29. A month
        // outside 1 to 12 throws DateTimeException.
        return YearMonth.of(year, month).atEndOfMonth().toString();
    }

    /**
     * 两个日期之间（含两端）的每一天，升序
     */
    public static List<String> getTwoDaysDayAsc(String startDate, String endDate) {
        List<String> days = new ArrayList<>();
        LocalDate end = LocalDate.parse(endDate);
        // Both ends are included: 2001-02-27 to 2001-03-02 yields four days. A start after the end
        // yields an empty list.
        for (LocalDate d = LocalDate.parse(startDate); !d.isAfter(end); d = d.plusDays(1)) {
            days.add(d.toString());
        }
        return days;
    }

    /**
     * 多个时间段的交集；没有交集时返回空列表，否则返回仅含交集的一个时间段
     */
    public static List<TimeDTO> mulitIntersection(List<TimeDTO> list) {
        List<TimeDTO> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        LocalDate start = null;
        LocalDate end = null;
        for (TimeDTO t : list) {
            // Keeps the latest start and the earliest end seen so far, e.g. 01-01..01-10 with
            // 01-05..01-20 narrows to 01-05..01-10.
            start = start == null || t.getStartTime().isAfter(start) ? t.getStartTime() : start;
            end = end == null || t.getEndTime().isBefore(end) ? t.getEndTime() : end;
        }
        // An equal start and end still counts as a one-day overlap, because the check is strict
        // isAfter.
        if (!start.isAfter(end)) {
            TimeDTO t = new TimeDTO();
            t.setStartTime(start);
            t.setEndTime(end);
            result.add(t);
        }
        return result;
    }
}
