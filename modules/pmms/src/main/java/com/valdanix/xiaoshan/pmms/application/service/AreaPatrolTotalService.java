package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrolTotal;

/**
 * <p>
 * 区域巡查汇总表 服务类
 * </p>
 */
public interface AreaPatrolTotalService extends IService<AreaPatrolTotal> {

}
