/*
 * Mapper for aerial map records: BaseMapper supplies single-table CRUD, and one added query
 * returns a page of AerialMapPageDTO rows filtered by an AerialMapPageRequest.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.aerialMap.AerialMapPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.AerialMapPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.AerialMap;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 航测图 Mapper 接口
 * </p>
 *
 */
public interface AerialMapMapper extends BaseMapper<AerialMap> {

    /**
     * The Page argument sets which page and how many rows are fetched; the request is bound as
     * req, so the statement reads its filters as req.field.
     */
    Page<AerialMapPageDTO> selectPageList(Page page, @Param("req") AerialMapPageRequest request);
}
