/*
 * Handles ExceptionList rows through BaseMapper CRUD and adds a paged read keyed by a list of ids.
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.ExceptionListPageDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.ExceptionList;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 问题单表 Mapper 接口
 * </p>
 *
 */
public interface ExceptionListMapper extends BaseMapper<ExceptionList> {
    /**
     * The id list is bound under the name "id", so the mapped SQL refers to it by that name, while
     * the Page supplies the page number and size.
     */
    Page<ExceptionListPageDTO> selectListPage(Page pageContext,@Param("id") List<Long> id);
}
