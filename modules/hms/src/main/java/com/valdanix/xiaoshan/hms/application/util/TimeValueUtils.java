/*
 * Builds placeholder time series with null values, one point per hour, day or month, for callers
 * to fill with measured values.
 */
package com.valdanix.xiaoshan.hms.application.util;

import com.valdanix.xiaoshan.hms.api.dto.response.TimeValueDTO;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class TimeValueUtils {

    /**
     * Points run from startTime, inclusive, to endTime, exclusive. For example, 00:00 to 03:00
     * with type 3 gives 00:00, 01:00 and 02:00. If startTime is not before endTime, the list is
     * empty.
     */
    public static List<TimeValueDTO> generateTimeValue(LocalDateTime startTime, LocalDateTime endTime, Integer type) {
        List<TimeValueDTO> dtos = new ArrayList<>();
        while (startTime.isBefore(endTime)) {
            TimeValueDTO timeValueDTO = new TimeValueDTO();
            timeValueDTO.setTime(startTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            timeValueDTO.setValue(null);
            dtos.add(timeValueDTO);
            // type must be non-null, since comparing a null Integer to 3 throws
            // NullPointerException. Any value other than 3 or 2 steps by month, and plusMonths
            // clamps the day: 31 Jan, then 28 Feb in a non-leap year, then 28 Mar.
            if (type == 3) {
                startTime = startTime.plusHours(1);
            } else if (type == 2) {
                startTime = startTime.plusDays(1);
            } else {
                startTime = startTime.plusMonths(1);
            }
        }
        return dtos;
    }

    /**
     * Same stepping as generateTimeValue, but the series also stops at the current time, so future
     * slots are left out.
     */
    public static List<TimeValueDTO> generateTimeValueBeforeNow(LocalDateTime startTime, LocalDateTime endTime, Integer type) {
        List<TimeValueDTO> dtos = new ArrayList<>();
        // Reads the clock once so every point in one call is compared with the same instant.
        LocalDateTime now = LocalDateTime.now();
        while (startTime.isBefore(endTime) && startTime.isBefore(now)) {
            TimeValueDTO timeValueDTO = new TimeValueDTO();
            timeValueDTO.setTime(startTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            timeValueDTO.setValue(null);
            dtos.add(timeValueDTO);
            if (type == 3) {
                startTime = startTime.plusHours(1);
            } else if (type == 2) {
                startTime = startTime.plusDays(1);
            } else {
                startTime = startTime.plusMonths(1);
            }
        }
        return dtos;
    }
}
