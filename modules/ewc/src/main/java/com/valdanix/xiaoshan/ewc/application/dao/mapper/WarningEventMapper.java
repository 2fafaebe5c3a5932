package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningEvent;

/**
 * <p>
 * 预警事件 Mapper 接口
 * </p>
 *
 */
public interface WarningEventMapper extends BaseMapper<WarningEvent> {

}
