/*
 * Reads and writes acceptance application rows through the CRUD methods inherited from BaseMapper,
 * and adds one paged query that returns page DTOs rather than entities.
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply.AcceptanceApplyPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply.AcceptanceApplyPageDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.AcceptanceApply;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 验收申请表 Mapper 接口
 * </p>
 *
 */
public interface AcceptanceApplyMapper extends BaseMapper<AcceptanceApply> {
    /**
     * The request is bound as "req", so the mapped SQL reaches its filters as req fields, and the
     * Page argument carries the page number and size.
     */
    Page<AcceptanceApplyPageDTO> selectPageList(Page pageContext, @Param("req") AcceptanceApplyPageRequest req);
}
