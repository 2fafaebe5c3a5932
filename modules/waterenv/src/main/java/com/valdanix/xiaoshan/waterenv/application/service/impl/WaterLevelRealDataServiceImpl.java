/*
 * Exposes the generic MyBatis-Plus CRUD operations for WaterLevelRealData through
 * WaterLevelRealDataMapper. It adds no behavior of its own beyond the base ServiceImpl.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.WaterLevelRealData;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.WaterLevelRealDataMapper;
import com.valdanix.xiaoshan.waterenv.application.service.WaterLevelRealDataService;

import org.springframework.stereotype.Service;

@Service
public class WaterLevelRealDataServiceImpl extends ServiceImpl<WaterLevelRealDataMapper, WaterLevelRealData> implements WaterLevelRealDataService {

}
