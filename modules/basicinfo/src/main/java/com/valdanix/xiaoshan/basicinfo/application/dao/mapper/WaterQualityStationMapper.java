/*
 * Serves water-quality stations: BaseMapper covers CRUD, declared statements give paged, export,
 * detail and per-area lists, and further calls write the station's GIS row. Paging takes the IPage
 * interface, so any IPage implementation can be passed.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.xiaoshan.basicinfo.api.dto.gis.WaterQualityStationGisDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationExcelRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.WaterQualityStationRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDetail;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterQualityStation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 水质站 Mapper 接口
 * </p>
 *
 */
public interface WaterQualityStationMapper extends BaseMapper<WaterQualityStation> {

    IPage<WaterQualityStationDTO> pageList(IPage<WaterQualityStationDTO> page, @Param("req") WaterQualityStationRequestDTO req);

    List<WaterQualityStationDTO> waterQualityStationList(@Param("operate") Integer operate, @Param("list") List<Long> list, @Param("req") WaterQualityStationExcelRequestDTO req);

    WaterQualityStationDTO detail(@Param("id") Long id);

    List<WaterQualityStationDTO> findAll(@Param("areaId") Integer areaId);

    /**
     * detail returns the list DTO, while this call returns the separate WaterQualityStationDetail
     * shape.
     */
    WaterQualityStationDetail queryDetailById(@Param("id") Long id);

    void updateGisOnline(WaterQualityStation waterQualityStation);

    /**
     * gis and loc are bound separately, so the location string travels beside the DTO rather than
     * inside it.
     */
    void addGisStation(@Param("gis") WaterQualityStationGisDTO gis, @Param("loc") String loc);

    void updateGisStation(@Param("gis") WaterQualityStationGisDTO gis, @Param("loc") String loc);

    /**
     * The id to remove is bound under the name item.
     */
    void deleteGis(@Param("item") Long item);
}
