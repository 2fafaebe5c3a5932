package com.valdanix.xiaoshan.event.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTimeLimit;

/**
 * 事件处理超时时间配置 服务类
 */
public interface EventTimeLimitService extends IService<EventTimeLimit> {

}
