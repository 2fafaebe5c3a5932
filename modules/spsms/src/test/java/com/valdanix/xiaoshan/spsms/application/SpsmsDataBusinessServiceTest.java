/*
 * Tests, with Mockito mocks for the station lookup and the two saving services, how
 * SpsmsDataBusinessService.dealBusiness turns one station reading into a status update and running
 * records. Each test stubs the lookup by station code and calls dealBusiness once. It then
 * captures or checks what reached the status and record services. One case shows that pumps the
 * station does not list are dropped, while the rest keep their running and fault flags. The other
 * shows that a reading whose station the lookup does not return writes nothing.
 */
package com.valdanix.xiaoshan.spsms.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpDetail;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.SpsmsStationDetail;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.api.dto.response.monitor.DeviceStatusDTO;
import com.valdanix.xiaoshan.spsms.api.dto.vo.RunningRecordSaveVo;
import com.valdanix.xiaoshan.spsms.api.dto.vo.RunningStatusSaveVo;
import com.valdanix.xiaoshan.spsms.api.enums.DeviceType;
import com.valdanix.xiaoshan.spsms.api.enums.RunningStatusType;
import com.valdanix.xiaoshan.spsms.application.dao.entity.PumpGate;
import com.valdanix.xiaoshan.spsms.application.service.RunningRecordService;
import com.valdanix.xiaoshan.spsms.application.service.RunningStatusService;
import com.valdanix.xiaoshan.spsms.application.service.impl.SpsmsDataBusinessService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * How a station reading becomes device status and running records.
 */
@ExtendWith(MockitoExtension.class)
class SpsmsDataBusinessServiceTest {

    @Mock
    private PumpGateStationFeignApi pumpGateStationFeignApi;
    @Mock
    private RunningStatusService runningStatusService;
    @Mock
    private RunningRecordService runningRecordService;
    /**
     * Built by Mockito with the three mocks above injected; no Spring context is started for this
     * class.
     */
    @InjectMocks
    private SpsmsDataBusinessService service;

    /**
     * Builds a reading-side pump from the spsms PumpDetail, not the basicinfo one imported above,
     * with the given code, running flag and fault flag; remote operation is fixed at 1, and no
     * assertion here depends on it.
     */
    private static com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail pump(String code, int running, int fault) {
        com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail p = new com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpDetail();
        p.setPumpDeviceCode(code);
        p.setRunningStatus(running);
        p.setFaultStatus(fault);
        p.setRemoteOperation(1);
        return p;
    }

    /**
     * The reading carries P1 running with no fault, P2 stopped with a fault, and P9, which the
     * station lacks. The expected result is two statuses in reading order: P1 RUNNING with
     * isWarning 0 and P2 STOP with isWarning 1. So the running flag picks the status and the fault
     * flag the warning.
     */
    @Test
    void knownPumpsGetStatusAndRecordsUnknownOnesAreLeftOut() {
        // basicinfo's siteInfoByCodes fills each device's code, which the reading's device codes name
        PumpDetail known = new PumpDetail();
        known.setId(11L);
        known.setCode("P1");
        PumpDetail other = new PumpDetail();
        other.setId(12L);
        other.setCode("P2");
        SpsmsStationDetail station = new SpsmsStationDetail();
        station.setEntityId(5L);
        station.setPumpList(Arrays.asList(known, other));
        // Only a call with exactly the one-element list ST1 matches this stub.
        when(pumpGateStationFeignApi.siteInfoByCodes(Collections.singletonList("ST1"))).thenReturn(Result.newSuccess(Collections.singletonList(station)));

        PumpGate reading = new PumpGate();
        reading.setDeviceCode("ST1");
        reading.setCollectTime("2024-05-01 10:00:00");
        reading.setPump(Arrays.asList(pump("P1", 1, 0), pump("P2", 0, 1), pump("P9", 1, 0)));
        service.dealBusiness(reading);

        ArgumentCaptor<RunningStatusSaveVo> vo = ArgumentCaptor.forClass(RunningStatusSaveVo.class);
        // updateStatus must be called exactly once; its second argument is not checked.
        verify(runningStatusService).updateStatus(vo.capture(), any());
        List<DeviceStatusDTO> pumps = vo.getValue().getPumpStatus();
        assertEquals(2, pumps.size());
        assertEquals(RunningStatusType.RUNNING.getType(), pumps.get(0).getStatus());
        assertEquals(0, pumps.get(0).getIsWarning());
        assertEquals(RunningStatusType.STOP.getType(), pumps.get(1).getStatus());
        assertEquals(1, pumps.get(1).getIsWarning());
        assertEquals(5L, vo.getValue().getStaId());
        // Ids are compared as sets, so their order in getPumpIds does not matter; with no gates
        // set on the station, getGateIds must be an empty list, not null.
        assertEquals(new HashSet<>(Arrays.asList(11L, 12L)), new HashSet<>(vo.getValue().getPumpIds()));
        assertEquals(Collections.emptyList(), vo.getValue().getGateIds());

        // forClass gets the raw List class, hence the unchecked generic capture; only the first
        // record is checked, and it must be P1 with its basicinfo id 11 and the pump device type.
        ArgumentCaptor<List<RunningRecordSaveVo>> records = ArgumentCaptor.forClass(List.class);
        verify(runningRecordService).add(records.capture(), any(Long.class));
        assertEquals(11L, records.getValue().get(0).getDeviceId());
        assertEquals(DeviceType.PUMP.getType(), records.getValue().get(0).getDeviceType());
    }

    /**
     * With the lookup returning an empty list for any codes, dealBusiness must return without
     * calling either service; the reading needs no pumps or collect time for this.
     */
    @Test
    void readingOfAnUnknownStationIsDropped() {
        when(pumpGateStationFeignApi.siteInfoByCodes(anyList())).thenReturn(Result.newSuccess(Collections.emptyList()));
        PumpGate reading = new PumpGate();
        reading.setDeviceCode("NOPE");
        service.dealBusiness(reading);
        verify(runningStatusService, never()).updateStatus(any(), any());
        verify(runningRecordService, never()).add(anyList(), anyLong());
    }
}
