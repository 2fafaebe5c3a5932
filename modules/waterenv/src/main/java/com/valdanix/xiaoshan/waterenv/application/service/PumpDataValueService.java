package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.PumpDataValue;

/**
 * 服务类
 *
 */
public interface PumpDataValueService extends IService<PumpDataValue> {

}
