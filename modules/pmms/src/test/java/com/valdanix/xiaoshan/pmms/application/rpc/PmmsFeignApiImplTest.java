/*
 * Tests PmmsFeignApiImpl without a Spring context. Each test mocks the one dependency that the
 * method under test reads and plants it into the private field by reflection. It then calls the
 * method with a month string and checks the number in getRet(). The fixtures make the rounding and
 * the skipping of unset values visible in the expected numbers.
 */
package com.valdanix.xiaoshan.pmms.application.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolMonthTotal;
import com.valdanix.xiaoshan.pmms.application.service.PatrolReportService;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolReportList;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The monthly figures other services read: plain means of the rates that are set, sums of the
 * mileages that are set, both rounded.
 */
class PmmsFeignApiImplTest {

    /**
     * JUnit 5 makes a fresh test instance for each test method by default, so a field planted in
     * one test does not carry into another.
     */
    private final PmmsFeignApiImpl api = new PmmsFeignApiImpl();

    /**
     * A null mileage stands for a month row whose mileage was never set.
     */
    private static PatrolMonthTotal month(int rate, Double mileage) {
        PatrolMonthTotal t = new PatrolMonthTotal();
        t.setFinishedRate(rate);
        t.setMileage(mileage);
        return t;
    }

    private static PatrolReportList report(Double rate) {
        PatrolReportList r = new PatrolReportList();
        r.setComplianceRate(rate);
        return r;
    }

    @Test
    void patrolAveragesRatesAndSumsKnownMileages() {
        MongoTemplate mongo = mock(MongoTemplate.class);
        // Rates 80, 91 and 100 give a mean of 271 / 3 = 90.33, expected as 90. Mileages 12.4 and
        // 7.3 sum to 19.7, expected as 20, and the null row adds nothing.
        when(mongo.find(any(Query.class), eq(PatrolMonthTotal.class)))
                .thenReturn(Arrays.asList(month(80, 12.4), month(91, null), month(100, 7.3)));
        // The string must match the private field name in PmmsFeignApiImpl; renaming that field
        // makes this call fail at run time.
        ReflectionTestUtils.setField(api, "mongoTemplate", mongo);

        assertEquals(90, api.patrol("2026-05").getRet().getRate());
        assertEquals(20, api.patrol("2026-05").getRet().getMileage());
    }

    @Test
    void maintainPatrolRateLeavesOutRowsWithoutRate() {
        PatrolReportService reports = mock(PatrolReportService.class);
        // Only 80 and 90 count, giving 85; counting the null row as zero would give 56.67 instead.
        when(reports.itemReportList(any())).thenReturn(Arrays.asList(report(80.0), report(90.0), report(null)));
        ReflectionTestUtils.setField(api, "patrolReportService", reports);

        assertEquals(85, api.maintainPatrolRate("2026-05").getRet());
    }

    @Test
    void maintainPatrolRateIsZeroWhenNoRowHasARate() {
        PatrolReportService reports = mock(PatrolReportService.class);
        when(reports.itemReportList(any())).thenReturn(Arrays.asList(report(null)));
        ReflectionTestUtils.setField(api, "patrolReportService", reports);

        // With no rate set, the expected value is 0, not the result of dividing by a count of
        // zero.
        assertEquals(0, api.maintainPatrolRate("2026-05").getRet());
    }
}
