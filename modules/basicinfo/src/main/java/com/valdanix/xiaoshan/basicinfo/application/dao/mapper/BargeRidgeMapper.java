/*
 * Mapper for barge ridge records: BaseMapper gives CRUD, one query returns a filtered page of
 * BargeRidgePageDTO, and another returns BargeRidgeExcelResponse rows for export.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgeExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.bargeRidge.BargeRidgePageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgeExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgePageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BargeRidge;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 垱坝 Mapper 接口
 * </p>
 *
 */
public interface BargeRidgeMapper extends BaseMapper<BargeRidge> {
    /**
     * The Page argument sets offset and size; filters come from the request, bound as req.
     */
    Page<BargeRidgePageDTO> selectPageList(Page page, @Param("req") BargeRidgePageRequest request);

    /**
     * The statement receives operate, the id list under the name list, and the export filters as
     * req; these three names must match what the statement references.
     */
    List<BargeRidgeExcelResponse> bargeRidgeList(@Param("operate") Integer operate,
            @Param("list") List<Long> ids, @Param("req") BargeRidgeExcelRequest excelRequestDTO);
}
