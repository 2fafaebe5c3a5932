/*
 * MyBatis-Plus mapper for WaterLevelData that adds paged list and export queries, a per-day lookup
 * and latest-reading lookups. The real-time and history queries come in pairs that take the same
 * Page and request arguments. They differ only in returning list DTOs or export DTOs.
 */
package com.valdanix.xiaoshan.hms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.hms.api.dto.request.WaterLevelRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.SiteInfoDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelDataDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.WaterLevelDataExportDTO;
import com.valdanix.xiaoshan.hms.application.dao.entity.WaterLevelData;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 地表水监测设备 Mapper 接口
 * </p>
 *
 *
 */
public interface WaterLevelDataMapper extends BaseMapper<WaterLevelData> {

    List<SiteInfoDTO> selectList1();

    /**
     * The Page comes first and the request is bound as req, the same as in all four paged methods
     * here.
     */
    Page<WaterLevelDataDTO> realTimePage(@Param("page") Page page, @Param("req") WaterLevelRequestDTO req);

    Page<WaterLevelDataDTO> historyPage(@Param("page") Page page, @Param("req") WaterLevelRequestDTO req);

    Page<WaterLevelDataExportDTO> realTimeExport(@Param("page") Page page, @Param("req") WaterLevelRequestDTO req);

    Page<WaterLevelDataExportDTO> historyExport(@Param("page") Page page, @Param("req") WaterLevelRequestDTO req);

    List<WaterLevelDataDTO> selectSiteEveryDayData(@Param("siteCode") String siteCode, @Param("startTime") LocalDateTime startTime, @Param("endTime") LocalDateTime endTime);

    /**
     * The site code is bound as code, not siteCode. The single-entity return means more than one
     * matching row makes MyBatis throw.
     */
    WaterLevelData selectNewest(@Param("code") String siteCode);

    /**
     * Adds a time bound under the name time, and again binds the site code as code.
     */
    WaterLevelData selectNewestBeforeTime(@Param("code") String siteCode, @Param("time") LocalDateTime time);

}
