/*
 * Declares the comprehensive monitoring queries for pump-gate stations. Map markers and map totals
 * are selected by an Integer code, and real-time monitoring data comes back as a paged list.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusMap;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusStatistics;
import com.valdanix.xiaoshan.spsms.api.dto.response.overView.PumpGateRealMonitorData;

import java.util.List;

public interface ComprehensiveMonitorService {
    List<StationStatusMap> pumpGateMap(Integer code);

    /**
     * Returns a MyBatis-Plus Page, so callers receive paging totals along with the records.
     */
    Page<PumpGateRealMonitorData> pumpGateDataList(Integer type, String keyword, long code, long pageSize);

    StationStatusStatistics pumpGateMapTotal(Integer code);
}
