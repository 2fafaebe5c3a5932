package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Pump;

/**
 * <p>
 * 泵信息表 服务类
 * </p>
 *
 */
public interface PumpService extends IService<Pump> {

}
