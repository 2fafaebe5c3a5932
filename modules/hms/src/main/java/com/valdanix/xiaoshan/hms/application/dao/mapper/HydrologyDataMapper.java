/*
 * MyBatis-Plus mapper over HydrologyStation that adds four custom read queries returning DTOs.
 * Each @Param name is the key the mapped SQL statement uses to reach that argument.
 */
package com.valdanix.xiaoshan.hms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.MonitorDetailDTO;
import com.valdanix.xiaoshan.hms.application.dao.entity.HydrologyStation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HydrologyDataMapper extends BaseMapper<HydrologyStation> {

    /**
     * The site codes are bound as "list", the same key that querySiteInfoByCodes uses.
     */
    List<MonitorDetailDTO> queryMonitorInfo(@Param("entityType") Integer entityType, @Param("list") List<String> siteCodes);

    List<HydrologyStationDTO> querySiteInfo(@Param("type")String type, @Param("siteCode")String siteCode);

    List<HydrologyStationDTO> querySiteInfoByCodes(@Param("list") List<String> siteCodes);

    /**
     * Returns a single DTO, so MyBatis fails if the statement yields more than one row for the id.
     */
    HydrologyStationDTO querySiteInfoById(@Param("id") Long id);
}
