package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.SewageHoistingShaft;

/**
 * 污水提升井
 */
public interface SewageHoistingShaftService extends IService<SewageHoistingShaft> {
}
