/*
 * Declares one report query, which turns a WaterDiversionReportRequest into a
 * WaterDiversionReportShowDTO.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.valdanix.xiaoshan.spsms.api.dto.request.WaterDiversionReportRequest;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WaterDiversionReportShowDTO;

public interface WaterDiversionReportService {
    WaterDiversionReportShowDTO report(WaterDiversionReportRequest request);
}
