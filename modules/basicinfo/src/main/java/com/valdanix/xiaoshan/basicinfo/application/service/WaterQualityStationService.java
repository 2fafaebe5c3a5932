/*
 * Declares operations on water quality stations on top of MyBatis-Plus IService: paged and export
 * lists, separate add and update from one save request, a detail view and statistics on online
 * state. It also sets one station's online state by id, returns display types and site filter
 * options, and acts on lists of ids for deletion and warning release.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationExcelRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.SiteSelDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.StatisticOnlineDevicesDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.StatisticOnlineStatus;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterRealType;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;

import java.util.List;

public interface WaterQualityStationService extends IService<WaterQualityStation> {


    /**
     * Returns the IPage interface rather than the concrete Page used by the other paged services
     * here, so callers should rely only on IPage methods.
     */
    IPage<WaterQualityStationDTO> pageList(WaterQualityStationRequestDTO dto);

    List<WaterQualityStationDTO> waterQualityStationList(WaterQualityStationExcelRequestDTO dto);

    /**
     * Add and update take the same request type, so the caller picks the path rather than the
     * service deciding from an id.
     */
    WaterQualityStation add(WaterQualityStationSaveRequest vo);

    WaterQualityStation update(WaterQualityStationSaveRequest vo);

    List<WaterQualityStation> findStationList();

    StatisticOnlineDevicesDTO statistic();

    WaterQualityStationDTO detail(Long id);

    Boolean updateStationOnlineState(Long id, Integer onlineStatus);

    /**
     * 水质站展示对应的类型
     * 侧重页面的英文和中文类型
     *
     * @return 返回响应的类型
     */
    List<WaterRealType> realDataTypeDetail();

    /**
     * 水质站在线离线统计
     * @return
     */
    StatisticOnlineStatus onLineStatistic();

    /**
     * 站点的筛选条件返回
     * @return
     */
    List<SiteSelDTO> querySiteSel();

    /**
     * 删除数据
     * @param longs
     */
    void deleteGis(List<Long> longs);

    /**
     * 解除预警
     * @param longs
     */
    void reliveWarning(List<Long> longs);

}
