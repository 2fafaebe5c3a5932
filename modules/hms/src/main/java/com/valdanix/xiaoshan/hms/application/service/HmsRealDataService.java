package com.valdanix.xiaoshan.hms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.hms.application.dao.entity.HmsRealData;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface HmsRealDataService extends IService<HmsRealData> {

}
