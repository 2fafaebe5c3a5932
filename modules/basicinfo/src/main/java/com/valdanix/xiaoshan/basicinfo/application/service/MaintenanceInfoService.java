package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MaintenanceInfo;

/**
 * 巡查情况表
 *
 */
public interface MaintenanceInfoService extends IService<MaintenanceInfo> {

}
