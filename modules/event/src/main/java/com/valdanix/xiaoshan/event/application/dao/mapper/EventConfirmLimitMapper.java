package com.valdanix.xiaoshan.event.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.event.application.dao.entity.EventConfirmLimit;

/**
 * 事件确认超时时间配置 Mapper 接口
 */
public interface EventConfirmLimitMapper extends BaseMapper<EventConfirmLimit> {

}
