package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfig;

/**
 * <p>
 * 预警配置 Mapper 接口
 * </p>
 *
 */
public interface WarningConfigMapper extends BaseMapper<WarningConfig> {

}
