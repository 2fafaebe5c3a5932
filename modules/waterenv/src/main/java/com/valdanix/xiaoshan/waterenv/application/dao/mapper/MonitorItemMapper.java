package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MonitorItem;

/**
 * @Description 监测项目表
 */
public interface MonitorItemMapper extends BaseMapper<MonitorItem> {
}
