/*
 * Mapper for hydrology station records: BaseMapper CRUD plus paging, a single detail lookup, an
 * export list, and three void writes that take either a HydrologyStationGisDTO with a location
 * string or an id. The write methods return nothing, so callers get no affected-row count from
 * them.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.xiaoshan.basicinfo.api.dto.gis.HydrologyStationGisDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationExcelRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.station.HydrologyStationRequestDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.HydrologyStation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 水文站 Mapper 接口
 * </p>
 *
 */
public interface HydrologyStationMapper extends BaseMapper<HydrologyStation> {

    /**
     * Uses the IPage interface, with the same generic page type as both argument and result.
     */
    IPage<HydrologyStationPageDTO> pageList(IPage<HydrologyStationPageDTO> page, @Param("req") HydrologyStationRequestDTO requestDTO);

    HydrologyStationPageDTO detail(@Param("id") Long id);

    /**
     * Receives operate, the river ids under the name list, and the export filters as req.
     */
    List<HydrologyStationPageDTO> queryList(@Param("operate") Integer operate,
            @Param("list")List<Long> riverIds, @Param("req")HydrologyStationExcelRequestDTO excelQuery);

    /**
     * The location string is passed separately from the DTO and bound as loc.
     */
    void addGisStation(@Param("gis")HydrologyStationGisDTO gisDTO,@Param("loc") String loc);

    void updateGisStation(@Param("gis") HydrologyStationGisDTO gisDTO,@Param("loc") String loc);

    /**
     * The id is bound under the name item, not id.
     */
    void deleteGis(@Param("item") Long id);
}
