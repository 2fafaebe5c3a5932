package com.valdanix.xiaoshan.ewc.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.xiaoshan.ewc.application.service.impl.WarningRecordServiceImpl;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

/**
 * The warning duration shown in the record details: days only when at least one full day passed.
 */
class WarningDurationTest {

    private final WarningRecordServiceImpl service = new WarningRecordServiceImpl();

    @Test
    void durationIsSplitIntoDaysHoursAndMinutes() {
        LocalDateTime start = LocalDateTime.of(2026, 1, 1, 8, 0);
        assertEquals("1天2小时5分钟", service.getDuration(start, start.plusDays(1).plusHours(2).plusMinutes(5)));
        // The 30 seconds are dropped, and with less than a full day no day part is shown.
        assertEquals("0小时59分钟", service.getDuration(start, start.plusMinutes(59).plusSeconds(30)));
    }
}
