/*
 * Reads and writes river outfall rows: BaseMapper covers single-row CRUD, and declared statements
 * add a paged list, an export list and a multi-row insert.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallExcelRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall.RiverOutfallPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallExcelResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall.RiverOutfallPageDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverOutfall;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 河道排污口自定义Mapper
 * </p>
 */
public interface RiverOutfallMapper extends BaseMapper<RiverOutfall> {

    Page<RiverOutfallPageDTO> selectPageList(Page page, @Param("req")RiverOutfallPageRequest req);

    /**
     * operate and the id list go to the SQL alongside req's filters.
     */
    List<RiverOutfallExcelResponse> riverOutfallList(@Param("operate") Integer operate, @Param("list") List<Long> list, @Param("req") RiverOutfallExcelRequest req);

    /**
     * Inserts the whole list in one statement; the int returned is the affected-row count that
     * MyBatis reports.
     */
    int batchSaveData(@Param("list") List<RiverOutfall> list);
}
