package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;

/**
 * <p>
 * 预警配置项 Mapper 接口
 * </p>
 *
 */
public interface WarningConfigItemMapper extends BaseMapper<WarningConfigItem> {

}
