/*
 * MyBatis-Plus mapper over HydrologyStation with two extra queries for station warnings. Both take
 * a monitorType string alongside their other arguments.
 */
package com.valdanix.xiaoshan.hms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.hms.api.dto.request.HydrologyStationWarningRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningBaseDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningDTO;
import com.valdanix.xiaoshan.hms.application.dao.entity.HydrologyStation;

import org.apache.ibatis.annotations.Param;

public interface HydrologyStationMapper extends BaseMapper<HydrologyStation> {
    /**
     * The Page argument is passed first and carries the paging, and the statement reaches the
     * request DTO under the name requestDTO.
     */
    Page<HydrologyStationWarningDTO> page(@Param("page") Page page,
                                          @Param("requestDTO") HydrologyStationWarningRequestDTO requestDTO,
                                          @Param("monitorType") String monitorType);

    /**
     * Returns one warning-config DTO for a single station id rather than a list, so more than one
     * matching row makes MyBatis fail.
     */
    HydrologyStationWarningBaseDTO waterDetailWarningConfig(@Param("id") Long id,
                                                            @Param("monitorType") String monitorType);
}
