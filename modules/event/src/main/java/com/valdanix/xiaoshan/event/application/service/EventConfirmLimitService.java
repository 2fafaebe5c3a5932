package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.event.application.dao.entity.EventConfirmLimit;

/**
 * 事件确认超时时间配置 服务类
 */
public interface EventConfirmLimitService extends IService<EventConfirmLimit> {

}
