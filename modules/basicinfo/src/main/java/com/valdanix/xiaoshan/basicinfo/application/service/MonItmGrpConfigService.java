package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.MonItmGrpConfig;

/**
 * 监测项组配置表 服务类
 *
 */
public interface MonItmGrpConfigService extends IService<MonItmGrpConfig> {

}
