/*
 * Declares the pump-gate overview queries: a real-time list, and per-station detail, device status
 * and a time-series line, each selected by station code and type. It also covers map markers and
 * online statistics. SpsmsFeignApiImpl exposes onLineStatistic to other services.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateMapStatus;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateOverViewData;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealDataDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealDataLine;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealDeviceStatus;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.StationStatusTotal;

import java.time.LocalDateTime;
import java.util.List;

public interface OverViewService {

    List<PumpGateOverViewData> realData();

    PumpGateRealDataDetail realDataDetail(Long code,Integer type);

    /**
     * The series covers the span between startTime and endTime for the station code and type
     * given.
     */
    List<PumpGateRealDataLine> realDataLineDetail(Long code, LocalDateTime startTime, LocalDateTime endTime, Integer type);

    PumpGateRealDeviceStatus realDataStatusDetail(Long code, Integer type);

    List<PumpGateMapStatus> pumpGateMap(Integer code);

    StationStatusTotal onLineStatistic(Integer type);
}
