package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.MonitorStandardValue;

/**
 * @Description 各水质监测项目标准值表
 */
public interface MonitorStandardValueMapper extends BaseMapper<MonitorStandardValue> {
}
