/*
 * Declares the drainage comparisons: one station against a list of time strings, or several
 * stations at one time string, by drainage and analysis type.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.AnalysisTotalDTO;

import java.util.List;

public interface DrainageAnalysisService {
    List<AnalysisTotalDTO> singleHisCompared(Long stationId, Integer drainageType, Integer analyseType, List<String> time);

    List<AnalysisTotalDTO> multiStationCompared(List<Long> stationIds, Integer drainageType, Integer analyseType, String time);
}
