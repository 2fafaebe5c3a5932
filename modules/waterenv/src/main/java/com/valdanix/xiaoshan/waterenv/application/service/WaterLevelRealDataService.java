/*
 * MyBatis-Plus service for WaterLevelRealData, exposing only the inherited generic CRUD methods.
 */
package com.valdanix.xiaoshan.waterenv.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterLevelRealData;

public interface WaterLevelRealDataService extends IService<WaterLevelRealData> {
}
