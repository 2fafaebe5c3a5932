/*
 * Mapper for bridge records: BaseMapper CRUD plus one list query over organisation ids.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Bridge;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 桥梁信息 Mapper 接口
 * </p>
 *
 */
public interface BridgeMapper extends BaseMapper<Bridge> {

    /**
     * The organisation ids are bound as list, the name the statement must use to reference them.
     */
    List<Bridge> getAllBridge(@Param("list") List<Long> orgIds );
}
