/*
 * Declares the queries behind a drainage overview. They cover summary figures, encirclement data,
 * real-time pump-gate readings, area and station water levels, rainfall, flow over a time window
 * and station status. Each method returns a DTO or a list built by the implementation.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.StationStatusData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.AreaWaterLevelData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.DrainageEncirclementData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.GeneralViewDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.PumpGateRealData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.PumpGateWaterLevelData;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.RainFallData;

import java.time.LocalDateTime;
import java.util.List;

import com.valdanix.xiaoshan.spsms.api.dto.response.drainageOverView.StationFlowDTO;

public interface DrainageOverViewService {
    GeneralViewDTO generalView();

    List<DrainageEncirclementData> drainageEncirclementData();

    List<PumpGateRealData> pumpGateStationRealData();

    List<AreaWaterLevelData> areaWaterLevel();

    List<PumpGateWaterLevelData> pumpGateWaterLevel();

    List<RainFallData> rainFallData();

    /**
     * This overload of rainFallData narrows the result to the station with the given id.
     */
    List<RainFallData> rainFallData(Long stationId);

    /**
     * The flow data is bounded by the two LocalDateTime values passed in.
     */
    List<StationFlowDTO> getRealFlow(LocalDateTime startTime, LocalDateTime endTime);

    /**
     * Takes a list of type codes rather than a single one, so several station types go into one
     * StationStatusData.
     */
    StationStatusData stationStatus(List<Integer> type);
}
