package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BusinessTotalLog;

/**
 * <p>
 * 各应用数据统计 服务类
 * </p>
 *
 */
public interface BusinessTotalLogService extends IService<BusinessTotalLog> {

}
