package com.valdanix.xiaoshan.spsms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.spsms.application.dao.entity.PumpGateReal;

/**
 * 闸站实时数据 服务类
 */
public interface PumpGateRealService extends IService<PumpGateReal> {

}
