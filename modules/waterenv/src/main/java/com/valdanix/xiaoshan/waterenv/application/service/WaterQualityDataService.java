/*
 * Declares queries over water-quality monitoring data. They cover raw unrounded history by monitor
 * code and type, automatic monitoring stations as pages or plain lists, all factor values of one
 * station, and monitoring point counts between two time strings. They also look up station,
 * monitor and monitor item details. stationPage and stationPageAll differ only in request type,
 * and the All request also drives the unpaged stationList.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.waterenv.api.dto.request.AutoMonitorStationRequestAll;
import com.valdanix.xiaoshan.waterenv.api.dto.request.AutoMonitorStationRequestAllDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.request.AutoMonitorStationRequestDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.AutoMonitorStationFactorValueDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.AutoMonitorStationInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.MonitorDetailDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityData;
import com.valdanix.xiaoshan.waterenv.api.dto.response.WaterQualityStationDTO;

import java.util.List;

public interface WaterQualityDataService {

    /**
     * 获取历史视图未修约原始数据
     * @param monitorCode
     * @return
     */
    List<WaterQualityData> hisViewData(String monitorCode, Integer type);

    /**
     * 自动监测站分页列表
     * @param autoMonitorStationRequestDTO
     * @return
     */
    Page<AutoMonitorStationInfoDTO> stationPage(AutoMonitorStationRequestDTO autoMonitorStationRequestDTO);

    /**
     * 自动监测站分页列表
     * @param autoMonitorStationRequestAllDTO
     * @return
     */
    Page<AutoMonitorStationInfoDTO> stationPageAll(AutoMonitorStationRequestAllDTO autoMonitorStationRequestAllDTO);

    /**
     * 单个河流或者河流下的所有站点
     * @param requestAllDTO
     * @return
     */
    List<AutoMonitorStationInfoDTO> stationList(AutoMonitorStationRequestAllDTO requestAllDTO);

    /**
     * 单个站点所有参数
     * @param requestAll
     * @return
     */
    List<AutoMonitorStationFactorValueDTO> diagram(AutoMonitorStationRequestAll requestAll);

    /**
     * 水质河道数据监测点数
     * @return
     */
    List<MonitorDTO> monitor(String startTime, String endTime);

    //查询sql所有监测点点位信息
    List<WaterQualityStationDTO> queryWaterQualityStation();

    /**
     * Returns the monitor details for one station id.
     */
    List<MonitorDetailDTO> queryWaterQualityMonitor(Long stationId);

    /**
     * Batch form of queryWaterQualityMonitor: takes several station ids and returns all their
     * details in one list.
     */
    List<MonitorDetailDTO> queryWaterQualityMonitorById(List<Long> stationIds);

    //查询所有监测项目
    List<MonitorDetailDTO> queryMonitorItem(List<String> codes);

}
