/*
 * Declares the combined water-station view. It returns map markers carrying station status, a page
 * of real-time data filtered by station name with explicit current and size values, and totals of
 * online and offline stations.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusMap;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.StationStatusStatistics;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterRealDataPage;

import java.util.List;

public interface WaterComprehensiveService {

    /**
     * 地图数据
     * @return
     */
    List<StationStatusMap> waterMap();

    /**
     * 实时数据分页
     * @param stationName
     * @param current
     * @param size
     * @return
     */
    Page<WaterRealDataPage> waterDataPage(String stationName, long current, long size);

    /**
     * 在线不在线总数
     * @return
     */
    StationStatusStatistics waterMapTotal();
}
