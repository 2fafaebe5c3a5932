/*
 * Mapper for planning scheme records: BaseMapper CRUD, a paged list query, and two updates keyed
 * on a plan id that each report an affected-row count.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainagePlan.DrainagePlanPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainagePlan.DrainagePlanPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DrainagePlan;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 规划方案 Mapper 接口
 * </p>
 *
 */
public interface DrainagePlanMapper extends BaseMapper<DrainagePlan> {

    /**
     * Filters are bound as req; the Page sets offset and size.
     */
    Page<DrainagePlanPageDTO> selectPageList(Page page, @Param("req") DrainagePlanPageRequest pageRequest);

    /**
     * Returns the number of rows the update touched, so 0 means no row matched the id.
     */
    int changeEnable(@Param("id") Long id, @Param("ifEnable") Integer ifEnable);

    /**
     * This also returns an affected-row count; the id is its only input.
     */
    int disabledAnother(@Param("id") Long id);
}
