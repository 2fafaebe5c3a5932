package com.valdanix.xiaoshan.ewc.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningPublish;

/**
 * <p>
 * 预警发布 Mapper 接口
 * </p>
 *
 */
public interface WarningPublishMapper extends BaseMapper<WarningPublish> {

}
