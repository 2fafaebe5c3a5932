/*
 * Declares pump-gate data lookups. They return real-time readings filtered by river id, name and
 * type, details for a list of codes, and period data between two times. The @NotNull marks declare
 * Bean Validation constraints on those parameters.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateDetail;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGatePeriodData;
import com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate.PumpGateRealDataDTO;

import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;

public interface PumpGateDataService {
    List<PumpGateRealDataDTO> getPumpGateRealData(Integer riverId, String name,Integer type);

    List<PumpGateDetail> getRealData(@NotNull List<String> codes);

    List<PumpGatePeriodData> getPumpGateData(@NotNull LocalDateTime startTime,
                                             @NotNull LocalDateTime endTime);
}
