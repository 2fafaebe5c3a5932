/*
 * Mapper for administrative division records: BaseMapper handles CRUD, and two paged queries
 * return town-level and community-level DTOs, each taking its own request type bound as req.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionCommunityReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.division.DivisionTownPageReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionCommunityPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.division.DivisionTownPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Division;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 区划 Mapper 接口
 * </p>
 *
 */
public interface DivisionMapper extends BaseMapper<Division> {

    /**
     * The Page controls offset and size; the town filters in pageReqDTO are referenced in the
     * statement as req.
     */
    Page<DivisionTownPageDTO> townPage(Page page, @Param("req") DivisionTownPageReqDTO pageReqDTO);

    /**
     * This uses the same binding as townPage, but takes a DivisionCommunityReqDTO and yields
     * DivisionCommunityPageDTO rows.
     */
    Page<DivisionCommunityPageDTO> communityPage(Page page,
            @Param("req") DivisionCommunityReqDTO pageReqDTO);
}
