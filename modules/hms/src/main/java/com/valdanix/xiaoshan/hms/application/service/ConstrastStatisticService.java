/*
 * Declares comparison statistics driven by a StaConstrastStatisticRequest: one operation reports
 * across several stations, the other breaks down a single station.
 */
package com.valdanix.xiaoshan.hms.application.service;

import com.valdanix.xiaoshan.hms.api.dto.request.StaConstrastStatisticRequest;
import com.valdanix.xiaoshan.hms.api.dto.response.SingleStationStatisticDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.StatisticReportDTO;

import java.util.List;

public interface ConstrastStatisticService {

    List<StatisticReportDTO> multiStation(StaConstrastStatisticRequest dto);

    List<SingleStationStatisticDTO> singleStation(StaConstrastStatisticRequest staConstrastStatisticRequest);
}
