/*
 * Unit-tests the cockpit overview with every client mocked and injected into the service. Deep
 * stubs let general() follow chained calls on the mocks without null results, so only the warning
 * records and the station count need stubbing.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.when;

import com.valdanix.hs.basic.api.dto.rpc.LineFeignApi;
import com.valdanix.hs.basic.api.dto.rpc.TaskExecuteFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.dto.GeneralDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.service.WaterQualityStationService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.ewc.api.dto.res.WarningRecordDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.WarningRecordFeignApi;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsFeignApi;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.Answers;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * The cockpit overview's figures, from what the other services answer.
 */
@ExtendWith(MockitoExtension.class)
class CockpitSynthesizeServiceImplTest {

    @Mock(answer = Answers.RETURNS_DEEP_STUBS)
    private RiverFeignApi riverFeignApi;
    @Mock(answer = Answers.RETURNS_DEEP_STUBS)
    private LineFeignApi lineFeignApi;
    @Mock(answer = Answers.RETURNS_DEEP_STUBS)
    private PmmsFeignApi pmmsFeignApi;
    @Mock(answer = Answers.RETURNS_DEEP_STUBS)
    private TaskExecuteFeignApi taskExecuteFeignApi;
    @Mock(answer = Answers.RETURNS_DEEP_STUBS)
    private EventFeignApi eventFeignApi;
    @Mock(answer = Answers.RETURNS_DEEP_STUBS)
    private WaterQualityStationService waterQualityStationService;
    /**
     * A plain mock: any call not stubbed below returns null.
     */
    @Mock
    private WarningRecordFeignApi warningRecordFeignApi;

    @InjectMocks
    private CockpitSynthesizeServiceImpl service;

    @Test
    void waterQualityPassRateCountsEachWarnedStationOnce() {
        WarningRecordDTO record = new WarningRecordDTO();
        record.setEntityId(1L);
        // Three warning records, all for entity 1, for from-type 2. The other two arguments match
        // any value, so the queries for both days get the same three records.
        when(warningRecordFeignApi.getWarningRecordByFromTypeAll(eq(2), any(), any())).thenReturn(Result.newSuccess(List.of(record, record, record)));
        // Two water-quality stations in all, counted through the deep-stubbed mapper.
        when(waterQualityStationService.getBaseMapper().selectCount(any())).thenReturn(2);

        GeneralDTO general = (GeneralDTO) service.general().getRet();
        // One distinct warned station out of two gives (2 − 1) / 2 = 0.5. Counting each of the
        // three records would give (2 − 3) / 2 = −0.5.
        assertEquals(0.5, general.getTodayWaterQualityRate(), 1e-9);
        assertEquals(0.5, general.getLastDayWaterQualityRate(), 1e-9);
    }
}
