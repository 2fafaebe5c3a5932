/*
 * Declares a MyBatis-Plus service for WarningMonitor records, adding one operation that takes a
 * WarningMonitorData object.
 */
package com.valdanix.xiaoshan.ewc.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningMonitorData;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningMonitor;

/**
 * <p>
 * 预警监测表 服务类
 * </p>
 *
 */
public interface WarningMonitorService extends IService<WarningMonitor> {

    /**
     * Returns nothing, so callers get no result back from handling the given data.
     */
    void deal(WarningMonitorData monitorData);
}
