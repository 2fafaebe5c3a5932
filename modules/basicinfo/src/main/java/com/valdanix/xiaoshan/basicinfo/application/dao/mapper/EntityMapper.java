/*
 * Mapper for entity display records: BaseMapper CRUD plus a query that selects entities by a list
 * of type values.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Entity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 实体，用于各个实体模块的显示 Mapper 接口
 * </p>
 *
 */
public interface EntityMapper extends BaseMapper<Entity> {

    /**
     * The Integer list is bound as list, for the statement to iterate over.
     */
    List<Entity> selectAllDataByType(@Param("list") List<Integer> list);
}
