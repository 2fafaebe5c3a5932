/*
 * Mapper for drainage partition records: BaseMapper CRUD plus one paged query that returns
 * DrainageEncirclementPageDTO rows.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainageEncirclement.DrainageEncirclementPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement.DrainageEncirclementPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DrainageEncirclement;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 排水分区 Mapper 接口
 * </p>
 *
 */
public interface DrainageEncirclementMapper extends BaseMapper<DrainageEncirclement> {
    /**
     * The Page gives the page number and size; filters from the request reach the statement under
     * the name req.
     */
    Page<DrainageEncirclementPageDTO> selectAllByPage(Page page,
            @Param("req") DrainageEncirclementPageRequest request);
}
