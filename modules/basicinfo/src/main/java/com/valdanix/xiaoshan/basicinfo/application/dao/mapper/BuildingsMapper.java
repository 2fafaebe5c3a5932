/*
 * Mapper for building records: BaseMapper CRUD plus one list query over organisation ids.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Buildings;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 所有建筑 Mapper 接口
 * </p>
 *
 */
public interface BuildingsMapper extends BaseMapper<Buildings> {

    /**
     * The organisation ids are bound as list, the name the statement must use to reference them.
     */
    List<Buildings> getAllBuildings(@Param("list") List<Long> orgIds );
}
