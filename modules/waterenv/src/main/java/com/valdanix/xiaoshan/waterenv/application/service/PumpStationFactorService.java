package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.PumpStationFactor;

/**
 * 服务类
 *
 */
public interface PumpStationFactorService extends IService<PumpStationFactor> {

}
