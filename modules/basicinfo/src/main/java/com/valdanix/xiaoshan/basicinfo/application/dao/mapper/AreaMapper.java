/*
 * Mapper for administrative-area records: BaseMapper gives CRUD, and three added queries all take
 * a parent area id.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Area;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 行政区划 Mapper 接口
 * </p>
 *
 */
public interface AreaMapper extends BaseMapper<Area> {

    List<Area> selectByParentId(@Param("parentId") Integer parentId);

    List<Area> selectAllByParentId(@Param("parentId") Integer parentId);

    /**
     * Returns only Integer ids, not Area rows, for the parentId passed.
     */
    List<Integer> selectIdsAllByParentId(@Param("parentId") Integer parentId);
}
