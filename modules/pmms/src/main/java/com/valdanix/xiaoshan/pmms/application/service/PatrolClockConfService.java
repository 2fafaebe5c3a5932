package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolClockConf;

/**
 * <p>
 * 打卡人员配置表 服务类
 * </p>
 */
public interface PatrolClockConfService extends IService<PatrolClockConf> {

}
