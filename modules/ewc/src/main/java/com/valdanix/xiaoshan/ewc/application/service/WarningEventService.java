package com.valdanix.xiaoshan.ewc.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningEvent;

/**
 * <p>
 * 预警事件 服务类
 * </p>
 *
 */
public interface WarningEventService extends IService<WarningEvent> {

}
