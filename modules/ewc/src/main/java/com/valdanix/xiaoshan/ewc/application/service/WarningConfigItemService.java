package com.valdanix.xiaoshan.ewc.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;

/**
 * <p>
 * 预警配置项表 服务类
 * </p>
 *
 */
public interface WarningConfigItemService extends IService<WarningConfigItem> {

}
