/*
 * Declares the water diversion views: an overview, map lines and statistics by type, a real-time
 * list that takes a sort parameter, and orders by type. Two lists use DTOs from the basic info
 * API: a conception map and real-time flow directions.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.ConceptionMapDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.FlowDirectionDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDLMapDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDOrderDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDOverviewDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDRealDTO;
import com.valdanix.xiaoshan.spsms.api.dto.response.statistic.WDStatisticDTO;

import java.util.List;

public interface WaterDiversionSpecialService {

    WDOverviewDTO overview();

    List<WDLMapDTO> lines(Integer type);

    List<WDRealDTO> realList(Integer sort);

    WDStatisticDTO statistic(int type);

    List<WDOrderDTO> order(Integer type);

    List<ConceptionMapDTO> conceptionMap();

    List<FlowDirectionDTO> realFlowDirection();


}
