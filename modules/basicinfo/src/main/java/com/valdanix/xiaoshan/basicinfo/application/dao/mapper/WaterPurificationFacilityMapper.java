/*
 * Serves water purification facility data: BaseMapper covers CRUD, and declared statements add a
 * paged list, an export list, a multi-row insert and a lookup by id list. Each argument is read in
 * the SQL by its @Param name.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.waterPurificationFacility.WaterPurificationFacilityExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.waterPurificationFacility.WaterPurificationFacilityPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility.WaterPurificationFacilityPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WaterPurificationFacility;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 水源净化设施表 Mapper 接口
 * </p>
 */
public interface WaterPurificationFacilityMapper extends BaseMapper<WaterPurificationFacility> {

    Page<WaterPurificationFacilityPageDTO> selectPageList(Page page, @Param("req") WaterPurificationFacilityPageRequest req);

    /**
     * operate and list go to the SQL together with req's filters.
     */
    List<WaterPurificationFacilityExcelResponse> waterPurificationFacilityList(@Param("operate") Integer operate, @Param("list") List<Long> list, @Param("req") WaterPurificationFacilityExcelRequest req);

    /**
     * Saves the list in one statement and returns the affected-row count.
     */
    int batchSaveData(@Param("list") List<WaterPurificationFacility> list);

    /**
     * Takes an id list and returns full entities rather than DTOs.
     */
    List<WaterPurificationFacility> getAllWaterPurificationFacility(@Param("list") List<Long> list);
}
