package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.application.dao.entity.DataWarningConfig;

/**
 * <p>
 * 数据预警等级配置 Mapper 接口
 * </p>
 *
 */
public interface DataWarningConfigMapper extends BaseMapper<DataWarningConfig> {

}
