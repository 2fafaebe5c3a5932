package com.valdanix.xiaoshan.spsms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.spsms.application.dao.entity.DrainageReportTotal;

/**
 * <p>
 * 排涝站统计 服务类
 * </p>
 *
 */
public interface DrainageTotalDataService extends IService<DrainageReportTotal> {

}
