/*
 * Material rows are written and read through BaseMapper, and listing goes through one paged query
 * that returns MaterialPageDTO.
 */
package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.mwms.api.dto.request.material.MaterialPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.material.MaterialPageDTO;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 物料表 Mapper 接口
 * </p>
 *
 */
public interface MaterialMapper extends BaseMapper<Material> {
    /**
     * The Page supplies the page number and size, and the request is reachable in the mapped SQL
     * as req.
     */
    Page<MaterialPageDTO> selectPageList(Page pageContext, @Param("req") MaterialPageRequest req);
}
