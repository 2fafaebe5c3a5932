/*
 * Manages material category rows through BaseMapper and offers two paged reads that return the
 * same MaterialCategoryPageDTO rows but take different request types.
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialCategoryPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialMinorCategoryPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialCategoryPageDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCategory;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 物料分类表 Mapper 接口
 * </p>
 *
 */
public interface MaterialCategoryMapper extends BaseMapper<MaterialCategory> {
    /**
     * Filtered by the category page request, which is bound as "req".
     */
    Page<MaterialCategoryPageDTO> selectPageList(Page pageContext, @Param("req") MaterialCategoryPageRequest req);

    /**
     * Pages minor categories; the request type differs, but callers get the same DTO as from
     * selectPageList.
     */
    Page<MaterialCategoryPageDTO> minorPage(Page page,@Param("req") MaterialMinorCategoryPageRequest req);
}
