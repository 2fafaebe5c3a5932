/*
 * Declares drainage totals for one station by time type and time string, and the list of drainage
 * stations offered for selection.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.PumpGateSel;
import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.DrainageTotalDTO;

import java.util.List;

public interface DrainageService {
    DrainageTotalDTO dataTotal(Long stationId, Integer timeType, String time);

    List<PumpGateSel> getDrainageStation();
}
