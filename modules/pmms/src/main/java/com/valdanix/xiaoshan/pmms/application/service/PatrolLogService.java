package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolLog;

/**
 * <p>
 * 巡查日志 服务类
 * </p>
 */
public interface PatrolLogService extends IService<PatrolLog> {

}
