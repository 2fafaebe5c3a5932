/*
 * Mapper for dictionary types: BaseMapper CRUD plus a paged search that returns DictionaryTypeDTO
 * rows.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryTypeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryTypeSearchDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DictionaryType;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 字典类型 Mapper 接口
 * </p>
 *
 */
public interface DictionaryTypeMapper extends BaseMapper<DictionaryType> {

    /**
     * The Page argument selects the current page and its size; the search criteria are bound as
     * req, so the statement reads them as req.field.
     */
    Page<DictionaryTypeDTO> page(Page page, @Param("req") DictionaryTypeSearchDTO req);
}
