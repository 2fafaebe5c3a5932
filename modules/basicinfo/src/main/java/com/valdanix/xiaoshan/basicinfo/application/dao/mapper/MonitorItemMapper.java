/*
 * Mapper for monitoring indicator records: BaseMapper CRUD plus one parameterless list query.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonitorItem;

import java.util.List;

/**
 * <p>
 * 监测指标 Mapper 接口
 * </p>
 *
 */
public interface MonitorItemMapper extends BaseMapper<MonitorItem> {

    /**
     * Takes no arguments, so any filtering is fixed in the statement itself.
     */
    List<MonitorItem> waterMonitorList();
}
