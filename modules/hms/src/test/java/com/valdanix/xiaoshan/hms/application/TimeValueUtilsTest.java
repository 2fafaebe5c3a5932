/*
 * Checks the slot times TimeValueUtils builds: strings in "yyyy-MM-dd HH:mm:ss" from the start up
 * to but not including the end, stepped by hour, day or month for the last argument 3, 2 or 1.
 */
package com.valdanix.xiaoshan.hms.application;

import com.valdanix.xiaoshan.hms.api.dto.response.TimeValueDTO;
import com.valdanix.xiaoshan.hms.application.util.TimeValueUtils;
import org.junit.jupiter.api.Test;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The empty time slots that the map and report statistics fill: hour, day and month steps, end excluded.
 */
class TimeValueUtilsTest {

    /**
     * Keeps only each slot's time so a whole sequence compares in one assertEquals.
     */
    private static List<String> times(List<TimeValueDTO> slots) {
        return slots.stream().map(TimeValueDTO::getTime).collect(Collectors.toList());
    }

    @Test
    void stepsByHourDayOrMonthAndLeavesTheEndOut() {
        LocalDateTime start = LocalDateTime.of(2024, 1, 31, 0, 0);
        assertEquals(List.of("2024-01-31 00:00:00", "2024-01-31 01:00:00", "2024-01-31 02:00:00"),
                times(TimeValueUtils.generateTimeValue(start, start.plusHours(3), 3)));
        assertEquals(List.of("2024-01-31 00:00:00", "2024-02-01 00:00:00"),
                times(TimeValueUtils.generateTimeValue(start, start.plusDays(2), 2)));
        // Jan 31 plus one month lands on Feb 29, the last day of leap February, and any further
        // monthly step falls after the Mar 1 end.
        assertEquals(List.of("2024-01-31 00:00:00", "2024-02-29 00:00:00"),
                times(TimeValueUtils.generateTimeValue(start, LocalDateTime.of(2024, 3, 1, 0, 0), 1)));
    }

    @Test
    void givesNoSlotWhenTheStartIsNotBeforeTheEndNorAfterNow() {
        LocalDateTime start = LocalDateTime.of(2024, 1, 1, 0, 0);
        assertTrue(TimeValueUtils.generateTimeValue(start, start, 3).isEmpty());
        LocalDateTime future = LocalDateTime.now().plusDays(1);
        // The start lies a day ahead of now, so the BeforeNow variant gives nothing even for a
        // five-hour range.
        assertTrue(TimeValueUtils.generateTimeValueBeforeNow(future, future.plusHours(5), 3).isEmpty());
    }
}
